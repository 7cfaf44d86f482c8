/*
 * Follows list scrolling to move the header and tint the title bar. When the first row scrolls up,
 * the header's top margin tracks it and the tint alpha grows with how far it has gone. Once the
 * row is hidden, the title label shows at full tint. A touch scroll also clears the current focus.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

final class PersonCenterScrollListener implements AbsListView.OnScrollListener {
    final PersonCenterActivity activity;

    PersonCenterScrollListener(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // State 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL. Dropping focus at that moment takes
        // focus away from any focused view as soon as the finger drags the list.
        if (1 == scrollState) {
            View view = this.activity.getCurrentFocus();
            if (view != null) {
                view.clearFocus();
            }
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View childAt = view.getChildAt(0);
        if (childAt != null) {
            // This is the fully scrolled case: either a later row is first, or the first row's
            // bottom has moved above the empty-tips view's height. The label is then shown and the
            // tint set to 255.
            if ((firstVisibleItem == 0 && childAt.getBottom() <= this.activity.emptyTipsView.getHeight()) || firstVisibleItem > 0) {
                this.activity.topLabel.setVisibility(View.VISIBLE);
                this.activity.setTintColor(255);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.activity.headerContainer.getLayoutParams();
                layoutParams.topMargin = childAt.getTop();
                this.activity.headerContainer.setLayoutParams(layoutParams);
                // The tint is the fraction of the first row scrolled away. A top of -60 on a row
                // 240 high gives 0.25, so the tint is 63.
                float linearOutSlowInInterpolator = (((float) (-childAt.getTop())) / (((float) childAt.getHeight()) * 1.0f));
                this.activity.setTintColor((int) (linearOutSlowInInterpolator * 255.0f));
                // The label is also visible when the row is pushed down by more than a third of
                // its height, for example a top of 90 on a row 240 high. Otherwise it is set to 8,
                // which is View.GONE.
                if (childAt.getTop() > childAt.getHeight() / 3) {
                    this.activity.topLabel.setVisibility(View.VISIBLE);
                } else {
                    this.activity.topLabel.setVisibility(8);
                }
            }
        }
    }
}
