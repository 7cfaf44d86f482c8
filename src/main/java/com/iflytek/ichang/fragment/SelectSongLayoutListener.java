/*
 * Runs once after the tab row is laid out to show the tip. It anchors the tip view to the third
 * tab using 10 dp converted to pixels, makes it visible, and starts the owner's tip task before
 * posting the delayed dismiss.
 */
package com.iflytek.ichang.fragment;

import android.os.Handler;
import android.view.ViewTreeObserver;

import com.iflytek.ichang.utils.LoginUtils;
import com.iflytek.ichang.utils.ViewUtils;

final class SelectSongLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SelectSongFragment owner;

    SelectSongLayoutListener(SelectSongFragment selectSongFragment) {
        this.owner = selectSongFragment;
    }

    @Override
    public final void onGlobalLayout() {
        // Global layout fires repeatedly, so the listener removes itself on the first call and the
        // tip is placed only once.
        this.owner.tabs[2].getViewTreeObserver().removeGlobalOnLayoutListener(this);
        LoginUtils.anchorTo(this.owner.tipView, this.owner.tabs[2], true, ViewUtils.dpToPx(10.0f));
        this.owner.tipView.setVisibility(0);
        this.owner.postTipTask();
        // Hide the tip again after five seconds
        new Handler().postDelayed(new SelectSongTipDismissTask(this), 5000L);
    }
}
