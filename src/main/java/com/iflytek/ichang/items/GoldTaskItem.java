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
 * A gold task row: its name, the gold it gives, and its state: 未完成, a claim button once done, 已领取.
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
        // As the tasks page: a task not done says so, a done one offers its gold, a claimed one says so.
        if (goldInfo.mode == MyGoldInfo.GOLD_MODE_DONE) {
            statusView.setText(R.string.hb_give);
            statusView.setTextColor(0xFF9A5200);
            statusView.setEnabled(true);
        } else {
            statusView.setText(goldInfo.mode == MyGoldInfo.GOLD_MODE_COMPLETE ? R.string.hb_get_done : R.string.hb_get_toget);
            statusView.setTextColor(0xFF666666);
            statusView.setEnabled(false);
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
