/*
 * Combines the IJK player's buffering, error, info, prepared and seek-complete callbacks into one
 * listener type for implementers.
 */
package com.evnerel.cosmetic.widget.ijk;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IJKPlayerListener extends IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener {

}
