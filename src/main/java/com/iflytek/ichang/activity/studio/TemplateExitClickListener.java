/*
 * Click handler that closes the template page through closePage, the same path the exit dialog's
 * confirm takes.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

final class TemplateExitClickListener implements View.OnClickListener
{
    final TemplateActivity activity;

    TemplateExitClickListener(TemplateActivity templateActivity)
    {
        activity = templateActivity;
    }

    public final void onClick(View view) {
        activity.closePage();
    }
}
