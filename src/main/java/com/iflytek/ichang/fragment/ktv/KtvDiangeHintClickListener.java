package com.iflytek.ichang.fragment.ktv;

import android.view.View;

import com.iflytek.ichang.activity.CodeScanActivity;
import com.iflytek.ichang.domain.controller.UserManager;

/**
 * Tap on the hint to connect a TV of the song page: scans the TV's code to connect (signing in first).
 */
final class KtvDiangeHintClickListener implements View.OnClickListener {
    final KtvDiangeFragment fragment;

    KtvDiangeHintClickListener(KtvDiangeFragment fragment) {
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
