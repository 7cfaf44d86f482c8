/*
 * On the first global layout of DynamicHeaderView's flower list, this computes how many 40dp items
 * fit across the measured width and stores it in view.maxCount. It then drops users from the tail
 * until the list fits and invalidates the adapter, or hides the list when it has no users.
 */
package com.iflytek.ichang.views;

import android.view.View;
import android.view.ViewTreeObserver;

import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;

final class DynamicColumnFitListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DynamicHeaderView view;

    DynamicColumnFitListener(DynamicHeaderView headerView) {
        view = headerView;
    }

    @Override
    public final void onGlobalLayout() {
        // Removed on the first call so later layout passes do not trim the list again.
        view.flowerList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // 每项占用的像素宽度
        int itemWidth = ViewUtils.dpToPx(40.0F);
        int viewWidth = view.flowerList.getMeasuredWidth();

        // 每行能容纳多少个
        view.maxCount = viewWidth / itemWidth;
        if (StringUtils.isNotEmpty(view.flowerUsers)) {

            while (view.flowerUsers.size() > view.maxCount) {
                view.flowerUsers.remove(view.flowerUsers.size() - 1);
            }

            view.flowerAdapter.notifyDataSetInvalidated();
        } else {
            view.flowerList.setVisibility(View.GONE);
        }
    }
}
