/*
 * Passes the position of a tapped template row to tryMakeMv; the row view and the row id are not
 * used.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;
import android.widget.AdapterView;

final class TemplateItemClickListener implements
        AdapterView.OnItemClickListener {
    final TemplateActivity activity;

    TemplateItemClickListener(TemplateActivity templateActivity) {
        activity = templateActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        activity.tryMakeMv(i);
    }
}
