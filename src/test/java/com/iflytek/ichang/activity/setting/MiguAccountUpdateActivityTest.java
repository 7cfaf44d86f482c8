package com.iflytek.ichang.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ichang.activity.AccountTestBase;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ihou.chang.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AccountState;

/** Account upgrade to a passport, asked for by the server: the phone's code and a new password. */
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

    /** The upgrade prompt, once shown. */
    private static Dialog prompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
            if (dialog.isShowing() && title != null && "账号升级".equals(title.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void anAccountThatNeedsTheUpgradeIsPromptedAtLaunchAndUpgraded() throws Exception {
        AccountState.Account alice = server.state.account.addAccount("13800000001", "secret1", "Alice");
        alice.needsUpgrade = true;
        login("13800000001", "secret1");
        // The home screen checks the session as it starts; the server asks for the upgrade.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> prompt() != null);
        Dialog prompt = prompt();
        assertEquals("你的账号需要升级为咪咕通行证后才能继续使用，现在升级吗？",
                ((TextView) prompt.findViewById(R.id.dialog_content)).getText().toString());
        ((LinearLayout) prompt.findViewById(R.id.dialog_buttons)).getChildAt(1).performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(MiguAccountUpdateActivity.class.getName(), next.getComponent().getClassName());

        MiguAccountUpdateActivity upgrade = Robolectric.buildActivity(MiguAccountUpdateActivity.class, next).setup().get();
        upgrade.findViewById(R.id.account_upgrade_getcode).performClick();
        waitForCalls("getVerificationCode", 1);
        submit(upgrade, server.state.account.codes.get("13800000001"), "pass2020", "pass2020");

        Intent done = waitForStarted();
        assertEquals(MiguAccountUpgradeSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("pass2020", alice.password);
        assertFalse(alice.needsUpgrade);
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
