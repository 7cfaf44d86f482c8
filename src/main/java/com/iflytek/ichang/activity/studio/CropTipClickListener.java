/*
 * On click, passes the key "crop_list_activity_tip" and false to PreferenceUtils.a().a; the click
 * has no other effect.
 */
package com.iflytek.ichang.activity.studio;

import android.content.Context;
import android.view.View;

import com.iflytek.ichang.utils.PreferenceUtils;

final class CropTipClickListener implements View.OnClickListener {
    final CropListActivity activity;

    CropTipClickListener(CropListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Context context = activity.context;
        PreferenceUtils.a().a("crop_list_activity_tip", false);
    }
}
