package com.iflytek.ichang.activity.setting;

import static org.junit.Assert.assertEquals;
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

/** Change the bound phone: prove the old one by its code, then bind the new one by its code. */
@RunWith(RobolectricTestRunner.class)
public class BoundAccountCheckActivityTest extends AccountTestBase {

    private BoundAccountCheckActivity proveOldPhone(String phone) throws Exception {
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        account.findViewById(R.id.account_bind_phone).performClick();
        BoundAccountInfoActivity info = Robolectric.buildActivity(BoundAccountInfoActivity.class, waitForStarted()).setup().get();
        info.findViewById(R.id.submit_button).performClick();
        BoundAccountCheckActivity check = Robolectric.buildActivity(BoundAccountCheckActivity.class, waitForStarted()).setup().get();
        ((EditText) check.findViewById(R.id.account_input)).setText(phone);
        check.findViewById(R.id.get_code_button).performClick();
        waitForCalls("getVerificationCode", 1);
        return check;
    }

    @Test
    public void boundPhoneIsReplacedByANewOne() throws Exception {
        AccountState.Account alice = loginAs("13800000001", "secret1", "Alice");
        BoundAccountCheckActivity check = proveOldPhone("13800000001");
        ((EditText) check.findViewById(R.id.valid_code_input)).setText(server.state.account.codes.get("13800000001"));
        check.findViewById(R.id.submit_button).performClick();
        Intent next = waitForStarted();

        final BindValidCodeActivity bind = Robolectric.buildActivity(BindValidCodeActivity.class, next).setup().get();
        ((EditText) bind.findViewById(R.id.account_input)).setText("13900000004");
        bind.findViewById(R.id.get_code_button).performClick();
        waitForCalls("getVerificationCode", 2);
        ((EditText) bind.findViewById(R.id.valid_code_input)).setText(server.state.account.codes.get("13900000004"));
        bind.findViewById(R.id.bind_button).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bind.isFinishing();
            }
        });

        assertEquals("13900000004", alice.phone);
        assertEquals("13900000004", UserManager.getInstance().getCurUser().getPhone());
        assertTrue(check.isFinishing());
    }

    @Test
    public void wrongCodeForTheOldPhoneGoesNoFurther() throws Exception {
        AccountState.Account alice = loginAs("13800000001", "secret1", "Alice");
        BoundAccountCheckActivity check = proveOldPhone("13800000001");
        String code = server.state.account.codes.get("13800000001");
        ((EditText) check.findViewById(R.id.valid_code_input)).setText(code.equals("000000") ? "111111" : "000000");
        check.findViewById(R.id.submit_button).performClick();
        waitForCalls("accountVerify", 1);

        assertEquals(check.getString(R.string.validate_failed_change_style), ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.account.changeTokens.isEmpty());
        assertEquals("13800000001", alice.phone);
    }
}
