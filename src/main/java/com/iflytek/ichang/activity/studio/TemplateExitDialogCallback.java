/*
 * Confirm action of the MV recording exit dialog; confirming closes the template page through
 * closePage.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.views.dialog.ConfirmListener;

/**
 * 退出mv录制
 *
 */
final class TemplateExitDialogCallback implements ConfirmListener
{
    final TemplateActivity activity;

    TemplateExitDialogCallback(TemplateActivity templateActivity)
    {
        activity = templateActivity;
    }

    @Override
    public final void onConfirm()
    {
        activity.closePage();
    }
}
