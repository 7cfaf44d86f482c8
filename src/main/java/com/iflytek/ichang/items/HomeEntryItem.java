/*
 * Drives a home-screen row of three entry buttons plus a one-time tip. inflateUI wires the buttons
 * and the tip anchor to onClick. Unless a stored preference says the tip was already dismissed, it
 * also hooks a TipShowListener that places, animates and later hides tipView. For each button,
 * onClick logs an analytics event and starts a screen from the activity on top of the
 * ActivityStack.
 */
package com.iflytek.ichang.items;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.ActivityListActivity;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.ChorusVieListActivity;
import com.iflytek.ichang.activity.CommonVieActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.PreferenceUtils;

/**
 * 首页入口Item，包含合唱、PK及活动列表入口
 */
public class HomeEntryItem implements View.OnClickListener, AdapterItem {

    /**
     * Package-private so TipShowListener, TipAnimateTask and TipHideTask can reach it and tipView.
     */
    View tipAnchor;
    private View chorusButton;
    private View commonButton;
    private View activityButton;

    TextView tipView;

    @Override
    public void initObj(Object... args) {
    }

    @Override
    public int layoutId() {
        return R.layout.home_entry_item;
    }

    @Override
    public void inflateUI(View rootView) {
        chorusButton = rootView.findViewById(R.id.item1);
        commonButton = rootView.findViewById(R.id.item2);
        activityButton = rootView.findViewById(R.id.item3);
        tipAnchor = rootView.findViewById(R.id.song_all);

        chorusButton.setOnClickListener(this);
        commonButton.setOnClickListener(this);
        activityButton.setOnClickListener(this);
        tipAnchor.setOnClickListener(this);

        tipView = (TextView) rootView.findViewById(R.id.tip);
        // The preference defaults to true, so the tip keeps showing until TipHideTask stores
        // false.
        boolean showTip = PreferenceUtils.getInstance().getBoolean("home_activity_tip_boolean", true);
        if (showTip) {
            // The tip is positioned against the anchor, so showing it waits for a global layout
            // pass that gives the anchor its size and place.
            tipAnchor.getViewTreeObserver().addOnGlobalLayoutListener(new TipShowListener(HomeEntryItem.this));
        } else {
            tipView.setVisibility(View.GONE);
        }

    }

    @Override
    public void refreshItem(Object model, int position, int convertType) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.item1: {
            // Each of the three buttons does nothing when the stack holds no activity, because the
            // screen is started from that activity.
            Activity curActivity = ActivityStack.getInstance().peekTop();
            if (curActivity != null) {
                Analytics.onEvent("SYTJ_02");
                ChorusVieListActivity.start((Context) curActivity);
            }
            break;
        }

        case R.id.item2: {
            Activity curActivity = ActivityStack.getInstance().peekTop();
            if (curActivity != null) {
                Analytics.onEvent("SYTJ_03");
                // item2 and item3 open the same screen and differ only in the second argument, 0
                // or 1.
                CommonVieActivity.start(curActivity, 0);
            }
            break;
        }
        case R.id.item3: {
            Activity curActivity = ActivityStack.getInstance().peekTop();
            if (curActivity != null) {
                Analytics.onEvent("SYTJ_04");
                CommonVieActivity.start(curActivity, 1);
            }
            break;
        }
        case R.id.song_all:
            Analytics.onEvent("C009");
            ActivityListActivity.start((Context) ActivityStack.getInstance().peekTop());
            break;
        }
    }
}
