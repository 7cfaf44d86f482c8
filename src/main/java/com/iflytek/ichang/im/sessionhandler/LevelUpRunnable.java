/*
 * Posted by LevelUpHandler to the main thread, this runnable shows a LevelUpDialog with the pushed
 * info over the top activity of ActivityStack.
 */
package com.iflytek.ichang.im.sessionhandler;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.domain.PushLeveUpInfo;
import com.iflytek.ichang.views.dialog.LevelUpDialog;

/**
 * 描述:在当前页面弹出升级对话框
 */
final class LevelUpRunnable implements Runnable{

    final LevelUpHandler owner;
    final PushLeveUpInfo info;

    LevelUpRunnable( LevelUpHandler levelUpHandler, PushLeveUpInfo levelUpInfo) {
        owner = levelUpHandler;
        info = levelUpInfo;
    }

    @Override
    public final void run() {
        // The dialog is attached to whichever activity is on top when this runs, not the one on
        // top when the session arrived.
        LevelUpDialog levelUpDialog = new LevelUpDialog(ActivityStack.getInstance().peekTop());
        levelUpDialog.show(info);
    }
}
