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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.AccountState;

/** Account upgrade to a passport: the phone's code and a new password. */
@RunWith(RobolectricTestRunner.class)
public class MiguAccountUpdateActivityTest extends AccountTestBase {

    private MiguAccountUpdateActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiguAccountUpdateActivity.class);
        intent.putExtra("phone", UserManager.getInstance().getCurUser().getPhone());
        intent.putExtra("email", UserManager.getInstance().getCurUser().getEmail());
        MiguAccountUpdateActivity upgrade = Robolectric.buildActivity(MiguAccountUpdateActivity.class, intent).setup().get();
        upgrade.findViewById(R.id.account_upgrade_getcode).performClick();
        waitForCalls("getVerificationCode", 1);
        return upgrade;
    }

    private static void submit(MiguAccountUpdateActivity upgrade, String code, String password, String again) {
        ((EditText) upgrade.findViewById(R.id.et_account_upgrade_validcode)).setText(code);
        ((EditText) upgrade.findViewById(R.id.account_upgrade_new_password)).setText(password);
        ((EditText) upgrade.findViewById(R.id.account_upgrade_new_repassword)).setText(again);
        upgrade.findViewById(R.id.btn_account_upgrade_submit).performClick();
    }

    @Test
    public void upgradedWithTheCodeAndTheNewPassword() throws Exception {
        AccountState.Account alice = loginAs("13800000001", "secret1", "Alice");
        MiguAccountUpdateActivity upgrade = open();
        submit(upgrade, server.state.account.codes.get("13800000001"), "pass2020", "pass2020");

        Intent next = waitForStarted();
        assertEquals(MiguAccountUpgradeSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pass2020", alice.password);
        assertEquals(alice.passID, UserManager.getInstance().getCurUser().getPassID());
        assertTrue(UserManager.getInstance().getCurUser().isUpgradedAccount());
    }

    @Test
    public void passwordsThatDifferShowTheMessageAndSendNothing() throws Exception {
        AccountState.Account alice = loginAs("13800000001", "secret1", "Alice");
        MiguAccountUpdateActivity upgrade = open();
        submit(upgrade, server.state.account.codes.get("13800000001"), "pass2020", "pass2021");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("两次输入的密码不同！", ShadowToast.getTextOfLatestToast());
        assertEquals("secret1", alice.password);
        assertNull(alice.passID);
    }
}
