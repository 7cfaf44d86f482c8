package com.iflytek.ichang.domain.controller;

import com.iflytek.ichang.activity.ActDetailActivity;
import com.iflytek.ichang.domain.RecordOtherActivityInfo;
import com.iflytek.ichang.domain.User;

/**
 * The native side of an event page (ActDetailActivity): sign-in and joining checks, and calls back
 * into the page's JavaScript.
 */
public class ActManager {

    /** The request code a sign-in started from the page comes back with. */
    public static final int REQUEST_LOGIN = 0;

    protected final ActDetailActivity activity;

    public ActManager(ActDetailActivity activity) {
        this.activity = activity;
    }

    /** Joining needs a signed-in user; otherwise sign-in starts and the page reloads its tab after. */
    public boolean checkJoinAct() {
        if (UserManager.getInstance().isLogin()) {
            return true;
        }
        onClickLogin();
        return false;
    }

    /**
     * Whether joining goes through picking a song file of one's own; if so the picker has been
     * opened. Ordinary events sing in the app instead: the event is held for the next work published.
     */
    public boolean chooseAudio() {
        new RecordOtherActivityInfo(activity.getActInfo().uuid, "activity");
        return false;
    }

    /** Starts sign-in; the page refreshes its tabs when it comes back signed in. */
    public void onClickLogin() {
        activity.pendingLogin = true;
        UserManager.getInstance().login(REQUEST_LOGIN);
    }

    /** Subscribing to the event needs a signed-in user; the page is told the outcome. */
    public void onSubscribe() {
        if (checkJoinAct()) {
            User user = UserManager.getInstance().getCurUser();
            dealWithJSCallback("subscribe", 1, user.getId() + "");
        }
    }

    /** Calls function(type, 'param') in the page. */
    public void dealWithJSCallback(String function, int type, String param) {
        activity.loadUrl(String.format("javascript:%s(%d,'%s')", function, type, escape(param)));
    }

    /** Calls function(type, state, 'param') in the page. */
    public void dealWithJSCallback(String function, int type, int state, String param) {
        activity.loadUrl(String.format("javascript:%s(%d,%d,'%s')", function, type, state, escape(param)));
    }

    private static String escape(String param) {
        return param == null ? "" : param.replace("\\", "\\\\").replace("'", "\\'");
    }
}
