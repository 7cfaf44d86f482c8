package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.interfaces.PlayerListener;

/**
 * A video player for an MV or a template preview: the video with its poster until it plays, a
 * play/pause control and a full-screen switch that the page carries out through its
 * {@link PlayerListener}.
 */
public class MvPlayerView extends FrameLayout implements View.OnClickListener {

    public boolean isPlaying;
    public boolean controlsVisible = true;
    public boolean backPressed;

    private final VideoView videoView;
    private final ImageView posterView;
    private final TextView playButton;
    private final TextView fullscreenButton;
    private PlayerListener playerListener;
    private String uuid;
    private String playUrl;
    private String posterUrl;
    private int startTime;
    private boolean muted;
    private boolean fullscreen;
    private int pausedAt = -1;

    public MvPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        posterView = new ImageView(context);
        posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(posterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playButton = control("播放", Gravity.CENTER);
        fullscreenButton = control("全屏", Gravity.BOTTOM | Gravity.RIGHT);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (muted) {
                    mp.setVolume(0f, 0f);
                }
                if (startTime > 0) {
                    mp.seekTo(startTime);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isPlaying = false;
                pausedAt = -1;
                showControls();
            }
        });
    }

    private TextView control(String text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public final void setPlayerListener(PlayerListener listener) {
        playerListener = listener;
    }

    public final void setPlayUrl(String url) {
        playUrl = url;
    }

    /** Where playback starts, in ms. */
    public final void setStartTime(long ms) {
        startTime = (int) ms;
    }

    /** Plays without sound. */
    public final void mute() {
        muted = true;
    }

    /** The MV to play: its id, the default poster, a photo to show before it plays, and its video. */
    public final void setData(String uuid, int defaultPosterRes, String photoPath, String mvPath, String lrcPath, boolean autoPlay) {
        this.uuid = uuid;
        posterView.setImageResource(defaultPosterRes);
        if (photoPath != null) {
            posterUrl = photoPath.startsWith("/") ? "file://" + photoPath : photoPath;
            ImageLoader.getInstance().displayImage(posterUrl, posterView);
        }
        playUrl = mvPath;
        if (autoPlay) {
            startPlay();
        }
    }

    /** Starts the video from the start time. */
    public final void startPlay() {
        if (playUrl == null) {
            return;
        }
        videoView.setVideoPath(playUrl);
        videoView.start();
        isPlaying = true;
        posterView.setVisibility(GONE);
        showControls();
    }

    /** Pauses a playing video, or plays a paused one. */
    public final void togglePlay() {
        if (isPlaying) {
            videoView.pause();
            isPlaying = false;
        } else if (pausedAt >= 0 || videoView.getCurrentPosition() > 0) {
            videoView.start();
            isPlaying = true;
        } else {
            startPlay();
        }
        showControls();
    }

    private void showControls() {
        playButton.setText(isPlaying ? "暂停" : "播放");
        playButton.setVisibility(controlsVisible || !isPlaying ? VISIBLE : GONE);
    }

    /** Full screen shows the video alone; the controls come back with a tap. */
    public final void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        fullscreenButton.setText(fullscreen ? "退出全屏" : "全屏");
        showControls();
    }

    /** The page comes back: a video paused by pause() goes on. */
    public final void resume() {
        if (pausedAt >= 0) {
            videoView.seekTo(pausedAt);
            videoView.start();
            isPlaying = true;
            pausedAt = -1;
            showControls();
        }
    }

    /** The page goes away: a playing video pauses where it is. */
    public final void pause() {
        if (isPlaying) {
            pausedAt = videoView.getCurrentPosition();
            videoView.pause();
            isPlaying = false;
            showControls();
        }
    }

    /** Stops the video and frees the player. */
    public final void release() {
        videoView.stopPlayback();
        isPlaying = false;
        pausedAt = -1;
    }

    @Override
    public void onClick(View v) {
        if (v == playButton) {
            togglePlay();
        } else if (v == fullscreenButton && playerListener != null) {
            if (fullscreen) {
                playerListener.exitFullscreen();
            } else {
                playerListener.enterFullscreen(uuid, null, posterUrl, null, videoView.getDuration(), false);
            }
        }
        controlsVisible = true;
        showControls();
    }
}
