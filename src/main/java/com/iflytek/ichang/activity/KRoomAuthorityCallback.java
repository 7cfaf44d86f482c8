package com.iflytek.ichang.activity;

import android.app.Activity;

/**
 * What to do once {@link com.iflytek.ichang.domain.controller.KRoomAuthorityManager} has allowed a
 * KTV room action. It runs over the top activity; the session is null while no live session exists.
 */
public abstract class KRoomAuthorityCallback {

    /** Whether the starting screen is to be closed once the action has run. */
    protected final boolean closeStarter;
    /** The screen that asked for the check. */
    protected final Activity starter;

    public KRoomAuthorityCallback(boolean closeStarter, Activity starter) {
        this.closeStarter = closeStarter;
        this.starter = starter;
    }

    public abstract void execute(Activity context, KTVSession session);
}
