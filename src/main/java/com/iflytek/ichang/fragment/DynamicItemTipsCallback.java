package com.iflytek.ichang.fragment;

import com.iflytek.ichang.utils.PreferenceUtils;

/**
 * The tip on a dynamics row was dismissed: it is stored as seen, under its index, so it is not
 * shown again.
 */
final class DynamicItemTipsCallback implements com.iflytek.ichang.views.ActionCallback {
    final DynamicFragment fragment;
    final int index;

    DynamicItemTipsCallback(DynamicFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onAction() {
        PreferenceUtils.getInstance().putBoolean("dynamic_item_tip_shown_" + index, true);
    }
}
