/*
 * Builds the contents of the edit-tips overlay each time ShowTipsView reports new positions. It
 * adds an icon aligned to the icon rectangle and an inflated view aligned to the anchor rectangle.
 * A tap on that inflated view dismisses the overlay through GuideTipsDismissListener.
 */
package com.iflytek.ichang.activity.user;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.ichang.views.ShowTipsView;
import com.iflytek.ichang.views.TipsPositionCallback;
import com.iflytek.ichang.utils.HashUtils;
import com.iflytek.ichang.utils.ViewUtils;

final class GuideTipsShower implements TipsPositionCallback {
    final int iconResId;
    final PersonCenterActivity activity;

    GuideTipsShower(PersonCenterActivity personCenterActivity, int i) {
        this.activity = personCenterActivity;
        this.iconResId = i;
    }

    @Override
    public final void onPositionChanged(ShowTipsView showTipsView, Rect anchorRect, Rect iconRect) {
        //Add guide image tip
        ImageView imageView = new ImageView(this.activity.context);
        // Resource 0 clears any background, so only the image from iconResId is drawn.
        imageView.setBackgroundResource(0);
        imageView.setImageResource(this.iconResId);
        // The icon is aligned to iconRect with a 30dp offset, which HashUtils converts to pixels
        // for the current screen density.
        showTipsView.alignView( imageView, iconRect, 288, HashUtils.dipToPx(this.activity.context, 30.0f), 0);
        showTipsView.addView(imageView);
        View findViewById = LayoutInflater.from(this.activity.context).inflate(2130903568, null);
        findViewById.setOnClickListener(new GuideTipsDismissListener(this, showTipsView));
        // The vertical offset is the negative of 12dp plus the status bar height. The status bar
        // height is included in the value subtracted.
        showTipsView.alignView( findViewById, anchorRect, 1040, 0, -(HashUtils.dipToPx(this.activity.context, 12.0f) +
                ViewUtils.getStatusBarHeight(this.activity.context) ));
        showTipsView.addView(findViewById);
    }
}
