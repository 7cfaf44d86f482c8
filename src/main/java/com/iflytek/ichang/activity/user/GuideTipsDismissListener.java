/*
 * Click handler for the inflated tip view that GuideTipsShower adds. A click dismisses the whole
 * ShowTipsView that the view belongs to.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.views.ShowTipsView;

final class GuideTipsDismissListener implements View.OnClickListener {
    final GuideTipsShower owner;
    final ShowTipsView tipsView;

    GuideTipsDismissListener(GuideTipsShower guideTipsShower, ShowTipsView showTipsView) {
        this.owner = guideTipsShower;
        this.tipsView = showTipsView;
    }

    @Override
    public final void onClick(View view) {
        this.tipsView.dismiss();
    }
}
