/*
 * Handles the buttons of the post-upload tip dialog: the button at index 1 opens ActDetailActivity
 * with the tip's uuid and url.
 */
package com.iflytek.ichang.upload;

import android.app.Dialog;

import com.iflytek.ichang.activity.ActDetailActivity;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class TipBoxDialogListener
        implements DialogButtonListener
{
    final UploadDataHandler owner;
    final String url;
    final String uuid;

    TipBoxDialogListener(UploadDataHandler paramUploadDataHandler, String paramString1, String paramString2)
    {
        this.owner = paramUploadDataHandler;
        this.url = paramString1;
        this.uuid = paramString2;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int which, Object obj)
    {
        // Any other index does nothing, and index 1 does nothing unless both url and uuid are
        // non-empty.
        if ((1 == which) && (StringUtils.isNotEmpty(this.url)) && (StringUtils.isNotEmpty(this.uuid))) {
            ActDetailActivity.open(this.uuid, this.url);
        }
    }

    @Override
    public final void onCancelDialog(Dialog paramDialog, Object paramObject) {}
}
