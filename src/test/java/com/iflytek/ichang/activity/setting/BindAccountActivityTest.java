package com.iflytek.ichang.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.iflytek.ichang.activity.AccountTestBase;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ihou.chang.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import appserver.AccountState;

/** Bind a phone when a screen asks for one (BindAccountActivity.start), confirmed on the code page. */
@RunWith(RobolectricTestRunner.class)
public class BindAccountActivityTest extends AccountTestBase {

    private BindAccountActivity open() throws Exception {
        AccountState.Account eve = server.state.account.addAccount(null, "secret1", "Eve");
        eve.email = "eve@example.com";
        login("eve@example.com", "secret1");
        // Started from the screen that needs a phone (the activity detail page does this).
        BindAccountActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        return Robolectric.buildActivity(BindAccountActivity.class, waitForStarted()).setup().get();
    }

    @Test
    public void phoneIsBoundAfterItsCodeIsConfirmed() throws Exception {
        BindAccountActivity bind = open();
        ((EditText) bind.findViewById(R.id.login_account)).setText("13900000005");
        bind.findViewById(R.id.get_code).performClick();
        waitForCalls("getVerificationCode", 1);
        ShadowActivity.IntentForResult request = Shadows.shadowOf(bind).getNextStartedActivityForResult();
        assertEquals(BindValidationActivity.class.getName(), request.intent.getComponent().getClassName());

        final BindValidationActivity validation = Robolectric.buildActivity(BindValidationActivity.class, request.intent).setup().get();
        // The code page shares the bind phone screen's layout: its own fields, not that screen's, show.
        assertFalse(validation.findViewById(R.id.bind_account_check_btn).isShown());
        assertTrue(validation.findViewById(2131099726).isShown());
        ((EditText) validation.findViewById(2131099726)).setText(server.state.account.codes.get("13900000005"));
        validation.findViewById(2131099730).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return validation.isFinishing();
            }
        });

        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(validation).getResultCode());
        assertEquals("13900000005", server.state.account.find("eve@example.com").phone);
        assertEquals("13900000005", UserManager.getInstance().getCurUser().getPhone());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        BindAccountActivity bind = open();
        ((EditText) bind.findViewById(R.id.login_account)).setText("13900000005");
        bind.findViewById(R.id.get_code).performClick();
        waitForCalls("getVerificationCode", 1);
        Intent next = Shadows.shadowOf(bind).getNextStartedActivityForResult().intent;
        BindValidationActivity validation = Robolectric.buildActivity(BindValidationActivity.class, next).setup().get();
        String code = server.state.account.codes.get("13900000005");
        ((EditText) validation.findViewById(2131099726)).setText(code.equals("000000") ? "111111" : "000000");
        validation.findViewById(2131099730).performClick();
        waitForCalls("checkVerificationCode", 1);

        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(server.state.account.find("eve@example.com").phone);
        assertTrue(!validation.isFinishing());
    }
}
