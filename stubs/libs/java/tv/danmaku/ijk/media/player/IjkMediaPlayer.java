// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): not served by any reachable registry; no native player, nothing is decoded.
package tv.danmaku.ijk.media.player;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Player that keeps the state machine and the clock of a real player without decoding: prepare
 * reports onPrepared on the caller's thread, the position advances with the clock while started,
 * seeks report onSeekComplete, and a source of known length reports onCompletion at its end (or
 * starts over when looping). Length and video size come from the file's metadata for local
 * files; for streams they are 0 (unknown), and such a source never completes.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    private static final String TAG = "IjkMediaPlayer";

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private static volatile boolean librariesLoaded;
    private static volatile String profileLibrary;
    private static volatile int logLevel = 4;

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, COMPLETED, END }

    private final Handler handler;
    private final Map<Integer, Map<String, Object>> options = new HashMap<>();
    private State state = State.IDLE;
    private String dataSource;
    private Surface surface;
    private boolean looping;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private long duration;
    private int videoWidth;
    private int videoHeight;
    /** Position when the clock was last stopped or set. */
    private long basePosition;
    /** Uptime at which playback last started; -1 when not running. */
    private long startedAt = -1;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (state != State.STARTED) {
                return;
            }
            if (looping) {
                basePosition = 0;
                startedAt = SystemClock.uptimeMillis();
                scheduleCompletion();
                return;
            }
            basePosition = duration;
            startedAt = -1;
            state = State.COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** There are no native libraries behind this player: only records that loading was asked. */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
        librariesLoaded = true;
    }

    /** Records the library the caller wanted profiled (nothing native runs here). */
    public static void native_profileBegin(String libName) {
        profileLibrary = libName;
    }

    /** Log level of this player's own messages (android.util.Log priorities: 3 debug ... 6 error). */
    public static void native_setLogLevel(int level) {
        logLevel = level;
    }

    public void setOption(int category, String name, long value) {
        Map<String, Object> map = options.get(category);
        if (map == null) {
            map = new HashMap<>();
            options.put(category, map);
        }
        map.put(name, value);
        log("option " + category + "/" + name + "=" + value);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (state != State.IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("empty data source");
        }
        dataSource = path;
        readMetadata(path);
        state = State.INITIALIZED;
    }

    private void readMetadata(String path) {
        duration = 0;
        videoWidth = 0;
        videoHeight = 0;
        String file = path.startsWith("file://") ? path.substring("file://".length()) : path;
        if (!file.startsWith("/")) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file);
            duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            videoWidth = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            log("no metadata for " + file + ": " + e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        this.surface = holder == null ? null : holder.getSurface();
    }

    @Override
    public void prepareAsync() {
        if (state != State.INITIALIZED && state != State.STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = State.PREPARING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != State.PREPARING) {
                    return;
                }
                state = State.PREPARED;
                basePosition = 0;
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, 100);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void start() {
        if (state == State.STARTED) {
            return;
        }
        if (state != State.PREPARED && state != State.PAUSED && state != State.COMPLETED) {
            throw new IllegalStateException("start in state " + state);
        }
        if (state == State.COMPLETED) {
            basePosition = 0;
        }
        state = State.STARTED;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (duration > 0 && state == State.STARTED) {
            handler.postDelayed(completion, Math.max(0, duration - getCurrentPosition()));
        }
    }

    @Override
    public void pause() {
        if (state == State.STARTED) {
            basePosition = getCurrentPosition();
            startedAt = -1;
            state = State.PAUSED;
            handler.removeCallbacks(completion);
        } else if (state != State.PAUSED) {
            throw new IllegalStateException("pause in state " + state);
        }
    }

    @Override
    public void stop() {
        if (state == State.IDLE || state == State.END) {
            throw new IllegalStateException("stop in state " + state);
        }
        handler.removeCallbacksAndMessages(null);
        basePosition = 0;
        startedAt = -1;
        state = State.STOPPED;
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        dataSource = null;
        duration = 0;
        videoWidth = 0;
        videoHeight = 0;
        basePosition = 0;
        startedAt = -1;
        if (state != State.END) {
            state = State.IDLE;
        }
    }

    @Override
    public void release() {
        reset();
        surface = null;
        state = State.END;
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public boolean isPlaying() {
        return state == State.STARTED;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getCurrentPosition() {
        long position = basePosition;
        if (startedAt >= 0) {
            position += SystemClock.uptimeMillis() - startedAt;
        }
        return duration > 0 ? Math.min(position, duration) : position;
    }

    @Override
    public void seekTo(long msec) {
        if (state != State.PREPARED && state != State.STARTED && state != State.PAUSED
                && state != State.COMPLETED) {
            throw new IllegalStateException("seekTo in state " + state);
        }
        basePosition = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        if (startedAt >= 0) {
            startedAt = SystemClock.uptimeMillis();
        }
        if (state == State.COMPLETED) {
            state = State.PAUSED;
        }
        scheduleCompletion();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    private static void log(String message) {
        if (logLevel <= Log.DEBUG) {
            Log.d(TAG, message);
        }
    }
}
