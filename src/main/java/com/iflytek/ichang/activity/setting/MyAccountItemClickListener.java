package com.iflytek.ichang.activity.setting;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.share.platform.ThirdPartyPlatform;
import com.iflytek.ichang.views.dialog.DialogUtils;

/** A bound third-party row asks whether to unbind it; an unbound one starts its authorization. */
final class MyAccountItemClickListener implements AdapterView.OnItemClickListener {
    final MyAccountActivity activity;

    MyAccountItemClickListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ThirdPartyPlatform platform = activity.thirdPartyAdapter.getItem(position);
        if (platform.isBound()) {
            DialogUtils.showDialog(null, "确定要解除与" + platform.getName() + "的绑定吗？", new String[]{"取消", "确定"},
                    activity.thirdPartyAdapter.buttonListener, true, true, platform);
        } else {
            platform.setListener(activity.loginListener);
            platform.bind(activity.dialogCallback, null);
        }
    }
}
