/*
 * Handles messages on the given looper for the local works screen. Messages 1 and 2 each show a
 * one-button notice dialog and store a preference flag saying that it was shown. Message 3 opens
 * either the publish screen or the template screen for the Works in message.obj, chosen by its
 * coverType. Other message codes are ignored.
 */
package com.iflytek.ichang.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.ichang.activity.studio.TemplateActivity;
import com.iflytek.ichang.activity.studio.publish.PublishWorksActivity;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;

final class SelectSongChildLocalHandler extends Handler {
    final SelectSongChildLocal local;

    public SelectSongChildLocalHandler(SelectSongChildLocal selectsongchildlocal, Looper looper) {
        super(looper);

        local = selectsongchildlocal;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1: // '\001'
                DialogUtils.showDialog(ViewUtils.getString(2131230854), ViewUtils.getString(2131231337), new String[]{
                    "\u77E5\u9053\u4E86"
                }, null, false, true, null);
                local.getHostContext();
                // The flag records that the notice was shown. This handler shows the dialog
                // whatever the flag's current value.
                PreferenceUtils.getInstance().putBoolean("local_record_memory_notify", true);
                break;

            case 2: // '\002'
                DialogUtils.showDialog(ViewUtils.getString(2131230854), ViewUtils.getString(2131231338), new String[]{
                    "\u77E5\u9053\u4E86"
                }, null, false, true, null);
                local.getHostContext();
                PreferenceUtils.getInstance().putBoolean("local_record_memory_limit_notify", true);
                break;

            case 3: // '\003'
                if (message.obj != null) {
                    Works works1 = (Works) message.obj;
                    // coverType 64 goes to publishing with programNo set to song and actNo
                    // cleared. Chorus works pass 128 instead of 0x8000 as the int argument.
                    if (64 == works1.coverType) {
                        works1.programNo = "song";
                        works1.actNo = null;
                        int i = 0x8000;
                        if (works1.isChorusType())
                            i = 128;
                        PublishWorksActivity.start(local.getHostContext(), i, works1);
                        break;
                    }
                    // coverType 128 clears both fields and opens the template screen tagged local.
                    // Any other coverType opens nothing.
                    if (128 == works1.coverType) {
                        works1.programNo = null;
                        works1.actNo = null;
                        TemplateActivity.start(local.getHostContext(), "local", works1);
                    }
                }
                break;
        }
    }
}
