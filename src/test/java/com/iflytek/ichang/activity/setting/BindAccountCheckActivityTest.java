package com.iflytek.ichang.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.iflytek.ichang.activity.AccountTestBase;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ihou.chang.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import appserver.AccountState;

/** Bind a phone to an account that has none: phone and password, then the code the server sends. */
@RunWith(RobolectricTestRunner.class)
public class BindAccountCheckActivityTest extends AccountTestBase {

    private BindAccountCheckActivity open() throws Exception {
        AccountState.Account eve = server.state.account.addAccount(null, "secret1", "Eve");
        eve.email = "eve@example.com";
        login("eve@example.com", "secret1");
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        account.findViewById(R.id.account_bind_phone).performClick();
        return Robolectric.buildActivity(BindAccountCheckActivity.class, waitForStarted()).setup().get();
    }

    private static void enter(BindAccountCheckActivity check, String phone) {
        ((EditText) check.findViewById(R.id.hint_text)).setText(phone);
        ((EditText) check.findViewById(R.id.account_edit)).setText("phonepw1");
        ((EditText) check.findViewById(R.id.confirmpasspord_input)).setText("phonepw1");
        check.findViewById(R.id.bind_account_check_btn).performClick();
    }

    @Test
    public void phoneIsBoundWithItsCodeAndPassword() throws Exception {
        BindAccountCheckActivity check = open();
        AccountState.Account eve = server.state.account.find("eve@example.com");
        enter(check, "13900000009");
        Intent next = waitForStarted();
        assertEquals(BindValidCodeActivity.class.getName(), next.getComponent().getClassName());

        final BindValidCodeActivity code = Robolectric.buildActivity(BindValidCodeActivity.class, next).setup().get();
        waitForCalls("getVerificationCode", 1);
        ((EditText) code.findViewById(R.id.valid_code_input)).setText(server.state.account.codes.get("13900000009"));
        code.findViewById(R.id.bind_button).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return code.isFinishing();
            }
        });

        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000009", eve.phone);
        assertEquals("phonepw1", eve.password);
        assertEquals("13900000009", UserManager.getInstance().getCurUser().getPhone());
        assertTrue(check.isFinishing());
    }

    @Test
    public void phoneOfAnotherAccountIsRefused() throws Exception {
        server.state.account.addAccount("13800000001", "secret1", "Alice");
        BindAccountCheckActivity check = open();
        enter(check, "13800000001");
        waitForCalls("checkPhone", 1);

        assertEquals("该手机号已被绑定，请更换其他手机号再试", ShadowToast.getTextOfLatestToast());
        assertNull(server.state.account.find("eve@example.com").phone);
    }
}
