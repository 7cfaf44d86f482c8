/*
 * Click handler that logs analytics event K005 and then calls KTVRoomCreateActivity.register.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.KTVRoomCreateActivity;
import com.iflytek.ichang.analytics.Analytics;

final class KTVMYRoomCreateClick implements View.OnClickListener {
    final KTVMYRoomFragment fragment;

    KTVMYRoomCreateClick(KTVMYRoomFragment obj) {
        this.fragment = obj;
    }

    @Override
    public void onClick(View v) {
        Analytics.onEvent("K005");
        KTVRoomCreateActivity.register();
    }
}
