package com.zendarel.voiceads.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zendarel.voiceads.MIGUAdListener;
import com.zendarel.voiceads.MIGUAdSize;
import com.zendarel.voiceads.device.DeviceInfo;
import com.zendarel.voiceads.image.CacheLocation;
import com.zendarel.voiceads.image.ImageConfig;
import com.zendarel.voiceads.image.ImageLoader;
import com.zendarel.voiceads.util.AdType;

/**
 * Full-screen (splash) ad over the whole activity. Make it with the activity, the ad unit id and
 * the listener, call loadAd(), and showAd() once onAdReceive came; the ad closes by its skip
 * button, by back, or by itself after the reply's duration (seconds, 5 by default).
 */
public class FullScreenAdView extends AdView {
    public FullScreenAdView(Activity activity, String adUnitId, MIGUAdListener listener) {
        this(activity, new AdLayout(activity), adUnitId, listener);
    }

    private FullScreenAdView(Activity activity, AdLayout layout, String adUnitId, MIGUAdListener listener) {
        super(activity, layout, adUnitId, AdType.FULLSCREEN, new AdLayoutGuard(layout));
        layout.adView = this;
        setAdListener(listener);
    }

    /**
     * Portrait sizes only; the ad is scaled to the screen.
     */
    @Override
    public boolean isSupportedSize(MIGUAdSize adSize) {
        return adSize.getWidth() > 0 && adSize.getHeight() >= adSize.getWidth();
    }

    @Override
    public void layoutAd() {
        putLayoutOnActivity();
        resizeAd(DeviceInfo.getScreenWidth(hostActivity), DeviceInfo.getScreenHeight(hostActivity));
    }

    @Override
    protected void putLayoutOnActivity() {
        if (adContainer.getParent() == null) {
            hostActivity.addContentView(adContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Adds the skip button (top right, the reply's close_icon) and arms the automatic close.
     */
    @Override
    public void addCloseButton() {
        if (adContainer.findViewWithTag("close_widget") != null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (36 * density);
        ImageView skip = new ImageView(hostActivity);
        skip.setTag("close_widget");
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.topMargin = size / 3;
        lp.rightMargin = size / 3;
        adContainer.addView(skip, lp);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reporter.reportEvent(1, adData.adId, adSlot.getSlotId());
                closeHandler.close();
            }
        });
        ImageConfig config = new ImageConfig();
        config.setUrl(adData.closeIconUrl);
        config.setCacheLocation(CacheLocation.INTERNAL_CACHE);
        new ImageLoader(hostActivity, config).load(new FullScreenImageCallback(this, skip));
        postDelayed(new Runnable() {
            @Override
            public void run() {
                closeHandler.close();
            }
        }, adData.duration * 1000L);
    }
}
