/*
 * Click handler shared by the chat title buttons: the right button opens a two-entry menu answered
 * by UserChatMenuListener, and the back button acts like the system back key.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.utils.DialogUtils;

final class UserChatClickListener
    implements View.OnClickListener
{
    final UserChatActivity activity;

    UserChatClickListener(UserChatActivity paramUserChatActivity)
    {
        this.activity = paramUserChatActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        // Views are matched by identity, so any other view does nothing.
        if (paramView == this.activity.rightButton)
            DialogUtils.showResourceOptionsDialog(new int[] { R.string.im_report_user, 2131231070 }, new UserChatMenuListener(this.activity), null);
        else if (paramView == this.activity.backButton)
            this.activity.onBackPressed();
    }
}
