package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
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

/** Register: phone, the code the server sends, a password, then the profile. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends AccountTestBase {
    private static final String PHONE = "13900000002";

    private GetAuthCodeActivity enterPhone(String phone) throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.edit_register_phone)).setText(phone);
        register.findViewById(R.id.btn_register_next).performClick();
        Intent next = waitForStarted();
        assertEquals(GetAuthCodeActivity.class.getName(), next.getComponent().getClassName());
        GetAuthCodeActivity auth = Robolectric.buildActivity(GetAuthCodeActivity.class, next).setup().get();
        // The screen asks for a code as it opens.
        waitForCalls("getVerificationCode", 1);
        return auth;
    }

    private static void submit(GetAuthCodeActivity auth, String code, String password) {
        ((EditText) auth.findViewById(R.id.input_mobile)).setText(code);
        ((EditText) auth.findViewById(R.id.input_password)).setText(password);
        ((EditText) auth.findViewById(R.id.input_confirm)).setText(password);
        auth.findViewById(R.id.submit_button).performClick();
    }

    @Test
    public void newAccountIsCreatedLoggedInAndNamed() throws Exception {
        GetAuthCodeActivity auth = enterPhone(PHONE);
        assertTrue(auth.findViewById(R.id.input_register_password).isShown());
        submit(auth, server.state.account.codes.get(PHONE), "abc123");

        Intent next = waitForStarted();
        assertEquals(CompleteRegisterActivity.class.getName(), next.getComponent().getClassName());
        AccountState.Account created = server.state.account.find(PHONE);
        assertEquals("abc123", created.password);
        User user = UserManager.getInstance().getCurUser();
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(created.id, user.getId().intValue());
        assertEquals(created.token, user.getToken());

        final CompleteRegisterActivity complete = Robolectric.buildActivity(CompleteRegisterActivity.class, next).setup().get();
        ((EditText) complete.findViewById(R.id.register_nickname)).setText("Bobby");
        complete.findViewById(R.id.register_submit).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return complete.isFinishing();
            }
        });
        assertEquals("Bobby", created.nickname);
        assertEquals("male", created.gender);
        assertEquals("Bobby", UserManager.getInstance().getCurUser().getNickname());
    }

    @Test
    public void theRepeatedPasswordIsMaskedAsTyped() throws Exception {
        GetAuthCodeActivity auth = enterPhone(PHONE);
        EditText confirm = (EditText) auth.findViewById(R.id.input_confirm);
        confirm.setText("abc123");
        assertTrue(confirm.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void takenPhoneOrWrongCodeShowsTheMessage() throws Exception {
        server.state.account.addAccount("13800000001", "secret1", "Alice");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.edit_register_phone)).setText("13800000001");
        register.findViewById(R.id.btn_register_next).performClick();
        waitForCalls("checkPhone", 1);
        assertEquals(register.getString(0x7f080097), ShadowToast.getTextOfLatestToast());

        GetAuthCodeActivity auth = enterPhone(PHONE);
        String code = server.state.account.codes.get(PHONE);
        submit(auth, code.equals("000000") ? "111111" : "000000", "abc123");
        waitForCalls("userRegisterService", 1);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(server.state.account.find(PHONE));
        assertFalse(UserManager.getInstance().isLogin());
    }
}
