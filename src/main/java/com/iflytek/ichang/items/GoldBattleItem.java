/*
 * Shows a dynamic for joining a timed battle event: fixed title text, a poster loaded by
 * ImageLoader, a formatted user count and a join button. initObj prepares the poster options and
 * the count format, and inflateUI finds the views and makes this item the join listener.
 * refreshItem fills the views from infoData and keeps that data in dynamicInfo2 for the click
 * handler. A join click logs an analytics event chosen by listType, then opens SingForGoldActivity
 * only inside the event's time window.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.studio.SingForGoldActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;

public class GoldBattleItem extends DynamicItem {

    private TextView titleView;
    private TextView userCountView;
    private ImageView posterView;
    private DisplayImageOptions posterOptions;
    private View joinView;
    private PublicDynamicInfo.JoinGoldBattleDynamic dynamicInfo2;
    /**
     * Starts empty, so formatting before initObj yields an empty string; initObj replaces it with
     * a string resource that receives userCount.
     */
    private String userCountFormat = "";

    @Override
    public void initObj(Object... args) {
        super.initObj(args);
        posterOptions = ViewUtils.createDisplayOptions(2130838461, ViewUtils.dp2px(240.0F));
        userCountFormat = ViewUtils.getString(2131231470);
    }

    @Override
    public int layoutId() {
        return 2130903356;
    }

    @Override
    public void inflateUI(View rootView) {
        super.inflateUI(rootView);
        posterView = (ImageView) rootView.findViewById(R.id.poster);
        titleView = (TextView) rootView.findViewById(R.id.title);
        userCountView = (TextView) rootView.findViewById(R.id.user_count);
        joinView = rootView.findViewById(R.id.join);
        joinView.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object data, int position, int reserved01) {
        super.refreshItem(data, position, reserved01);
        dynamicInfo2 = (PublicDynamicInfo.JoinGoldBattleDynamic) dynamicInfo.infoData;
        if (dynamicInfo2 != null) {
            statusView.setText(2131231469);
            titleView.setText("金币大作战");
            String url = dynamicInfo2.posterMiddle;
            // A poster path that is not an absolute http or https URL gets the dynamic's domain
            // prepended.
            if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
                url = dynamicInfo.domain + url;
            }
            ImageLoader.getInstance().displayImage(url, posterView, posterOptions);
            userCountView.setText(String.format(userCountFormat, dynamicInfo2.userCount));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == joinView) {
            // Analytics fire only for list types 2 and 0, and before the null check, so a click is
            // counted even without data.
            if (2 == listType) {
                Analytics.onEvent("DTXQ_003");
            } else if (listType == 0) {
                Analytics.onEvent("DTSYPT_003");
            }
            if (dynamicInfo2 == null) return;
            // Both ends of the window are inclusive: with beginTime 100 and endTime 200, a click
            // at 200 opens the activity and one at 201 shows the offline dialog.
            long nowTime = ViewUtils.getCurrentTime();
            // the battle can only be joined while it is running
            if (nowTime >= dynamicInfo2.beginTime && nowTime <= dynamicInfo2.endTime) {
                Analytics.onEvent("SY_020");
                SingForGoldActivity.startFromTopActivity();
            } else {
                DialogUtils.showChoiceDialog("温馨提示", "金币大作战已下线！", new String[]{"我知道了"}, null, true, true, null);
            }
        }
    }
}
