package com.iflytek.ichang.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.iflytek.ichang.activity.AccountTestBase;
import com.iflytek.ihou.chang.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import appserver.AccountState;

/** Change password, reached from my account. */
@RunWith(RobolectricTestRunner.class)
public class AlterPasswordActivityTest extends AccountTestBase {

    private AlterPasswordActivity open() throws Exception {
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        account.findViewById(R.id.change_password_view).performClick();
        Intent next = waitForStarted();
        return Robolectric.buildActivity(AlterPasswordActivity.class, next).setup().get();
    }

    private static void type(AlterPasswordActivity alter, String old, String password) {
        ((EditText) alter.findViewById(R.id.old_password_edit)).setText(old);
        ((EditText) alter.findViewById(R.id.new_password_edit)).setText(password);
        ((EditText) alter.findViewById(R.id.confirm_password_edit)).setText(password);
        alter.findViewById(R.id.alter_password_submit_btn).performClick();
    }

    @Test
    public void newPasswordIsSetAndTheScreenCloses() throws Exception {
        AccountState.Account alice = loginAs("13800000001", "secret1", "Alice");
        final AlterPasswordActivity alter = open();

        type(alter, "secret1", "better22");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return alter.isFinishing();
            }
        });
        assertEquals("better22", alice.password);
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongOldPasswordShowsTheMessageAndKeepsThePassword() throws Exception {
        AccountState.Account alice = loginAs("13800000001", "secret1", "Alice");
        AlterPasswordActivity alter = open();

        type(alter, "secret0", "better22");
        waitForCalls("modifyPassword", 1);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("secret1", alice.password);
        assertFalse(alter.isFinishing());
    }
}
