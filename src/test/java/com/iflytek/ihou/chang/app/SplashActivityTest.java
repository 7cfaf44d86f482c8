package com.iflytek.ihou.chang.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/** The start: the launcher screen shows the splash, then moves on as SplashStartupTask decides. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the activity starts another screen, or gives up after 10 s. */
    static Intent waitForNextScreen(android.app.Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void firstStartShowsTheGuideAndWaitsForTheUser() throws Exception {
        // The preferences outlive a test run's application: start from a first run's state.
        PreferenceUtils.getInstance().putBoolean("splash_guide_shown", false);
        PreferenceUtils.getInstance().remove(UserAddress.class.getName());
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_guide_layout).getVisibility());
        assertNull(waitForNextScreen(activity));

        ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        pager.findViewById(R.id.guide_start).performClick();
        Intent next = waitForNextScreen(activity);
        assertNotNull(next);
        // No saved address and no located city: the city chooser comes next.
        assertEquals("com.iflytek.ichang.activity.main.SelectCityActivity", next.getComponent().getClassName());
    }

    @Test
    public void theWindowShowsNoTitleBarOfItsOwn() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(activity.getActionBar());
        assertTrue(activity.getWindow().hasFeature(android.view.Window.FEATURE_NO_TITLE));
    }

    @Test
    public void savedAddressMovesOnToTheHomeScreen() throws Exception {
        PreferenceUtils.getInstance().putBoolean("splash_guide_shown", true);
        UserAddress address = new UserAddress();
        address.latitude = 31.82;
        address.longitude = 117.22;
        address.city = "合肥";
        PreferenceUtils.getInstance().saveObject(address);

        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_content).getVisibility());

        Intent next = waitForNextScreen(activity);
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The startup work also asked the server for the splash picture.
        for (int i = 0; i < 100 && !server.calls.contains("splashPic"); i++) {
            Thread.sleep(50);
        }
        assertTrue(server.calls.contains("splashPic"));
    }
}
