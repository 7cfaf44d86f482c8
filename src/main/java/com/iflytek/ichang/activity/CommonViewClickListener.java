/*
 * Reloads the vie screen's data by calling loadData on every click of the attached view.
 */
package com.iflytek.ichang.activity;

import android.view.View;

/**
 * Reloads the data on click.
 */
final class CommonViewClickListener implements View.OnClickListener {
    final CommonVieActivity activity;

    CommonViewClickListener(CommonVieActivity commonVieActivity) {
        activity = commonVieActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.loadData();
    }
}
