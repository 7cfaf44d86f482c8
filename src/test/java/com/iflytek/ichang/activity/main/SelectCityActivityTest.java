package com.iflytek.ichang.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import com.iflytek.ichang.activity.AccountTestBase;
import com.iflytek.ichang.activity.studio.publish.PublishWorksActivityTest;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ihou.chang.app.R;
import com.iflytek.ihou.chang.app.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import appserver.AccountState;

/** Choosing a city: from the splash when no address is saved, and for the person info page. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest extends AccountTestBase {

    @Before
    public void start() throws Exception {
        PreferenceUtils.getInstance().putBoolean("splash_guide_shown", true);
        PreferenceUtils.getInstance().remove(UserAddress.class.getName());
    }

    @After
    public void stop() throws Exception {
        HomeActivityTest.closeAll();
    }

    /** Clicks the row of the city as the user would, once it shows on the screen. */
    private static void pick(Activity activity, String city) throws Exception {
        assertNotNull(HomeActivityTest.waitForText(activity, city));
        ListView list = (ListView) activity.findViewById(R.id.city_list);
        int position = Arrays.asList(activity.getResources().getStringArray(R.array.city_names)).indexOf(city);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    @Test
    public void chosenCityIsSavedAndAWorkPublishedThereIsListedNearby() throws Exception {
        // A user of 合肥 (the profile city registering there gives) is logged in on a first run.
        AccountState.Account me = loginAs("13900000041", "secret41", "小周");
        me.city = "合肥";
        SplashActivity splash = HomeActivityTest.open(SplashActivity.class, null);
        // No city is known and none is located: the splash gives up locating after 5 s.
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(SelectCityActivity.class.getName(), next.getComponent().getClassName());
        SelectCityActivity activity = HomeActivityTest.open(SelectCityActivity.class, next);
        assertNotNull(HomeActivityTest.waitForText(activity, "选择城市"));

        pick(activity, "合肥");

        UserAddress saved = PreferenceUtils.getInstance().getObject(UserAddress.class);
        assertEquals("合肥 31.821 117.227", saved.city + " " + saved.latitude + " " + saved.longitude);
        assertEquals("合肥", UserAddress.getMyAddress().city);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The home screen's session check tells the server where the user is; a work published now is sung there.
        HomeActivityTest.open(HomeActivity.class, home);
        waitForCalls("checkLogin", 1);
        PublishWorksActivityTest.onWifi();
        PublishWorksActivityTest.waitOutTheLastUpload();
        PublishWorksActivityTest.publish(PublishWorksActivityTest.open(PublishWorksActivityTest.recordedWork("S4001",
                "青花瓷", "ID3 sung in 合肥".getBytes("UTF-8"))), "");
        waitFor(() -> !server.state.home.works.isEmpty());

        // Opened again, the home screen's nearby works list it, measured from the chosen city.
        HomeActivity homeActivity = HomeActivityTest.openFromSplash();
        homeActivity.findViewById(R.id.nearby_tab).performClick();
        View cell = HomeActivityTest.waitForText(homeActivity.findViewById(2131165314), "青花瓷");
        while (cell.findViewById(R.id.distance_label) == null) {
            cell = (View) cell.getParent();
        }
        String distance = ((TextView) cell.findViewById(R.id.distance_label)).getText().toString();
        assertEquals("0m", distance);
    }

    @Test
    public void chosenForAPageTheCityIsReturnedNotSaved() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class)
                .putExtra(SelectCityActivity.EXTRA_FOR_RESULT, true);
        SelectCityActivity activity = HomeActivityTest.open(SelectCityActivity.class, intent);

        pick(activity, "上海");

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("上海", shadowOf(activity).getResultIntent().getStringExtra("selected_city"));
        assertNull(PreferenceUtils.getInstance().getObject(UserAddress.class));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
