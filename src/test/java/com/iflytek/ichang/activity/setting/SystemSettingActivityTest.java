package com.iflytek.ichang.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.iflytek.ichang.activity.AccountTestBase;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ihou.chang.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AccountState;

/** Log out from the settings. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest extends AccountTestBase {

    @Test
    public void logoutEndsTheSessionOnBothSidesAndGoesHome() throws Exception {
        AccountState.Account alice = loginAs("13800000001", "secret1", "Alice");
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        View logout = settings.findViewById(R.id.setting_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        Intent next = waitForStarted();

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLogin());
        assertNull(alice.token);
        assertEquals(Integer.valueOf(alice.id), server.state.account.logouts.get(0));
        // The saved session is gone too: a new start finds nobody.
        assertNull(new UserManager().getCurUser());
        // Logged out, the settings offer no logout.
        SystemSettingActivity again = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.setting_logout).getVisibility());
    }

    @Test
    public void serverDownKeepsTheSessionAndSaysSo() throws Exception {
        AccountState.Account alice = loginAs("13800000001", "secret1", "Alice");
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        server.stop();

        settings.findViewById(R.id.setting_logout).performClick();
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("注销失败");
            }
        });
        assertEquals(true, UserManager.getInstance().isLogin());
        assertEquals(alice.token, UserManager.getInstance().getCurUser().getToken());
    }
}
