/*
 * Key handler for the connection-lost dialog shown by UserChatHandler: releasing the back key
 * closes both the dialog and the chat.
 */
package com.iflytek.ichang.activity.user;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class UserChatKeyListener
    implements DialogInterface.OnKeyListener
{
    final UserChatHandler handler;

    UserChatKeyListener(UserChatHandler paramUserChatHandler)
    {
        this.handler = paramUserChatHandler;
    }

    @Override
    public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
    {
        if ((4 == paramInt) && (1 == paramKeyEvent.getAction()))
        {
            this.handler.activity.dismissDialog();
            this.handler.activity.finish();
        }
        // Every key is consumed, including back key-down, so no key can dismiss the dialog in any
        // other way.
        return true;
    }
}
