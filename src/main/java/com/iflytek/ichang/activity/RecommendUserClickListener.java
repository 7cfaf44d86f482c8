package com.iflytek.ichang.activity;

import android.view.View;

/**
 * the recommend user click to show recommend user page.
 */
final class RecommendUserClickListener implements View.OnClickListener {
    final CommonVieActivity activity;
    RecommendUserClickListener(CommonVieActivity commonVieActivity) {
        activity = commonVieActivity;
    }


    @Override
    public final void onClick(View view) {
        // Mode 4 is passed as is. The held activity is not used by this call.
        RecommendUserActivity.startWithMode(4);
    }
}
