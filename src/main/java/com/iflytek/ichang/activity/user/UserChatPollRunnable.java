/*
 * Schedules a code-4 message with no entity 300 ms later when chatInput.isAvailable(1) holds;
 * UserChatHandler then only scrolls the list to its end.
 */
package com.iflytek.ichang.activity.user;

final class UserChatPollRunnable
    implements Runnable
{
    final UserChatActivity activity;

    UserChatPollRunnable(UserChatActivity paramUserChatActivity)
    {
        this.activity = paramUserChatActivity;
    }

    @Override
    public final void run()
    {
        if (this.activity.chatInput.isAvailable(1))
            this.activity.uiHandler.sendEmptyMessageDelayed(4, 300L);
    }
}
