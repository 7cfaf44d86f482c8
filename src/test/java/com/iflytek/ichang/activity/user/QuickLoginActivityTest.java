package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.ichang.activity.AccountTestBase;
import com.iflytek.ichang.activity.LoginActivity;
import com.iflytek.ichang.activity.TitleWebActivityTest;
import com.iflytek.ichang.activity.WebActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ihou.chang.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import appserver.AccountState;

/** Quick login from the login screen: phone and the SMS code the server sends. */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginActivityTest extends AccountTestBase {

    private QuickLoginActivity open(LoginActivity login) throws Exception {
        login.findViewById(R.id.login_quick).performClick();
        Intent next = waitForStarted();
        return Robolectric.buildActivity(QuickLoginActivity.class, next).setup().get();
    }

    private void requestCode(QuickLoginActivity quick, String phone) throws Exception {
        ((EditText) quick.findViewById(R.id.phone_quick_login_account_input)).setText(phone);
        quick.findViewById(R.id.phone_quick_login_code_button).performClick();
        waitForCalls("getVerificationCode", 1);
    }

    @Test
    public void codeFromTheServerLogsInAndClosesBothScreens() throws Exception {
        AccountState.Account alice = server.state.account.addAccount("13800000001", "secret1", "Alice");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final QuickLoginActivity quick = open(login);
        requestCode(quick, "13800000001");

        // A wrong code is answered as such and the screen stays.
        ((EditText) quick.findViewById(R.id.phone_quick_login_code_input)).setText("000000".equals(server.state.account.codes.get("13800000001")) ? "111111" : "000000");
        quick.findViewById(R.id.base_login_button).performClick();
        waitForCalls("qLogin", 1);
        assertEquals(quick.getString(2131230881), ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLogin());

        ((EditText) quick.findViewById(R.id.phone_quick_login_code_input)).setText(server.state.account.codes.get("13800000001"));
        quick.findViewById(R.id.base_login_button).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return quick.isFinishing();
            }
        });

        assertTrue(login.isFinishing());
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(alice.token, UserManager.getInstance().getCurUser().getToken());
    }

    @Test
    public void unregisteredPhoneGetsNoCode() throws Exception {
        QuickLoginActivity quick = open(Robolectric.buildActivity(LoginActivity.class).setup().get());
        requestCode(quick, "13700000003");

        assertEquals(quick.getString(2131230880), ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.account.codes.isEmpty());
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void theCodeButtonCountsDownFromSixtySeconds() throws Exception {
        server.state.account.addAccount("13800000001", "secret1", "Alice");
        QuickLoginActivity quick = open(Robolectric.buildActivity(LoginActivity.class).setup().get());
        requestCode(quick, "13800000001");
        TextView button = (TextView) quick.findViewById(R.id.phone_quick_login_code_button);
        assertEquals("60秒后重新获取", button.getText().toString());

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("1秒后重新获取", button.getText().toString());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(quick.getString(R.string.phone_quick_login_resend), button.getText().toString());
    }

    @Test
    public void theAgreementLinkOpensTheAgreementPage() throws Exception {
        QuickLoginActivity quick = open(Robolectric.buildActivity(LoginActivity.class).setup().get());
        quick.findViewById(R.id.phone_quick_login_agreement).performClick();
        Intent next = waitForStarted();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());

        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        WebView page = (WebView) web.findViewById(R.id.webView);
        assertEquals(server.baseUrl() + "/copyright/index.shtml", Shadows.shadowOf(page).getLastLoadedUrl());
        TitleWebActivityTest.showPage(page);
        assertEquals(Collections.singletonList("/copyright/index.shtml"), server.state.gallery.pagesServed);
        assertEquals(View.GONE, web.findViewById(R.id.progressView).getVisibility());
    }
}
