/*
 * Shows the home entry tip once the anchor has been laid out, then schedules its bounce and its
 * removal.
 */
package com.iflytek.ichang.items;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import com.iflytek.ichang.utils.LoginUtils;
import com.iflytek.ichang.utils.ViewUtils;

final class TipShowListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HomeEntryItem owner;

    TipShowListener(HomeEntryItem item) {
        owner = item;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing itself first makes this run only once, because global layout callbacks fire on
        // every layout pass.
        owner.tipAnchor.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        LoginUtils.showTip(owner.tipView, owner.tipAnchor, false, ViewUtils.dpToPx(10));
        owner.tipView.setVisibility(View.VISIBLE);
        owner.tipView.postDelayed(new TipAnimateTask(owner), 300);
        // The Handler is created on the thread running this callback, the UI thread, so the hide
        // task runs there after 5000 ms.
        new Handler().postDelayed(new TipHideTask(TipShowListener.this), 5000);
    }
}
