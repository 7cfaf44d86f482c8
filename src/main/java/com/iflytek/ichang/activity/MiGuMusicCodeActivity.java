/*
 * Runs a camera QR scanner with an animated scan line, then handles the decoded text. When the
 * preview surface is ready, initCamera maps the on-screen scan region onto the camera resolution
 * and stores the crop. The methods g, k, l and m return that crop, f returns the disabled flag and
 * e returns the capture handler. After a scan, a(url) stops the scan line and then shows an error,
 * marks the result and opens a dialog, or sends a state query for the device id taken from the
 * URL.
 */
package com.iflytek.ichang.activity;

import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.migu.music.dialog.MiGuDialog;

import java.io.IOException;

public class MiGuMusicCodeActivity extends BaseFragmentActivity implements View.OnClickListener, com.zbar.lib.c.d {
	public static String apiBaseUrl = "http://api.device-hub.example";

	private com.zbar.lib.c.g activityTimer;
	/**
	 * Created lazily by initCamera and dropped in onPause, so each new surface gets a new one.
	 */
	com.zbar.lib.c.a_2 captureHandler;
	private View contentView;
	private ImageView lightButton;
	private ImageView closeButton;
	RelativeLayout previewContainer = null;
	RelativeLayout scanRegion = null;

	/**
	 * Crop rectangle in camera pixels, filled in by initCamera and read back through g, k, l and
	 * m.
	 */
	int cropLeft = 0;
	int cropTop = 0;
	int cropWidth = 0;
	int cropHeight = 0;
	private View scanLine;
	
	boolean scanDisabled = false;

	static void initCamera(MiGuMusicCodeActivity activity, SurfaceHolder holder) {
		try {
			com.zbar.lib.b.c.a().a(holder);
			Point point = com.zbar.lib.b.c.a().b();
			int y = point.y;
			int x = point.x;
			// maps the scan region from view coordinates to the camera resolution, whose x and y are swapped
			int left = activity.scanRegion.getLeft() * y / activity.previewContainer.getWidth();
			int top = activity.scanRegion.getTop() * x / activity.previewContainer.getHeight();
			int width = y * activity.scanRegion.getWidth() / activity.previewContainer.getWidth();
			int height = x * activity.scanRegion.getHeight() / activity.previewContainer.getHeight();
			activity.cropLeft = left;
			activity.cropTop = top;
			activity.cropWidth = width;
			activity.cropHeight = height;
			activity.scanDisabled = false;
		} catch (IOException | RuntimeException e) {
			return;
		}
		if (activity.captureHandler == null) {
			activity.captureHandler = new com.zbar.lib.c.a_2(activity);
		}
	}
	
	@Override
	protected final int getLayoutResId() {
		return 2130903054;
	}

	@Override
	protected final void initViews() {
		com.zbar.lib.b.c.a(getApplication());
		activityTimer = new com.zbar.lib.c.g(this);
		contentView = findViewById(2131165920);
		lightButton = (ImageView) findViewById(2131165921);
		closeButton = (ImageView) findViewById(2131165922);
		previewContainer = (RelativeLayout) findViewById(2131165304);
		scanRegion = (RelativeLayout) findViewById(2131165307);
		SurfaceView surfaceView = (SurfaceView) findViewById(2131165305);
		SurfaceHolder habSurfaceHolder = surfaceView.getHolder();
		habSurfaceHolder.addCallback(new MiGuQrSurfaceCallback(this));		
	}
	private void initAnim() {
		scanLine = (ImageView) findViewById(2131165308);		
        TranslateAnimation mAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        mAnimation.setDuration(1500);
        // Repeats forever, reversing each time, so the line sweeps from the top down to 90% of the
        // parent height and back every 1.5 s.
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setInterpolator(new LinearInterpolator());
        scanLine.setAnimation(mAnimation);
	}

	@Override
	protected final void initData() {
		initAnim();

	}

	@Override
	protected final void initListeners() {
		closeButton.setOnClickListener(this);
		findViewById(2131165312).setOnClickListener(new MiGuCloseListener(this));		
	}

	@Override
	public final int g() {		
		return cropLeft;
	}

	@Override
	public final int k() {
		return cropTop;
	}

	@Override
	public final int l() {
		return cropWidth;
	}

	@Override
	public final int m() {
		return cropHeight;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (captureHandler != null) {
			captureHandler.a();
			captureHandler = null;
		}
		if (com.zbar.lib.b.c.a() != null)
			com.zbar.lib.b.c.a().c();
	}

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			finish();
		}
	}
	@Override
	public final boolean f() {
		return scanDisabled;
	}

	@Override
	public final Handler e() {
		return captureHandler;
	}

	@Override
	public final void a(String url) {
		activityTimer.a();
		scanLine.clearAnimation();
		scanLine.setVisibility(View.GONE);
		if (TextUtils.isEmpty(url)) {
			Toast.makeText(MiGuMusicCodeActivity.this, "Scan failed!", 0).show();
		} else if (!url.contains("qr.device-hub.example")) {			
			setResult(1, getIntent());
			new MiGuDialog(this).show(2130838704);
				
		} else {
			showMessageDialog("请求中...", true, null);
			// Takes everything after the last slash, so ".../abc123" yields "abc123"; text with no
			// slash yields the whole string.
			String deviceId = url.substring(url.lastIndexOf("/") + 1, url.length());
			ApiRequest queryRequest = new ApiRequest();
			queryRequest.putString("deviceId", deviceId);
			HttpRequestManager.sendRequestToUrl(context, MiGuStateUrls.queryStateUrl, queryRequest, new MiGuQueryStateCallback(this, deviceId));
		}
	}
	@Override  
    protected synchronized void onDestroy() {  
        if (activityTimer != null) {  
            activityTimer.b();  
        }  
  
        super.onDestroy();  
    }  
}
