/** Stand-in for the handmark Android-PullToRefresh library's internal LoadingLayout. */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The indicator shown at a pulled end of a list: a label that follows the pull ("pull", "release",
 * "refreshing") and a spinner while refreshing.
 */
public class LoadingLayout extends FrameLayout {

    private final LinearLayout content;
    private final ProgressBar progress;
    private final TextView label;
    /** Set by m(): the content stays hidden from then on. */
    private boolean hiddenForGood;

    public LoadingLayout(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        progress.setVisibility(View.GONE);
        int size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        content.addView(progress, new LinearLayout.LayoutParams(size, size));
        label = new TextView(context);
        label.setTextColor(Color.DKGRAY);
        label.setPadding(size / 3, 0, 0, 0);
        content.addView(label);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        k();
    }

    /** The pull has not yet gone far enough to refresh. */
    public void pullToRefresh() {
        label.setText("下拉刷新");
    }

    /** Letting go now refreshes. */
    public void releaseToRefresh() {
        label.setText("松开刷新");
    }

    /** hideAllViews: hides the content until l(). */
    public void g() {
        content.setVisibility(View.INVISIBLE);
    }

    /** refreshing: shows the spinner. */
    public void i() {
        progress.setVisibility(View.VISIBLE);
        label.setText("正在刷新...");
    }

    /** reset: back to the idle look. */
    public void k() {
        progress.setVisibility(View.GONE);
        pullToRefresh();
    }

    /** showInvisibleViews: shows the content hidden by g(), unless m() hid it for good. */
    public void l() {
        if (!hiddenForGood) {
            content.setVisibility(View.VISIBLE);
        }
    }

    /** Hides the content for good, leaving an empty area of the same size. */
    public void m() {
        hiddenForGood = true;
        content.setVisibility(View.INVISIBLE);
    }
}
