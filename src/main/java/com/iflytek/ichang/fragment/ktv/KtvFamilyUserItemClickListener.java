package com.iflytek.ichang.fragment.ktv;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.domain.ktv.AccessUserInfo;

/**
 * Opens the page of the tapped TV account.
 */
final class KtvFamilyUserItemClickListener implements AdapterView.OnItemClickListener {
    final KtvFamilyMemberFragment fragment;

    KtvFamilyUserItemClickListener(KtvFamilyMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof AccessUserInfo) {
            KtvFamilyMemberFragment.openUserPage(fragment, (AccessUserInfo) item);
        }
    }
}
