/*
 * After the tab container is first laid out, sets its first child's width to one tab's share: the
 * container width divided by the number of tabs.
 */
package com.iflytek.ichang.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

final class SelectSongTabWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SelectSongFragment owner;

    SelectSongTabWidthListener(SelectSongFragment selectSongFragment) {
        this.owner = selectSongFragment;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener is removed first because setLayoutParams requests another layout, which
        // would otherwise call this again.
        this.owner.container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        View childAt = this.owner.container.getChildAt(0);
        ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
        layoutParams.width = this.owner.container.getWidth() / this.owner.tabs.length;
        childAt.setLayoutParams(layoutParams);
    }
}
