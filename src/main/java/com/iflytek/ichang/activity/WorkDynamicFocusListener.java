/*
 * Focus listener for the recommendation input that sets the window's soft-input mode to 5 when the
 * view gains focus.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class WorkDynamicFocusListener implements android.view.View.OnFocusChangeListener {
    final RecommendWorkDynamicActivity activity;

    WorkDynamicFocusListener(RecommendWorkDynamicActivity recommendworkdynamicactivity) {
        activity = recommendworkdynamicactivity;
    }

    @Override
    public final void onFocusChange(View view, boolean flag) {
        // Losing focus leaves the soft-input mode as it was.
        if (flag) {
            activity.getWindow().setSoftInputMode(5);
        }
    }
}
