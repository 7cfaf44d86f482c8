/*
 * Action run when the edit tip is dismissed. It stores false under the preference key chosen by
 * PersonInfoLoadCallback, so that check will not show the tip again.
 */
package com.iflytek.ichang.activity.user;

import android.content.Context;

import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.views.ActionCallback;

final class TipDismissCallback implements ActionCallback {
    final String prefKey;
    final PersonInfoLoadCallback owner;

    TipDismissCallback(PersonInfoLoadCallback personInfoLoadCallback, String str) {
        this.owner = personInfoLoadCallback;
        this.prefKey = str;
    }

    @Override
    public final void onAction() {
        Context context = this.owner.activity.context;
        // Stores false under the key, which makes the default of true in PersonInfoLoadCallback no
        // longer apply.
        PreferenceUtils.getInstance().putBoolean(this.prefKey, false);
    }
}
