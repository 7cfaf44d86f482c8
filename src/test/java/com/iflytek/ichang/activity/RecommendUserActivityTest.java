package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.ichang.activity.find.FindFriendsActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ihou.chang.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import appserver.AccountState;

/** Recommended users: the ones I don't follow yet, the most followed first; a tap follows one. */
@RunWith(RobolectricTestRunner.class)
public class RecommendUserActivityTest extends AccountTestBase {

    @Test
    public void listsTheMostFollowedUsersIDontFollowAndFollowsOne() throws Exception {
        AccountState.Account me = loginAs("13800000001", "secret1", "me");
        AccountState.Account alice = server.state.account.addAccount("13800000002", "pw", "Alice");
        AccountState.Account bob = server.state.account.addAccount("13800000003", "pw", "Bob");
        AccountState.Account carol = server.state.account.addAccount("13800000004", "pw", "Carol");
        AccountState.Account dan = server.state.account.addAccount("13800000005", "pw", "Dan");
        server.state.person.followsOf(me.id).add(dan.id);
        server.state.person.followsOf(alice.id).add(bob.id);
        server.state.person.followsOf(carol.id).add(bob.id);
        server.state.person.followsOf(bob.id).add(carol.id);

        // As the feed's recommend entry opens it, from the screen on top.
        Robolectric.buildActivity(FindFriendsActivity.class).setup();
        RecommendUserActivity.startWithMode(2);
        final RecommendUserActivity screen = Robolectric.buildActivity(RecommendUserActivity.class, waitForStarted()).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.users.size() == 3;
            }
        });
        List<String> names = new ArrayList<String>();
        for (User user : screen.users) {
            names.add(user.getNickname());
        }
        assertEquals("[Bob, Carol, Alice]", names.toString());

        View card = screen.adapter.getView(1, null, null);
        assertEquals("Carol", ((TextView) card.findViewById(R.id.nickname)).getText().toString());
        card.findViewById(R.id.follow_button).performClick();
        waitForCalls("followUser", 1);
        assertTrue(server.state.person.isFollowing(me.id, carol.id));
        // Carol follows no one back: the card now reads as followed.
        assertEquals("left", screen.users.get(1).friendStatus);
        Button button = (Button) screen.adapter.getView(1, null, null).findViewById(R.id.follow_button);
        assertEquals(button.getContext().getString(R.string.have_follow), button.getText().toString());
    }

    @Test
    public void severalUsersStandOnALine() throws Exception {
        loginAs("13800000001", "secret1", "me");
        for (int i = 2; i <= 4; i++) {
            server.state.account.addAccount("1380000000" + i, "pw", "User" + i);
        }
        Robolectric.buildActivity(FindFriendsActivity.class).setup();
        RecommendUserActivity.startWithMode(4);
        final RecommendUserActivity screen = Robolectric.buildActivity(RecommendUserActivity.class, waitForStarted()).setup().get();
        waitFor(() -> screen.users.size() == 3);
        android.view.ViewGroup grid = screen.gridRefresh.getRefreshableView();
        // Laid out on a 480 px wide screen, the first two cards stand side by side.
        com.iflytek.ichang.activity.studio.SelectSongActivityTest.shown(grid);
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        assertTrue(grid.getChildAt(1).getLeft() > grid.getChildAt(0).getLeft());
    }
}
