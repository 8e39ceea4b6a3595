// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): not served by any reachable registry; no native player, nothing is decoded.
package tv.danmaku.ijk.media.player;

/** Loads the player's native libraries by name. */
public interface IjkLibLoader {

    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
