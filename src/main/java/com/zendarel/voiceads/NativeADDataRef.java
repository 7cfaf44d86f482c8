package com.zendarel.voiceads;

import android.view.View;

/**
 * One native ad as the app sees it: texts and images to show, and the exposure and click reports.
 */
public abstract class NativeADDataRef {
    public abstract String getIcon();

    public abstract String getImage();

    public abstract String getSubTitle();

    public abstract String getTitle();

    public abstract void onClicked(View view);

    public abstract void onExposured(View view);
}
