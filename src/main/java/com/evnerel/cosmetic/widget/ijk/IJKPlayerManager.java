/*
 * Shows a muted, looping IJK media stream in a TextureView that sits behind the other children of
 * a FrameLayout container. The constructor builds the TextureView and registers this object as its
 * surface listener. When the surface becomes available, a fresh player is created, configured with
 * the data source and prepared asynchronously. Destroying the surface frees both the Surface and
 * the player. A click on the iv_play view toggles play and pause and swaps the button icon, while
 * the player callbacks only log.
 */
package com.evnerel.cosmetic.widget.ijk;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evnerel.cosmetic.R;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IJKPlayerManager implements TextureView.SurfaceTextureListener,
        View.OnClickListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener {

    private FrameLayout container;
    /**
     * Stays null until the first surface arrives and becomes null again after release(); play()
     * and getCurrentPosition() check for null before use.
     */
    private IMediaPlayer mediaPlayer = null;
    private Context mContext;

    // 播放暂停按钮
    private ImageView playButton;
    /**
     * Handed to setDataSource every time the surface becomes available, so the constructor sets
     * it before the TextureView is attached.
     */
    private String dataSource = "";

    // 画
    private TextureView textureView;
    /**
     * Wraps the TextureView's SurfaceTexture; created in onSurfaceTextureAvailable and released in
     * onSurfaceTextureDestroyed.
     */
    private Surface surface;

    public IJKPlayerManager(Context context, FrameLayout container, String dataSource) {
        mContext = context;
        this.container = container;
        this.dataSource = dataSource;
        // 初始化textureView
        initTextureView();
    }

    public ViewGroup getContainer() {
        return container;
    }

    private void initTextureView() {

        // Detaches any earlier TextureView first, so repeated calls replace the view rather than
        // stacking several in the container.
        if (textureView != null && textureView.getParent() != null) {
            ((ViewGroup)textureView.getParent()).removeView(textureView);
        }

        textureView = null;

        textureView = new TextureView(mContext);
        textureView.setSurfaceTextureListener(this);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        textureView.setLayoutParams(params);
        // Index 0 puts the video beneath any controls already in the container, such as the play
        // button.
        getContainer().addView(textureView, 0);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int i, int i1) {
        this.surface = new Surface(surface);
        Log.i("LZ_TEST", "onSurfaceTextureAvailable: ");
        // Preparation waits until now because the player needs a valid Surface to render into.
        prepareMedia();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int i, int i1) {
        Log.i("LZ_TEST", "onSurfaceTextureSizeChanged: i:" + i + "---i1:" + i1);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.i("LZ_TEST", "onSurfaceTextureDestroyed: ");
        // Frees the Surface wrapper and then the player; a later onSurfaceTextureAvailable
        // rebuilds both.
        this.surface.release();
        release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        getCurrentPosition();
        Log.i("LZ_TEST", "onSurfaceTextureUpdated: " + surface.getTimestamp());
    }

    /**
     * Steps run in this order: new player, source, looping, volume 0 on both channels, surface,
     * then prepareAsync. onPrepared only logs, so playback begins only when play() is triggered.
     */
    private void prepareMedia() {
        createPlayer();

        try {
            mediaPlayer.setDataSource(dataSource);
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(0, 0);
        } catch (IOException e) {
            e.printStackTrace();
            release();
            return;
        }
        mediaPlayer.setSurface(surface);
        mediaPlayer.prepareAsync();
    }

    /**
     * 创建播放器实例.
     */
    private void createPlayer() {
        // Any existing player is stopped, detached from its display and released before being
        // replaced, so at most one native player is held.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.setDisplay(null);
            mediaPlayer.release();
        }


        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        // Native libraries are loaded once per process, and native logging is set to level 3
        // before the player is built.
        IjkMediaPlayer.native_setLogLevel(3);

        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();

        ijkMediaPlayer.setOption(4, "mediacodec", 1);//开启硬解码

        mediaPlayer = ijkMediaPlayer;
        // All five callbacks come back to this object.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    /**
     * 播放/暂停切换
     */
    private void play() {
        if (mediaPlayer != null) {
            // The icon shows the state the next click will enter: the play icon while paused, the
            // pause icon while playing. A click does nothing while no player exists.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playButton.setImageResource(R.drawable.ic_ijk_play_out);
            } else {
                mediaPlayer.start();
                playButton.setImageResource(R.drawable.ic_ijk_pause_out);
            }
        }
    }

    /**
     * 释放播放器
     */
    private void release() {
        if (mediaPlayer != null) {
            // reset before release, then nulling the field, means later clicks are ignored and
            // createPlayer skips re-releasing it.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
        Log.i("LZ_TEST", "onBufferingUpdate: i:" + i);
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        Log.i("LZ_TEST", "onInfo: i:" + i + "---i1:" + i1);
        return false;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        Log.i("LZ_TEST", "onError: i:" + i + "---i1:" + i1);
        // Returns false, so the error is reported as not handled by this listener.
        return false;
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        Log.i("LZ_TEST", "onSeekComplete: ");
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        Log.i("LZ_TEST", "onPrepared: ");
    }

    @Override
    public void onClick(View view) {
        // Only the view with id iv_play reacts, and this manager must be set as that view's click
        // listener.
        if (view.getId() == R.id.iv_play) {
            playButton = (ImageView) view;
            play();
        }
    }

    /**
     * 获取当前播放时间.
     */
    private long getCurrentPosition() {
        // Converts milliseconds to whole seconds by integer division; for example, 2500 ms gives
        // 2.
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition() / 1000;
        } else {
            return 0;
        }
    }
}
