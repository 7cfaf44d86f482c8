package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.iflytek.ichang.fragment.MyFollowsListFragment;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;

/** My follows: the follow tab reads version 3.0 of the follow list, the care-person picker the plain one. */
@RunWith(RobolectricTestRunner.class)
public class MyFollowsListActivityTest {
    static final int ME = PersonCenterActivityTest.ME;
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        server.state.person.addUser(ME, "Me");
        server.state.person.addUser(2002, "Singer");
        server.state.person.addUser(3003, "Drummer");
        server.state.person.addUser(4004, "Stranger");
        server.state.person.followsOf(ME).add(2002);
        server.state.person.followsOf(ME).add(3003);
        PersonCenterActivityTest.logIn(ME, "Me");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void bothVersionsOfTheFollowListShowWhomIFollow() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFollowsListActivity.class);
        final MyFollowsListActivity activity = Robolectric.buildActivity(MyFollowsListActivity.class, intent).setup().get();
        final MyFollowsListFragment follows = (MyFollowsListFragment)
                ((android.support.v4.app.FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.viwPager)).getAdapter()).getItem(2);
        PersonCenterActivityTest.waitFor(() -> "2\n关注".equals(activity.tabViews[2].getText().toString()));
        assertEquals("2\n关注", activity.tabViews[2].getText().toString());
        android.widget.ListView list = (android.widget.ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                follows.getView().findViewById(R.id.pullListView)).i();
        assertTrue(PersonCenterActivityTest.texts(list.getAdapter().getView(0, null, list)).contains("Singer"));
        assertTrue(PersonCenterActivityTest.texts(list.getAdapter().getView(1, null, list)).contains("Drummer"));

        // "Add to care" picks from the same follows, read in the plain list's shape.
        activity.rightButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        final MyCarePersonActivity picker = Robolectric.buildActivity(MyCarePersonActivity.class, next).setup().get();
        PersonCenterActivityTest.waitFor(() -> picker.follows.size() == 2);
        assertEquals("Singer", picker.follows.get(0).nickname);
        assertEquals("Drummer", picker.follows.get(1).nickname);
    }
}
