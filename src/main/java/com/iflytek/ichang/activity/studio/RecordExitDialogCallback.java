/*
 * Confirm action of the recording exit dialog. In challenge mode it shows a loading dialog and the
 * challenge tip and leaves the page open; otherwise it finishes the activity.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.views.dialog.ConfirmListener;

/**
 * 挑战赛录制回调
 *
 */
final class RecordExitDialogCallback implements ConfirmListener
{
    final SongRecordActivity activity;

    RecordExitDialogCallback(SongRecordActivity recordActivity)
    {
        activity = recordActivity;
    }

    @Override
    public final void onConfirm()
    {
        if (activity.challengeMode)
        {
            activity.showLoadingDialog3();
            activity.showChallengeTip(activity.getApplicationContext());
            return;
        } else
        {
            activity.finish();
            return;
        }
    }
}
