package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.AccountTestBase;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.fragment.MyFollowsListFragment;
import com.iflytek.ihou.chang.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import appserver.AccountState;

/** My follows: the special-care, friends and follows tabs, each from its own list on the server. */
@RunWith(RobolectricTestRunner.class)
public class MyFollowsListActivityTest extends AccountTestBase {

    /** Follows the user with their person center's follow button. */
    public static void follow(int uid) throws Exception {
        final PersonCenterActivity center = PersonCenterActivityTest.open(uid);
        waitFor(() -> center.user != null);
        center.findViewById(R.id.followBtn).performClick();
        waitFor(() -> "left".equals(center.followStatus) || "both".equals(center.followStatus));
    }

    /** The nicknames the tab's list shows. */
    private static List<String> rows(MyFollowsListActivity activity, int tab) {
        MyFollowsListFragment page = (MyFollowsListFragment) ((android.support.v4.app.FragmentPagerAdapter)
                ((ViewPager) activity.findViewById(R.id.viwPager)).getAdapter()).getItem(tab);
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.pullListView)).getRefreshableView();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) != null) {
                rows.add(((com.iflytek.ichang.domain.User) list.getAdapter().getItem(i)).getNickname());
            }
        }
        return rows;
    }

    @Test
    public void friendsAreThoseWhoFollowBackAndSpecialCareIsPickedFromMyFollows() throws Exception {
        AccountState.Account me = server.state.account.addAccount("13800000001", "secret1", "Me");
        AccountState.Account singer = server.state.account.addAccount("13800000002", "secret2", "Singer");
        AccountState.Account drummer = server.state.account.addAccount("13800000003", "secret3", "Drummer");
        login("13800000002", "secret2");
        follow(me.id);
        UserManager.getInstance().clearCurUser();
        login("13800000001", "secret1");
        follow(singer.id);
        follow(drummer.id);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MyFollowsListActivity.start(caller);
        final MyFollowsListActivity activity = Robolectric.buildActivity(MyFollowsListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        waitFor(() -> "1\n好友".equals(activity.tabViews[1].getText().toString())
                && "2\n关注".equals(activity.tabViews[2].getText().toString()));
        assertEquals("[Singer]", rows(activity, 1).toString());
        assertEquals("[Singer, Drummer]", rows(activity, 2).toString());
        assertEquals("0\n特别关心", activity.tabViews[0].getText().toString());

        // "Add to care" picks from my follows (the plain follow list); the pick is cared for specially.
        activity.rightButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        final MyCarePersonActivity picker = Robolectric.buildActivity(MyCarePersonActivity.class, next).setup().get();
        waitFor(() -> picker.follows.size() == 2);
        ListView follows = (ListView) picker.findViewById(R.id.listView);
        follows.performItemClick(null, follows.getHeaderViewsCount() + 1, 1);
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitFor(() -> "1\n特别关心".equals(activity.tabViews[0].getText().toString()));
        assertEquals("[Drummer]", rows(activity, 0).toString());
        assertTrue(server.state.feed.specialFollows.get(me.id).contains(drummer.id));
    }

    @Test
    public void theFollowsTabShowsNoneOnceTheLastFollowIsGone() throws Exception {
        AccountState.Account me = loginAs("13800000001", "secret1", "Me");
        AccountState.Account singer = server.state.account.addAccount("13800000002", "secret2", "Singer");
        follow(singer.id);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MyFollowsListActivity.start(caller);
        final MyFollowsListActivity activity = Robolectric.buildActivity(MyFollowsListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        waitFor(() -> "1\n关注".equals(activity.tabViews[2].getText().toString()));

        // Unfollowed from another phone; pulling the follows tab down reloads it with no one left.
        server.state.person.followsOf(me.id).remove(singer.id);
        MyFollowsListFragment page = (MyFollowsListFragment) ((android.support.v4.app.FragmentPagerAdapter)
                ((ViewPager) activity.findViewById(R.id.viwPager)).getAdapter()).getItem(2);
        ((PullToRefreshListView) page.getView().findViewById(R.id.pullListView)).setRefreshing(true);
        waitFor(() -> "0\n关注".equals(activity.tabViews[2].getText().toString()));
        assertEquals("[]", rows(activity, 2).toString());
    }
}
