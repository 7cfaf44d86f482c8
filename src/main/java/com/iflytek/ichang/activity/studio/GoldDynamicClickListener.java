/*
 * Ties one gold battle dynamic to a view, so that clicking it opens PersonCenterActivity for that
 * dynamic's uid using the gold screen's context.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.domain.GoldBattleDynamic;

final class GoldDynamicClickListener implements View.OnClickListener {
    final SingForGoldActivity activity;
    final GoldBattleDynamic dynamic;

    GoldDynamicClickListener(SingForGoldActivity activity, GoldBattleDynamic dynamic) {
        this.activity = activity; this.dynamic = dynamic;
    }

    @Override
    public final void onClick(View view) {
        PersonCenterActivity.start(activity.context, dynamic.getUid());
    }
}
