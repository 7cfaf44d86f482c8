package com.zendarel.voiceads.view;

import android.app.Activity;
import android.graphics.Color;
import android.widget.RelativeLayout;

/**
 * Full-screen container of a FullScreenAdView on its activity; remembers whether back was
 * already handled.
 */
class AdLayout extends RelativeLayout {
    final Activity activity;
    boolean backHandled;
    AdView adView;

    AdLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        setBackgroundColor(Color.BLACK);
    }
}
