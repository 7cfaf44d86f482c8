package com.iflytek.ichang.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.activity.AccountTestBase;
import com.iflytek.ichang.activity.WebActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ihou.chang.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import appserver.AccountState;

/** My account shows the logged-in user and scrolls to its last platform; changing the password needs a phone on the account; platform binding. */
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
        // The page scrolls down to its last platform row, 新浪微博.
        ListView platforms = (ListView) account.findViewById(R.id.account_third_part_list);
        View sina = platforms.getChildAt(platforms.getChildCount() - 1);
        assertEquals("新浪微博", ((TextView) sina.findViewById(R.id.third_account_name)).getText().toString());
        assertTrue(scrolledIntoWindow(sina));
    }

    @Test
    public void aPhoneUnboundWhileAwayShowsAsUnboundOnReturn() throws Exception {
        AccountState.Account alice = server.state.account.addAccount("13800000001", "secret1", "Alice");
        alice.email = "alice@example.com";
        login("13800000001", "secret1");
        ActivityController<MyAccountActivity> account = Robolectric.buildActivity(MyAccountActivity.class).setup();
        account.pause().stop();
        UserManager.getInstance().refreshPassport(null, "alice@example.com", null);
        account.restart().start().resume();

        TextView phone = (TextView) account.get().findViewById(R.id.account_contact_phone);
        assertEquals(account.get().getString(R.string.account_unbound), phone.getText().toString());
    }

    /** Asks the page to bring the view on screen, as moving focus to it does; true once it lies in the window. */
    static boolean scrolledIntoWindow(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1] >= 0 && at[1] + view.getHeight() <= view.getRootView().getHeight();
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

    @Test
    public void taobaoIsBoundThroughItsSignInPage() throws Exception {
        AccountState.Account alice = loginAs("13800000001", "secret1", "Alice");
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        ListView platforms = (ListView) account.findViewById(R.id.account_third_part_list);
        // Taobao is the second platform of the list.
        platforms.performItemClick(platforms.getAdapter().getView(1, null, platforms), 1, 1);
        ShadowActivity.IntentForResult auth = Shadows.shadowOf(account).getNextStartedActivityForResult();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, auth.intent).setup().get();

        // The page signs in on the stand-in and sends the browser on with the Taobao user.
        WebView page = (WebView) web.findViewById(R.id.webView);
        HttpURLConnection signIn = (HttpURLConnection) new URL(Shadows.shadowOf(page).getLastLoadedUrl()).openConnection();
        signIn.getInputStream().close();
        Shadows.shadowOf(page).getWebViewClient().onPageStarted(page, signIn.getURL().toString(), null);
        assertTrue(web.isFinishing());
        Shadows.shadowOf(account).receiveResult(auth.intent, Shadows.shadowOf(web).getResultCode(), Shadows.shadowOf(web).getResultIntent());
        waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(Collections.singletonList("taobao"), alice.bindAccounts);
        assertEquals(Integer.valueOf(alice.id), server.state.account.openIds.get("taobao/淘宝用户1"));
        View row = platforms.getAdapter().getView(1, null, platforms);
        assertEquals("已绑定", ((TextView) row.findViewById(R.id.third_account_state)).getText().toString());
    }
}
