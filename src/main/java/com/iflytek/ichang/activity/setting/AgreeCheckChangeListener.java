package com.iflytek.ichang.activity.setting;

import android.widget.CompoundButton;

/** The check box beside the password shows the password in clear text while checked. */
final class AgreeCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final BindAccountCheckActivity activity;

    AgreeCheckChangeListener(BindAccountCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        BindAccountCheckActivity.setPasswordVisible(activity, isChecked);
    }
}
