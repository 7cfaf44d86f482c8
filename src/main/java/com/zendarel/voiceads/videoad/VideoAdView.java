/*
 * A RelativeLayout that plays one video ad in a VideoView, with an optional overlay controller.
 * play sets the source, starts the one-second progress tick and installs the prepared, completion
 * and error listeners. Those listeners and VideoAdProgressHandler read and write this view's
 * package fields directly, such as prepared, currentPosition, controller and adInfo. Children are
 * added on attach and removed on detach, and the setters do nothing when the view was built
 * without a controller.
 */
package com.zendarel.voiceads.videoad;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.zendarel.voiceads.util.AdLog;
import com.zendarel.voiceads.webview.BackHandler;

public class VideoAdView extends RelativeLayout {

    VideoView videoView;
    VideoAdViewController controller;
    
    /**
     * Set by VideoAdProgressHandler: true on a tick while playing, false once videoView is gone.
     */
    boolean progressRunning = false;
    
    ProgressRunnable progressRunnable;
    
    /**
     * Last played position in ms, saved each tick while playing and sought to on prepare.
     */
    int currentPosition = 0;
    /**
     * Set only by PreparedListener; release leaves it as is.
     */
    boolean prepared = false;
    
    VideoAdEventHandler eventHandler;
    BackHandler adCallback;
    
    VideoAdInfo adInfo;
    
    /**
     * withController false leaves controller null, so the forwarding setters become no-ops and
     * PreparedListener and the progress handler skip UI updates. The event handler needs its
     * listener set before playback events fire.
     */
    public VideoAdView(Context context, BackHandler callback, VideoAdEventHandler handler, boolean withController) {
        super(context);
        
        videoView = new VideoView(context);
        
        if (withController) {
        	controller = new VideoAdViewController(context, callback);
        }
        
        progressRunnable = new ProgressRunnable(this);
        
        adCallback = callback;
        eventHandler = handler;
    }
    
    public void setProgressEnabled(boolean isEnabled) {
    	if (controller != null) {
    		controller.setProgressEnabled(isEnabled);
    	}
    }
    
    public void setFullscreenImageEnabled(boolean isEnalbed) {
    	if (controller != null) {
    		controller.setFullscreenImageEnabled(isEnalbed);
    	}
    }
    
    public void setCustomView(View view) {
    	if (controller != null) {
    		controller.setCustomView(view);
    	}
    }
    
    public void setDetailEnabled(boolean isEnalbed) {
    	if (controller != null) {
    		controller.setDetailEnabled(isEnalbed);
    	}
    }
    
    /**
     * Built during field initialisation with no looper argument, so it binds to the constructing
     * thread's looper; that thread must have one.
     */
    Handler progressHandler = new VideoAdProgressHandler(this);
    
    /**
     * 将毫秒时间转换为 00:00 格式
     * @param timeMs 时间,单位毫秒
     * @return 格式化后的字符串
     */
	String formatTime(int timeMs) {
        // Integer division drops milliseconds and minutes are not capped: 125900 ms gives 125 s,
        // which is 2 min 5 s, "02:05"; 6005000 ms gives "100:05".
        int seconds = timeMs / 1000 % 60;
        int minutes = timeMs / 1000 / 60;
        return (minutes > 9 ? minutes : ("0" + minutes)) + ":" + (seconds > 9 ? seconds : ("0" + seconds));
    }
	
	public void setImageResIds(int portraitRes, int landscapeRes) {
		if (controller != null) {
			controller.setImageResIds(portraitRes, landscapeRes);
		}
	}
	
    private void addVideoView() {
    	LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(videoView, params);
    }
    
    private void addController() {
    	LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        if (controller != null) {
        	addView(controller, params);
        }
    }
    
    public void setCloseImageEnabled(boolean isEnabled) {
    	if (controller != null) {
    		controller.setCloseImageEnabled(isEnabled);
    	}
    }
    
    public void loadCloseImage() {
    	if (controller != null) {
    		controller.loadCloseImage();
    	}
    }
    
    public void setImageRes(int resId) {
    	if (controller != null) {
    		controller.setImageRes(resId);
    	}
    }
    
    public void setImageUrl(String url) {
    	if (controller != null) {
    		controller.setImageUrl(url);
    	}
    }
    
    public boolean isPlaying() {
        return videoView.isPlaying();
    }
    
    public boolean isPrepared() {
        return prepared;
    }
    
    public void play(VideoAdInfo ad) {
        adInfo = ad;
        
        // adInfo is set first, because the listeners and touch handling report tracking through
        // it.
        videoView.setVideoPath(ad.getUrl());
        
        // The first tick runs on a new thread, but it only sends a message and reschedules onto
        // progressHandler, so UI work happens on that handler's looper.
        new Thread(progressRunnable).start();
        
        videoView.setOnPreparedListener(new PreparedListener(this));
        
        videoView.setOnCompletionListener(new CompletionListener(this));
        
        videoView.setOnErrorListener(new ErrorListener(this));
    }
    
    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

	public void resume() {
		// Starts only when not already playing, so calling resume twice does no harm.
		if (videoView != null && !isPlaying()) {
			videoView.start();
		}
	}
	
    public void setTopTextEnabled(boolean isEnabled) {
    	if (controller != null) {
			controller.setTopTextEnabled(isEnabled);
		}
    }
    
    /**
     * Drops references so later callbacks see null: progress ticks stop updating once videoView is
     * null, and touches stop reporting once adInfo is null. The child views stay in the layout
     * until detach.
     */
    public void release() {
        videoView = null;
        progressRunnable = null;
        adCallback = null;
        
        adInfo = null;
        
        if (controller != null) {
        	controller.release();
        }
        controller = null;
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Video first, then controller, so the overlay draws on top of the video.
        addVideoView();
        addController();
    }
    
    @Override
    protected void onDetachedFromWindow() {
    	// Pairs with the adds on attach, so a reattach adds each child once.
    	removeAllViews();
    	super.onDetachedFromWindow();
    }
    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN counts, so one tap reports one click; touches before play, while adInfo
		// is null, are ignored.
		if (event.getAction() == MotionEvent.ACTION_DOWN && adInfo != null) {
			AdLog.verbose("Ad_Android_SDK", "onTouchEvent:ACTION_DOWN");
			adInfo.reportClick();
			// 2: ad clicked
			eventHandler.sendEvent(2);
		}
		// When this layout is not clickable, the super call returns false, so the rest of the
		// gesture is not delivered here.
		return super.onTouchEvent(event);
	}
    
}
