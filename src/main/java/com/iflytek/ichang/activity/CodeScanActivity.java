package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.domain.CodeResult;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.ToastUtils;

import java.io.IOException;

/**
 * Scans the code shown by a KTV box to bind this user to it. A help panel ("remind") comes first
 * unless the user asked to skip it. The scanned text is checked with the server ("scanCode"); a
 * usable code then binds the user ("scanCodeBind") and the KTV screen ({@link LSKTVActivity}) opens.
 */
public class CodeScanActivity extends BaseFragmentActivity implements com.zbar.lib.c.d {

    View confirmButton;
    View remindLayout;
    View remindText;
    /** The "don't show the help again" choice of the help panel. */
    boolean autoFocus;

    private View backButton;
    private View helpButton;
    private View skipButton;
    private View skipLabel;
    private View previewContainer;
    private View scanRegion;
    private View scanLine;
    private SurfaceView surfaceView;
    private com.zbar.lib.c.g inactivityTimer;
    private com.zbar.lib.c.a_2 captureHandler;
    private MediaPlayer beepPlayer;
    private SurfaceHolder surfaceHolder;
    private boolean scanning;
    private int cropLeft;
    private int cropTop;
    private int cropWidth;
    private int cropHeight;

    public static void start(Context context) {
        Intent intent = new Intent(context, CodeScanActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.code_scan_main;
    }

    @Override
    protected void initViews() {
        com.zbar.lib.b.c.a(getApplication());
        inactivityTimer = new com.zbar.lib.c.g(this);
        backButton = (Button) findViewById(R.id.code_scan_back);
        helpButton = (Button) findViewById(R.id.code_scan_help);
        previewContainer = findViewById(R.id.code_scan_preview);
        surfaceView = (SurfaceView) findViewById(R.id.code_scan_surface);
        scanRegion = findViewById(R.id.code_scan_region);
        scanLine = (ImageView) findViewById(R.id.code_scan_line);
        remindLayout = findViewById(R.id.code_scan_remind_layout);
        remindText = (TextView) findViewById(R.id.code_scan_remind_text);
        confirmButton = findViewById(R.id.code_scan_remind_check);
        skipLabel = (TextView) findViewById(R.id.code_scan_remind_check_text);
        skipButton = (Button) findViewById(R.id.code_scan_remind_ok);
    }

    @Override
    protected void initData() {
        autoFocus = PreferenceUtils.getInstance().getBoolean("is_skip_remind", false);
        confirmButton.setBackgroundResource(autoFocus ? 2130838415 : 2130838414);
        beepPlayer = MediaPlayer.create(this, Settings.System.DEFAULT_NOTIFICATION_URI);
        if (beepPlayer != null) {
            beepPlayer.setOnCompletionListener(new ReplayOnCompletionListener(this));
        }
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (scanning) {
                    openCamera();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
            }
        });
        if (autoFocus) {
            remindLayout.setVisibility(View.GONE);
            startScanning();
        } else {
            remindLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(new CodeScanBackListener(this));
        helpButton.setOnClickListener(new ManualInputClickListener(this));
        confirmButton.setOnClickListener(new CodeScanLightListener(this));
        skipLabel.setOnClickListener(new CodeScanTorchListener(this));
        skipButton.setOnClickListener(new SkipRemindClickListener(this));
    }

    /** The help panel is closed: the camera starts and the scan line moves. */
    final void startScanning() {
        scanning = true;
        confirmButton.setVisibility(View.VISIBLE);
        remindText.setVisibility(View.VISIBLE);
        TranslateAnimation sweep = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        sweep.setDuration(1500);
        sweep.setRepeatCount(Animation.INFINITE);
        sweep.setRepeatMode(Animation.REVERSE);
        sweep.setInterpolator(new LinearInterpolator());
        scanLine.setVisibility(View.VISIBLE);
        scanLine.startAnimation(sweep);
        if (surfaceHolder != null) {
            openCamera();
        }
    }

    /** Opens the camera on the preview and maps the scan region to camera pixels (x and y swapped). */
    private void openCamera() {
        try {
            com.zbar.lib.b.c.a().a(surfaceHolder);
        } catch (IOException | RuntimeException e) {
            ToastUtils.showToast("无法打开相机");
            return;
        }
        Point camera = com.zbar.lib.b.c.a().b();
        if (previewContainer.getWidth() > 0 && previewContainer.getHeight() > 0) {
            cropLeft = scanRegion.getLeft() * camera.y / previewContainer.getWidth();
            cropTop = scanRegion.getTop() * camera.x / previewContainer.getHeight();
            cropWidth = camera.y * scanRegion.getWidth() / previewContainer.getWidth();
            cropHeight = camera.x * scanRegion.getHeight() / previewContainer.getHeight();
        }
        if (captureHandler == null) {
            captureHandler = new com.zbar.lib.c.a_2(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (scanning && surfaceHolder != null) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (captureHandler != null) {
            captureHandler.a();
            captureHandler = null;
        }
        if (com.zbar.lib.b.c.a() != null) {
            com.zbar.lib.b.c.a().c();
        }
    }

    @Override
    protected synchronized void onDestroy() {
        inactivityTimer.b();
        if (beepPlayer != null) {
            beepPlayer.release();
        }
        super.onDestroy();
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
    public final boolean f() {
        return !scanning;
    }

    @Override
    public final Handler e() {
        return captureHandler;
    }

    /** A code was read: stop scanning and ask the server what it is. */
    @Override
    public final void a(String text) {
        inactivityTimer.a();
        scanning = false;
        scanLine.clearAnimation();
        scanLine.setVisibility(View.GONE);
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast("未识别到二维码");
            startScanning();
            return;
        }
        if (beepPlayer != null) {
            beepPlayer.start();
        }
        showMessageDialog("请求中...", true, null);
        ApiRequest request = new ApiRequest("scanCode");
        request.putString("code", text);
        putUser(request);
        HttpRequestManager.sendRequest(context, request, new CodeScanResultListener(this));
    }

    /** A usable code (code 1): bind this user to the box it names. */
    static void handleCodeResult(CodeScanActivity activity, CodeResult result) {
        activity.showMessageDialog("绑定中...", true, null);
        ApiRequest request = new ApiRequest("scanCodeBind");
        request.putString("type", result.type);
        request.putString("content", result.content);
        putUser(request);
        HttpRequestManager.sendRequest(activity.context, request, new CodeScanBindListener(activity));
    }

    private static void putUser(ApiRequest request) {
        if (UserManager.getInstance().isLogin()) {
            request.putInt("uid", UserManager.getInstance().getCurUser().getId());
            request.putString("token", UserManager.getInstance().getCurUser().getToken());
        }
    }
}
