package com.iflytek.ichang.fragment.ktv;

import android.view.View;

import com.iflytek.ichang.activity.CodeScanActivity;
import com.iflytek.ichang.domain.controller.UserManager;

/**
 * Login button shown while no account is signed in on the TV: signs in on the phone first, then
 * scans the TV's code to sign the TV in.
 */
final class KtvFamilyLoginClickListener implements View.OnClickListener {
    final KtvFamilyMemberFragment fragment;

    KtvFamilyLoginClickListener(KtvFamilyMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().login();
        } else {
            CodeScanActivity.start(fragment.getHostActivity());
        }
    }
}
