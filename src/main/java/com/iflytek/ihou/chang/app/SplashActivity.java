package com.iflytek.ihou.chang.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.activity.main.SelectCityActivity;
import com.iflytek.ichang.activity.studio.SongRecordActivity;
import com.iflytek.ichang.domain.SplashPicInfo;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.LocationHelper;
import com.iflytek.ichang.utils.OnLocationResultListener;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.views.GalleryScroll;
import com.zendarel.voiceads.view.FullScreenAdView;

import java.io.File;
import java.util.Map;

/**
 * The launcher screen. The first run shows the guide pages; later runs show the saved splash
 * picture (or the default art) and ask for a full-screen ad. Meanwhile SplashStartupTask runs the
 * startup work and finds the user's city; navigateNext then opens the home screen when a city is
 * known, else the city chooser. A "command" 1001 with a "resNo" in the extras opens the record
 * screen for that song after the home screen.
 */
public class SplashActivity extends BaseFragmentActivity {
    /** Where the splash picture sent by the server is kept. */
    public static final String splashPicPath = CachePaths.splashDir + "splash_pic";
    /** Whether a start without a saved city tries to locate the user. */
    public static boolean locateOnStart = true;

    private static final String GUIDE_SHOWN_KEY = "splash_guide_shown";
    private static final String AD_UNIT_ID = "SPLASH_AD_ID_PLACEHOLDER";
    private static final int[] GUIDE_PAGES = {
            R.layout.guide_item1, R.layout.guide_item2, R.layout.guide_item3, R.layout.guide_item4 };

    /** 0: default art, 1: saved splash picture, 2: guide pages. */
    int splashState;
    /** The ad is shown when it arrives only while this is set. */
    boolean firstAdShow;
    /** Cleared while the ad or the guide is on screen. */
    boolean canNavigate = true;
    boolean cityChosen;
    ImageView adImageView;
    FullScreenAdView fullScreenAd;
    LocationHelper thirdPartyHelper;
    SplashHandler adHandler;

    private View splashContent;
    private View guideStartButton;
    private boolean startupDone;
    private boolean navigateOnResume;
    private boolean navigated;

    /** Opens the splash screen with extras (for example "command" and "resNo"). */
    public static void launch(Context context, Bundle extras) {
        Intent intent = new Intent(context, SplashActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        adHandler = new SplashHandler(this, Looper.getMainLooper());
        splashContent = findViewById(R.id.splash_content);
        if (!PreferenceUtils.getInstance().getBoolean(GUIDE_SHOWN_KEY, false)) {
            splashState = 2;
            canNavigate = false;
            showGuide();
        } else if (new File(splashPicPath).exists()) {
            splashState = 1;
            adImageView = (ImageView) findViewById(R.id.splash_pic);
            adImageView.setImageBitmap(BitmapFactory.decodeFile(splashPicPath));
            adImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // With the own picture on screen the ad is only fetched; on the default art it is shown.
        if (splashState == 0) {
            adHandler.sendEmptyMessage(2);
        } else if (splashState == 1) {
            adHandler.sendEmptyMessage(3);
        }
        new SplashStartupTask(this).execute(new Object[0]);
    }

    @Override
    protected void initListeners() {
        if (adImageView != null) {
            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportSplashClick();
                }
            });
        }
        if (guideStartButton != null) {
            guideStartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferenceUtils.getInstance().putBoolean(GUIDE_SHOWN_KEY, true);
                    canNavigate = true;
                    navigateNext();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the page an ad click opened.
        if (navigateOnResume) {
            navigateOnResume = false;
            navigateNext();
        }
    }

    @Override
    protected synchronized void onDestroy() {
        adHandler.removeCallbacksAndMessages(null);
        if (thirdPartyHelper != null) {
            thirdPartyHelper.stop();
            thirdPartyHelper = null;
        }
        super.onDestroy();
    }

