package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ihou.chang.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import appserver.AccountState;

/** Log in with account and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AccountTestBase {

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(LoginActivity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.login_account)).setText(account);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void rightPasswordLogsInSavesTheUserAndCloses() throws Exception {
        AccountState.Account alice = server.state.account.addAccount("13800000001", "secret1", "Alice");
        final LoginActivity activity = open();

        type(activity, "13800000001", "secret1");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        User user = UserManager.getInstance().getCurUser();
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(alice.id, user.getId().intValue());
        assertEquals("Alice", user.getNickname());
        assertEquals(alice.token, user.getToken());
        assertEquals(UserManager.ACCOUNT_TYPE_PHONE, user.getAccountType());
        // Saved: a new start reads the same session back from the database.
        assertEquals(alice.token, new UserManager().getCurUser().getToken());
    }

    @Test
    public void emptyOrWrongPasswordShowsTheMessageAndStays() throws Exception {
        server.state.account.addAccount("13800000001", "secret1", "Alice");
        LoginActivity activity = open();

        type(activity, "13800000001", "");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls.isEmpty());

        type(activity, "13800000001", "secret2");
        waitForCalls("login", 1);
        assertEquals(activity.getString(R.string.login_failed_incorrect), ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(activity.isFinishing());
    }
}
