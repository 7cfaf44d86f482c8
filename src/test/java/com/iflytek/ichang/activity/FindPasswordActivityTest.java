package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.iflytek.ihou.chang.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import appserver.AccountState;

/** Find password: the phone, the code the server sends, a new password. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest extends AccountTestBase {

    private FindPasswordActivity enterPhone(String phone) {
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        ((EditText) find.findViewById(R.id.phone_edit)).setText(phone);
        find.findViewById(R.id.next_button).performClick();
        return find;
    }

    @Test
    public void codeFromTheServerSetsTheNewPassword() throws Exception {
        AccountState.Account alice = server.state.account.addAccount("13800000001", "secret1", "Alice");
        final FindPasswordActivity find = enterPhone("13800000001");
        Intent next = waitForStarted();
        assertEquals(GetAuthCodeActivity.class.getName(), next.getComponent().getClassName());

        final GetAuthCodeActivity auth = Robolectric.buildActivity(GetAuthCodeActivity.class, next).setup().get();
        waitForCalls("getVerificationCode", 1);
        // The invite code is registration's only.
        assertFalse(auth.findViewById(R.id.input_register_password).isShown());
        ((EditText) auth.findViewById(R.id.input_mobile)).setText(server.state.account.codes.get("13800000001"));
        ((EditText) auth.findViewById(R.id.input_password)).setText("newpass9");
        ((EditText) auth.findViewById(R.id.input_confirm)).setText("newpass9");
        auth.findViewById(R.id.submit_button).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return auth.isFinishing();
            }
        });

        assertEquals("newpass9", alice.password);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // The whole recovery closes, the phone step with it.
        assertTrue(find.isFinishing());
    }

    @Test
    public void unknownPhoneShowsTheMessageAndGoesNoFurther() throws Exception {
        FindPasswordActivity find = enterPhone("13700000003");
        waitForCalls("checkPhone", 1);
        assertEquals(find.getString(0x7f080098), ShadowToast.getTextOfLatestToast());
        assertFalse(find.isFinishing());
        assertEquals(null, org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
