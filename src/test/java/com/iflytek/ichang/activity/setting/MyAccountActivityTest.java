package com.iflytek.ichang.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.activity.AccountTestBase;
import com.iflytek.ihou.chang.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import appserver.AccountState;

/** My account shows the logged-in user; changing the password needs a phone on the account. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest extends AccountTestBase {

    @Test
    public void showsTheUserAndHowTheyLoggedIn() throws Exception {
        loginAs("13800000001", "secret1", "Alice");
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();

        assertEquals("Alice", ((TextView) account.findViewById(R.id.nickname_view)).getText().toString());
        assertEquals("13800000001", ((TextView) account.findViewById(R.id.account_contact_phone)).getText().toString());
        assertEquals("(手机号登录)", ((TextView) account.findViewById(R.id.login_type_view)).getText().toString());
        assertEquals(View.GONE, account.findViewById(R.id.account_no_contact).getVisibility());
    }

    @Test
    public void mailOnlyAccountGetsTheTipInsteadOfChangePassword() throws Exception {
        AccountState.Account eve = server.state.account.addAccount(null, "secret1", "Eve");
        eve.email = "eve@example.com";
        login("eve@example.com", "secret1");
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        assertEquals("(邮箱登录)", ((TextView) account.findViewById(R.id.login_type_view)).getText().toString());

        account.findViewById(R.id.change_password_view).performClick();
        assertEquals(account.getString(R.string.account_alter_password_tip), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