    private void showGuide() {
        View guideLayout = findViewById(R.id.splash_guide_layout);
        guideLayout.setVisibility(View.VISIBLE);
        splashContent.setVisibility(View.GONE);
        final View[] pages = new View[GUIDE_PAGES.length];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = getLayoutInflater().inflate(GUIDE_PAGES[i], null);
        }
        guideStartButton = pages[pages.length - 1].findViewById(R.id.guide_start);
        GalleryScroll gallery = (GalleryScroll) findViewById(R.id.guide_gallery);
        gallery.loadBitmaps(R.drawable.guide_dot_normal, R.drawable.guide_dot_selected);
        gallery.setCount(pages.length);
        gallery.setSelectedIndex(0);
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewGroup) container).addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewGroup) container).removeView((View) object);
            }
        });
        pager.setOnPageChangeListener(new GalleryPageChangeListener(this, gallery));
    }

    /** Full screen while the ad (which lays itself over the screen) is shown; back to the splash after. */
    final void setFullScreen2(boolean fullScreen) {
        setFullScreen(fullScreen);
        splashContent.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
    }

    /** Asks for the full-screen ad; it is shown on arrival only when show is set. */
    private void requestAd(boolean show) {
        firstAdShow = show;
        if (fullScreenAd == null) {
            fullScreenAd = new FullScreenAdView(this, AD_UNIT_ID, new SplashAdListener(this));
        }
        fullScreenAd.loadAd();
    }

    /** Startup work run off the main thread by SplashStartupTask. */
    private void runStartupWork() {
        // Sent for the application, so that the replies still arrive after the splash closes.
        IchangApplication application = IchangApplication.getInstance();
        application.initialize();
        HttpRequestManager.sendRequest(application, new ApiRequest(ApiUrls.splashPicApi), new SplashPicResponseHandler());
        HttpRequestManager.sendRequest(application, new ApiRequest(ApiUrls.getVersionableResourceApi), new UiResultCallback() {
            @Override
            public void resultUI(VolleyError error, ApiResponse hr) {
                if (hr != null && hr.result.isSuccess()) {
                    Map values = hr.result.getMapBody();
                    if (values != null) {
                        AppConfig.saveValues(values);
                    }
                }
            }
        });
    }

    private void reportSplashClick() {
        SplashPicInfo info = PreferenceUtils.getCommonInstance().getObject("splash_pic_info_obj", SplashPicInfo.class);
        ApiRequest request = new ApiRequest(ApiUrls.reportSplashClickApi);
        if (info != null) {
            request.putString("uuid", info.uuid);
        }
        HttpRequestManager.sendRequest(IchangApplication.getInstance(), request, new SplashNoopCallback(this));
    }

    /**
     * Leaves the splash once startup is done and neither the ad nor the guide holds the screen:
     * to the home screen when a city is known, else to the city chooser. Runs once.
     */
    public void navigateNext() {
        if (navigated || !startupDone || !canNavigate || isFinishing()) {
            return;
        }
        navigated = true;
        adHandler.removeMessages(1);
        Bundle extras = getIntent().getExtras();
        if (cityChosen) {
            HomeActivity.startNewTask(this, extras);
            if (extras != null && extras.getInt("command") == 1001 && extras.getString("resNo") != null) {
                Intent record = new Intent(this, SongRecordActivity.class);
                record.putExtra("RES_NO", extras.getString("resNo"));
                startActivity(record);
            }
        } else {
            Intent intent = new Intent(this, SelectCityActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            startActivity(intent);
        }
        finish();
    }

    /** SplashHandler: messages 2 and 3 ask for the ad. */
    static void access$1900(SplashActivity activity, boolean show) {
        activity.requestAd(show);
    }

    /** SplashStartupTask: the startup work. */
    static void access$2000(SplashActivity activity) {
        activity.runStartupWork();
    }

    /** SplashStartupTask: startup is done, so navigateNext may go on. */
    static void access$2900(SplashActivity activity) {
        activity.startupDone = true;
    }

    /** SplashStartupTask: the listener for the located city. */
    static OnLocationResultListener access$3100(SplashActivity activity) {
        return new SplashLocationCallback(activity);
    }

    /** SplashAdListener: the ad was clicked; the splash goes on when the user comes back. */
    static void access$3800(SplashActivity activity) {
        activity.setFullScreen2(false);
        activity.navigateOnResume = true;
    }
}
