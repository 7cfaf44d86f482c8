/*
 * Once the flower list has been laid out, this works out how many 40dp items fit across its
 * measured width and stores that in owner.flowerLimit. It then trims owner.flowerUsers to that
 * count and refreshes the adapter, or hides the list when there are no users.
 */
package com.iflytek.ichang.views;

import android.view.View;
import android.view.ViewTreeObserver;

import com.iflytek.ichang.utils.ViewUtils;

/**
 * 布局完成后按宽度计算可显示的送花用户数量
 */
final class ColumnFitLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final UserInfoViewHolder owner;
    ColumnFitLayoutListener(UserInfoViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        // 防止重复执行
        owner.flowerList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // 每项占用的像素宽度
        int itemWidth = ViewUtils.dpToPx(40.0F);
        int viewWidth = owner.flowerList.getMeasuredWidth();

        // 每行能容纳多少个
        owner.flowerLimit = viewWidth / itemWidth;
        if (owner.flowerUsers.size() != 0) {

            // Users are dropped from the tail, so the first flowerLimit entries keep their order.
            while (owner.flowerUsers.size() > owner.flowerLimit) {
                owner.flowerUsers.remove(owner.flowerUsers.size() - 1);
            }

            owner.flowerAdapter.notifyDataSetInvalidated();
        } else {
            owner.flowerList.setVisibility(View.GONE);
        }


    }

}
