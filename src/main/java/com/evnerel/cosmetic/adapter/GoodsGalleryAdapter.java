/*
 * Feeds a product gallery list in which String items are drawn as images loaded with Glide and a
 * StringBuilder item becomes a video player built on IjkMediaPlayer, which draws into a
 * TextureView. The adapter keeps the last created video holder so the hosting screen can forward
 * back presses, pause, reset and destroy calls to it. Binding the video item only stores its path
 * and loads a cover frame. Playback starts when the first-play overlay is tapped: the player is
 * created, a Surface built from the saved SurfaceTexture is attached, and the player prepares
 * asynchronously until onPrepared sizes the view and starts it. While the user is not dragging,
 * each drawn frame moves the seek bar and the time label.
 */
package com.evnerel.cosmetic.adapter;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jaeger.library.StatusBarUtil;
import com.evnerel.base.adapter.BaseMultiRecyclerAdapter;
import com.evnerel.base.adapter.MultiTypeHolder;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.utils.ScreenUtils;
import com.evnerel.cosmetic.view.SquareImageViewX;

import java.io.IOException;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class GoodsGalleryAdapter extends BaseMultiRecyclerAdapter {

    private Activity activity;
    private RequestOptions requestOptions;
    /**
     * Holds the most recently created video holder. Every public control method below checks it
     * for null, so they do nothing until a video item has been created.
     */
    private VideoHolder videoHolder;

    public GoodsGalleryAdapter(Activity activity, @NonNull List<Object> data) {
        super(data);
        this.activity = activity;
        requestOptions = new RequestOptions().placeholder(R.drawable.holder_goods_detail_banner);
    }

    /**
     * Returns true when the back press was used to leave fullscreen, so the caller should not
     * close the screen. Otherwise it returns false.
     */
    public boolean onBackPressed(){
        if (videoHolder!=null&&videoHolder.fullscreen) {
            videoHolder.exitFullscreen();
            return true;
        }
        return false;
    }

    /**
     * Releases the player, both surfaces and the texture view, then drops the activity reference.
     * Fullscreen switching and cover loading read activity, so the adapter is not meant to be
     * driven after this.
     */
    public void destroy(){
        if (videoHolder!=null) {
            videoHolder.destroy();
        }
        activity = null;
    }

    /**
     * Pauses if playing, shows the play icon and seeks to 0, but keeps the player loaded so the
     * play button can start it again without preparing.
     */
    public void reset(){
        if (videoHolder!=null&&videoHolder.mediaPlayer!=null) {
            videoHolder.showStopped(true);
        }
    }

    /**
     * Acts only once a player exists. The pause icon turns back into the play icon.
     */
    public void pause(){
        if (videoHolder!=null&&videoHolder.mediaPlayer!=null) {
            videoHolder.pause();
        }
    }

    public void resume(){

    }


    // String items are images, StringBuilder items hold the video path
    @Override
    protected int getItemType(int position) {
        Object o = data.get(position);
        if (o instanceof String) {
            return 1;
        }
        if (o instanceof StringBuilder) {
            return 2;
        }
        return 0;
    }

    @Override
    protected MultiTypeHolder createItemHolder(ViewGroup parent, int type) {
        MultiTypeHolder holder = null;
        switch (type) {
            case 1:
                // The image fills the item and is scaled with FIT_CENTER, so the whole picture
                // shows without cropping.
                SquareImageViewX view = new SquareImageViewX(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                holder = new MultiTypeHolder(view, type) {
                    @Override
                    protected void onBind(Object data) {
                        loadImage((String) data);
                    }

                    protected void loadImage(@NonNull String url) {
                        // Every image load shares the adapter's placeholder options built in the
                        // constructor.
                        Glide.with(itemView).load(url).apply(requestOptions).into((ImageView) itemView);
                    }
                };
                break;
            case 2:
                // Each new video holder replaces the one the adapter tracks, so only the latest
                // one is reachable from the public controls.
                holder = videoHolder = new VideoHolder(parent);
                break;
        }
        return holder;
    }

    private class VideoHolder extends MultiTypeHolder implements TextureView.SurfaceTextureListener, View.OnClickListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener {

        /**
         * Null until the first startPlayback, and null again after release. Most methods check it
         * before use.
         */
        private IMediaPlayer mediaPlayer = null;
        /**
         * An empty value means no path is bound yet. loadCover uses this, so only the first bind
         * loads the cover and stores the path.
         */
        private String videoPath = "";
        private TextureView textureView;
        /**
         * The first SurfaceTexture the TextureView provides. It is kept so it can be handed back
         * to the view and used to build each playback Surface.
         */
        private SurfaceTexture surfaceTexture;
        private Surface surface;
        private final FrameLayout container;
        /**
         * The texture view's size captured in onPrepared, used as the portrait box in
         * adjustDisplay.
         */
        private int viewWidth;
        private int viewHeight;
        /**
         * Set only at the end of onPrepared. While a player exists but is not yet prepared, taps
         * on the play button are ignored.
         */
        private boolean prepared = false;
        private boolean fullscreen = false;
        /**
         * Cleared while the user drags the seek bar, so frame updates do not move the thumb under
         * the finger.
         */
        private boolean autoUpdateProgress = true;
        private ImageView playButton;
        private ImageView enlargeButton;
        private ConstraintLayout controlBar;
        private SeekBar seekBar;
        private TextView currentTimeView;
        private TextView durationView;
        /**
         * Posted two seconds after the controls are shown. It hides them only while the video is
         * playing, so a paused video keeps its controls on screen.
         */
        private Runnable hideControlsTask = new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    hideControls();
                }
            }
        };

        @Override
        protected void onBind(Object data) {
            loadCover((StringBuilder) data);
        }

        VideoHolder(ViewGroup parent) {
            // Passes type 2, the same value getItemType returns for StringBuilder items. Every
            // clickable view is routed to onClick, and the seek bar stays disabled until
            // onPrepared enables it.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ijkvideo_view, parent, false), 2);
            getView(R.id.iv_video_play_first).setOnClickListener(this);
            container = (FrameLayout) getView(R.id.fl_container);
            container.setOnClickListener(this);
            playButton = getImageView(R.id.iv_play);
            playButton.setOnClickListener(this);
            enlargeButton = getImageView(R.id.iv_enlarge);
            enlargeButton.setOnClickListener(this);
            controlBar = (ConstraintLayout) getView(R.id.con_video_manager);
            seekBar = (SeekBar) getView(R.id.seek_video);
            currentTimeView = (TextView) getView(R.id.tv_video_current);
            durationView = (TextView) getView(R.id.tv_video_max);
            seekBar.setEnabled(false);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    Log.i("LZ_TEST", "onProgressChanged: progress:" + progress + "---fromUser:" + fromUser);
                    // Only drags by the user cause a seek. The setProgress calls made on frame
                    // updates also reach this listener, but with fromUser false, so they are
                    // ignored. Pausing first lets onSeekComplete restart playback at the new
                    // point.
                    if (fromUser) {
                        mediaPlayer.pause();
                        seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    Log.i("LZ_TEST", "onStartTrackingTouch: ");
                    autoUpdateProgress = false;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    Log.i("LZ_TEST", "onStopTrackingTouch: ");
                    autoUpdateProgress = true;
                }
            });
            // Runs after container is assigned, because the new texture view is added to it.
            initTextureView();
        }

        /**
         * Returns at once when a path is already stored, so rebinding the holder reloads neither
         * the cover nor the playback. The cover is a still frame of the video itself, fetched by
         * Glide and cropped to fill. The load is skipped once playback has hidden the cover.
         */
        protected void loadCover(@NonNull StringBuilder data) {
            if (!TextUtils.isEmpty(videoPath)) {
                return;
            }
            String src = data.toString();
            ImageView cover = getImageView(R.id.iv_video_cover);
            if (cover.getVisibility() != View.GONE) {
                Glide.with(activity).setDefaultRequestOptions(new RequestOptions().frame(10).centerCrop()).load(src).into(cover);
            }
            // Because videoPath is empty here, setVideoPath only stores the path.
            setVideoPath(src);
        }

        /**
         * Releases the player before the Surface and SurfaceTexture it draws into, then drops the
         * texture view, so this holder cannot play again afterwards.
         */
        public void destroy(){
           release();
           if (surface != null) {
               surface.release();
               surface = null;
           }
           if (surfaceTexture != null) {
               surfaceTexture.release();
               surfaceTexture = null;
           }
           textureView.destroyDrawingCache();
           textureView = null;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
            // On any later callback, the stored texture is put back into the view so the existing
            // Surface keeps drawing to the screen. Only the first texture is ever stored.
            if (this.surfaceTexture != null) {
                textureView.setSurfaceTexture(this.surfaceTexture);
            } else {
                this.surfaceTexture = surfaceTexture;
            }
            Log.i("LZ_TEST", "onSurfaceTextureAvailable: ");
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
            Log.i("LZ_TEST", "onSurfaceTextureSizeChanged: i:" + i + "---i1:" + i1);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            Log.i("LZ_TEST", "onSurfaceTextureDestroyed: ");
            // Returning false tells the TextureView not to release the texture itself. That keeps
            // the stored texture valid, so it can be reattached when the container moves in or out
            // of fullscreen.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            // Runs for each new video frame, so the seek bar and time label advance only while
            // frames are drawn. Both values are in milliseconds, matching the seek bar maximum set
            // in onPrepared.
            if (autoUpdateProgress) {
                long currentPosition = getCurrentPosition();
                seekBar.setProgress((int) currentPosition);
                currentTimeView.setText(formatTime(currentPosition));
                Log.i("LZ_TEST", "onSurfaceTextureUpdated: currentPosition:" + currentPosition);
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
            // Releases the player, so the play button can start playback again from scratch.
            release();
            seekBar.setEnabled(false);
            return false;
        }

        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
            Log.i("LZ_TEST2", "onSeekComplete: " + getCurrentPosition());
            // A seek to 0, as showStopped does, leaves the player paused. Any other completed seek
            // resumes playback and shows the pause icon, which is how a user drag, paused first,
            // starts playing again.
            if (getCurrentPosition() == 0) {
                return;
            }
            mediaPlayer.start();
            playButton.setImageResource(R.drawable.ic_ijk_pause_out);
        }

        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            Log.i("LZ_TEST", "onCompletion: ");
            // At the end of the video the play icon returns and the position goes back to 0; the
            // player is not paused first.
            showStopped(false);
        }

        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            // The duration in milliseconds is cast to int and becomes the seek bar maximum, so
            // progress and position share one unit.
            long duration = iMediaPlayer.getDuration();
            seekBar.setEnabled(true);
            seekBar.setMax((int) duration);
            seekBar.setProgress(0);
            durationView.setText(formatTime(duration));
            playButton.setImageResource(R.drawable.ic_ijk_pause_out);
            // Records the texture view's current size before adjustDisplay changes its layout
            // params. That size is the box the video is fitted into when not in fullscreen.
            viewWidth = textureView.getWidth();
            viewHeight = textureView.getHeight();
            adjustDisplay(iMediaPlayer,true);
            iMediaPlayer.start();
            prepared = true;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_video_play_first:
                    startPlayback();
                    // Hides the overlay and the cover once playback is requested. From then on,
                    // container taps toggle the controls instead of being ignored.
                    getView(R.id.iv_video_play_first).setVisibility(View.GONE);
                    getView(R.id.iv_video_cover).setVisibility(View.GONE);
                    break;
                case R.id.fl_container:
                    // While the first-play overlay is visible, taps on the container do nothing.
                    if (getView(R.id.iv_video_play_first).getVisibility() == View.VISIBLE) {
                        return;
                    }
                    if (controlBar.getVisibility() == View.GONE) {
                        showControls();
                    } else {
                        hideControls();
                    }
                    break;
                case R.id.iv_play:
                    // Once the player is prepared, a tap toggles play and pause. With no player,
                    // for example after onError, a tap starts over. While the player is preparing,
                    // taps are ignored.
                    if (prepared || mediaPlayer == null) {
                        play();
                    }
                    break;
                case R.id.iv_enlarge:
                    if (fullscreen) {
                        exitFullscreen();
                    } else {
                        enterFullscreen();
                    }
                    break;
            }
        }

        // Moves the player container into the activity's content view in landscape
        private void enterFullscreen() {
            fullscreen = true;
            getImageView(R.id.iv_enlarge).setImageResource(R.drawable.ic_video_narrow);
            View view = getView(R.id.fl_container);
            // The container is detached from the item and added to the activity's content
            // FrameLayout, so it covers the window. Passing false makes adjustDisplay use the
            // screen size as its box.
            StatusBarUtil.hideFakeStatusBarView(activity);
            ((ViewGroup) view.getParent()).removeView(view);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view, lp);
            adjustDisplay(mediaPlayer,false);
        }

        // Puts the player container back into the item view in portrait
        private void exitFullscreen() {
            fullscreen = false;
            getImageView(R.id.iv_enlarge).setImageResource(R.drawable.ic_video_enlarge);
            View view = getView(R.id.fl_container);
            ((ViewGroup) view.getParent()).removeView(view);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ((ViewGroup) itemView).addView(view, lp);
            // Refits the video into the viewWidth and viewHeight recorded in onPrepared.
            adjustDisplay(mediaPlayer,true);
        }

        /**
         * Turns milliseconds into minutes:seconds, padding the seconds to two digits and letting
         * the minutes grow past 59. For example, 65000 gives 65 s and "1:05", and 3725000 gives
         * 3725 s and "62:05".
         */
        private String formatTime(long l) {
            long sec = l / 1000;
            long min = sec / 60;
            sec = sec % 60;
            if (sec < 10) {
                return min + ":0" + sec;
            } else {
                return min + ":" + sec;
            }
        }

        private void showControls() {
            controlBar.setVisibility(View.VISIBLE);
            // Each call posts another delayed hide. removeCallbacks in hideControls clears every
            // pending copy.
            controlBar.postDelayed(hideControlsTask, 2000);
        }

        private void hideControls() {
            controlBar.setVisibility(View.GONE);
            controlBar.removeCallbacks(hideControlsTask);
        }

        /**
         * With no stored path, it only stores the new one. Afterwards, a different non-null path
         * rebuilds the player for that path, while the same path or null toggles play and pause.
         * loadCover calls it only while the path is empty, so that call always takes the first
         * branch.
         */
        private void setVideoPath(String videoPath) {
            if (TextUtils.equals("", this.videoPath)) {
                this.videoPath = videoPath;
            } else {
                if (videoPath != null && !videoPath.equals(this.videoPath)) {
                    this.videoPath = videoPath;
                    startPlayback();
                } else {
                    play();
                }
            }
        }

        /**
         * Replaces any previous texture view. The new view goes in at index 0, beneath the
         * container's other children, centered and wrap-content until adjustDisplay sets its size.
         */
        private void initTextureView() {
            if (textureView != null && textureView.getParent() != null) {
                ((ViewGroup) textureView.getParent()).removeView(textureView);
            }
            textureView = null;
            textureView = new TextureView(activity);
            textureView.setSurfaceTextureListener(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            container.addView(textureView, 0, params);
        }

        /**
         * Builds a new muted player that does not loop, frees the previous Surface, sets the data
         * source and makes a new Surface on the texture stored by onSurfaceTextureAvailable. It
         * then prepares asynchronously, and onPrepared finishes the start. An IOException from
         * setDataSource is only printed, and prepareAsync still runs.
         */
        private void startPlayback() {
            createPlayer();
            mediaPlayer.setLooping(false);
            mediaPlayer.setVolume(0, 0);
            if (surface != null) {
                surface.release();
            }
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(videoPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            surface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
        }

        /**
         * Stops and releases any existing player first, so the holder owns one player at a time.
         * The holder registers itself for every player callback it implements.
         */
        private void createPlayer() {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.setDisplay(null);
                mediaPlayer.release();
            }
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            IjkMediaPlayer.native_setLogLevel(3);
            IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 1048576);
            mediaPlayer = ijkMediaPlayer;
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
        }

        /**
         * Toggles an existing player between pause and start, switching the icon to match. With no
         * player, it runs the full startPlayback path instead.
         */
        private void play() {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                } else {
                    mediaPlayer.start();
                    playButton.setImageResource(R.drawable.ic_ijk_pause_out);
                }
            } else {
                startPlayback();
            }
        }

        private void showStopped(boolean shouldPause){
            if (shouldPause&&mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            playButton.setImageResource(R.drawable.ic_ijk_play_out);
            // Seeking to 0 ends in onSeekComplete, which sees position 0 and leaves the player
            // paused.
            seekTo(0);
        }

        private void pause() {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                playButton.setImageResource(R.drawable.ic_ijk_play_out);
            }
        }

        /**
         * Resets and frees the native player and clears the field, so the next play tap goes
         * through startPlayback. prepared is cleared even when no player existed.
         */
        private void release() {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();;
                mediaPlayer = null;
            }
            prepared = false;
        }

        private void reset(){
            prepared = false;
            if (mediaPlayer!=null) {
                mediaPlayer.reset();
            }
        }

        /**
         * Returns 0 when there is no player, so a frame update after release shows 0:00.
         */
        private long getCurrentPosition(){
            if (mediaPlayer!=null) {
                return mediaPlayer.getCurrentPosition();
            }
            return 0;
        }

        private void seekTo(long msec){
            if (mediaPlayer!=null) {
                mediaPlayer.seekTo(msec);
            }
        }

        // Sizes the texture view to fit the video inside the container, keeping its aspect ratio
        private void adjustDisplay(IMediaPlayer iMediaPlayer,boolean portrait) {
            int videoWidth = iMediaPlayer.getVideoWidth();
            int videoHeight = iMediaPlayer.getVideoHeight();
            int cWidth, cHeight;
            if (portrait) {
                cWidth = viewWidth;
                cHeight = viewHeight;
            } else {
                // The longer screen side becomes the width, so the box is landscape whichever
                // orientation the screen size reports at this moment.
                cWidth = Math.max(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                cHeight = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            }
            // Ratios are height over width. For a 1920x1080 video in a 1080x600 box, 0.5625 is
            // greater than 0.5556, so the height is kept at 600 and the width becomes 600/0.5625,
            // or 1066. In a 1080x1080 box the ratio 1 is larger, so the width is kept and the
            // height becomes 1080*0.5625, or 607.
            float videoRatio = (float) videoHeight/videoWidth;
            float cRatio = (float) cHeight/cWidth;
            ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();
            if (videoRatio > cRatio) {
                cWidth = (int) (cHeight / videoRatio);
                layoutParams.width = cWidth;
                layoutParams.height = cHeight;
            } else {
                cHeight = (int) (cWidth * videoRatio);
                layoutParams.width = cWidth;
                layoutParams.height = cHeight;
            }
            textureView.setLayoutParams(layoutParams);
            Log.i("LZ_TEST", "changeDisplay: width:" + cWidth + "---height:" + cHeight);
        }
    }
}
