package com.iflytek.ichang.fragment.ktv;

import android.view.View;

/**
 * The panel of the account signed in on the TV: opens that account's page.
 */
final class KtvFamilySwitchClickListener implements View.OnClickListener {
    final KtvFamilyMemberFragment fragment;

    KtvFamilySwitchClickListener(KtvFamilyMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        KtvFamilyMemberFragment.openUserPage(fragment, fragment.currentUser);
    }
}
