package com.iflytek.ichang.items;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.MyGoldInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ihou.chang.app.R;

/**
 * A gold task row: its name, the gold it gives, and a claim button while the reward is not taken.
 * initObj takes the {@link ClaimListener} told of each claimed row.
 */
public class GoldTaskItem implements AdapterItem, View.OnClickListener {

    /** Told when the reward of the row at position has been claimed. */
    public interface ClaimListener {
        void onClaimed(int position);
    }

    ClaimListener callback;
    MyGoldInfo goldInfo;
    TextView statusView;
    private TextView nameView;
    private TextView goldView;
    private int position;

    @Override
    public void initObj(Object... args) {
        callback = (ClaimListener) args[0];
    }

    @Override
    public int layoutId() {
        return R.layout.item_gold_task;
    }

    @Override
    public void inflateUI(View view) {
        nameView = (TextView) view.findViewById(R.id.gold_task_name);
        goldView = (TextView) view.findViewById(R.id.gold_task_gold);
        statusView = (TextView) view.findViewById(R.id.gold_task_status);
        statusView.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object item, int position, int count) {
        goldInfo = (MyGoldInfo) item;
        this.position = position;
        nameView.setText(goldInfo.name);
        goldView.setText("+" + goldInfo.gold);
        if (goldInfo.mode == MyGoldInfo.GOLD_MODE_COMPLETE) {
            statusView.setText("已领取");
            statusView.setTextColor(0xFF888888);
            statusView.setEnabled(false);
        } else {
            statusView.setText("领取");
            statusView.setTextColor(0xFFFF8A00);
            statusView.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        ApiRequest request = new ApiRequest("taskReward");
        request.putInt("uid", UserManager.getMyUserInfo().getId());
        request.putString("token", UserManager.getMyUserInfo().getToken());
        request.putString("tid", goldInfo.uuid);
        HttpRequestManager.sendRequest(v.getContext(), request, new ClaimRewardCallback(this, position));
    }
}
