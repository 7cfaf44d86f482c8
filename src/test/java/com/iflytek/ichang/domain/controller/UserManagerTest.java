package com.iflytek.ichang.domain.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.iflytek.ichang.activity.AccountTestBase;
import com.iflytek.ihou.chang.app.IchangApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import appserver.AccountState;

/** The session check the start runs: a session the server still holds stays, one it dropped ends. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest extends AccountTestBase {

    @Test
    public void sessionCheckKeepsALiveSessionAndEndsADroppedOne() throws Exception {
        AccountState.Account alice = loginAs("13800000001", "secret1", "Alice");
        UserManager.getInstance().checkLoginStatus();
        waitForCalls("checkLogin", 1);
        assertTrue(UserManager.getInstance().isLogin());

        // Logged in elsewhere: the server holds a new token now.
        alice.token = "another-device";
        UserManager.getInstance().checkLoginStatus();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !UserManager.getInstance().isLogin();
            }
        });
        assertEquals(IchangApplication.getInstance().getString(2131230928), ShadowToast.getTextOfLatestToast());
        assertNull(new UserManager().getCurUser());
        assertFalse(UserManager.getInstance().isAccountPhoneBound());
    }
}
