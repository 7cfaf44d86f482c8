package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ihou.chang.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        final String incorrect = activity.getString(R.string.login_failed_incorrect);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return incorrect.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aWeiboAccountKnownHereLogsInWithTheWeiboButton() throws Exception {
        // This device signed in to Weibo before as "weibo-42"; the server knows that account.
        RuntimeEnvironment.getApplication().getSharedPreferences("umeng_socialize_accounts", Context.MODE_PRIVATE)
                .edit().putString("SINA.uid", "weibo-42").commit();
        AccountState.Account bob = server.state.account.addAccount(null, "", "Bob");
        server.state.account.openIds.put("sina/weibo-42", bob.id);
        final LoginActivity activity = open();

        activity.findViewById(R.id.login_sina).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        assertEquals(bob.id, UserManager.getInstance().getCurUser().getId().intValue());
        assertEquals(bob.token, UserManager.getInstance().getCurUser().getToken());
    }

    @Test
    public void aNewQqAccountIsRegisteredWithTheNicknameGivenAndLogsInAgainWithQq() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        LoginActivity login = open();
        login.findViewById(R.id.login_qq).performClick();
        Intent next = waitForStarted();
        assertEquals(CompleteRegisterActivity.class.getName(), next.getComponent().getClassName());
        CompleteRegisterActivity complete = Robolectric.buildActivity(CompleteRegisterActivity.class, next).setup().get();

        ((EditText) complete.findViewById(R.id.register_nickname)).setText("QqFan");
        complete.findViewById(R.id.register_submit).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserManager.getInstance().isLogin();
            }
        });
        assertEquals("QqFan", UserManager.getInstance().getCurUser().getNickname());
        // My account shows the QQ account bound (QQ is the third platform of the list).
        ListView platforms = (ListView) Robolectric.buildActivity(com.iflytek.ichang.activity.setting.MyAccountActivity.class)
                .setup().get().findViewById(R.id.account_third_part_list);
        View row = platforms.getAdapter().getView(2, null, platforms);
        assertEquals("QQ账号 已绑定", ((TextView) row.findViewById(R.id.third_account_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.third_account_state)).getText());
        int id = UserManager.getInstance().getCurUser().getId();

        // Logged out, the QQ button logs in to the same account.
        UserManager.getInstance().clearCurUser();
        final LoginActivity again = open();
        again.findViewById(R.id.login_qq).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.isFinishing();
            }
        });
        assertEquals(id, UserManager.getInstance().getCurUser().getId().intValue());
        assertEquals(1, server.state.account.openIds.size());
    }
}
