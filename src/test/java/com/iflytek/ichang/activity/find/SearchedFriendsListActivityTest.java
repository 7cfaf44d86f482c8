package com.iflytek.ichang.activity.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.AccountTestBase;
import com.iflytek.ichang.domain.User;
import com.iflytek.ihou.chang.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import appserver.AccountState;

/** Searching users by nickname from the find tab, and following one found. */
@RunWith(RobolectricTestRunner.class)
public class SearchedFriendsListActivityTest extends AccountTestBase {

    @Test
    public void theFindPagesSearchButtonOpensTheUserSearch() throws Exception {
        Intent find = new Intent(RuntimeEnvironment.getApplication(), FindFriendsActivity.class);
        find.putExtra("searchMode", 0);
        FindFriendsActivity page = Robolectric.buildActivity(FindFriendsActivity.class, find).setup().get();
        View search = page.findViewById(R.id.searchButton);
        assertTrue(search.getWidth() > 0);
        search.performClick();
        Intent intent = waitForStarted();
        assertEquals(SearchedFriendsListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("searchMode", 0));
    }

    private SearchedFriendsListActivity search(String keyword) throws Exception {
        // The find-friends page as FindFriendsActivity.launchWithTitle opens it; a tap on its search box.
        Intent find = new Intent(RuntimeEnvironment.getApplication(), FindFriendsActivity.class);
        find.putExtra("searchMode", 0);
        find.putExtra("find_title", (String) null);
        FindFriendsActivity page = Robolectric.buildActivity(FindFriendsActivity.class, find).setup().get();
        page.findViewById(R.id.searchInput).performClick();
        Intent intent = waitForStarted();
        assertEquals(SearchedFriendsListActivity.class.getName(), intent.getComponent().getClassName());
        SearchedFriendsListActivity screen = Robolectric.buildActivity(SearchedFriendsListActivity.class, intent)
                .setup().get();
        ((EditText) screen.findViewById(R.id.searchInput)).setText(keyword);
        screen.findViewById(R.id.searchResult).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static ListView list(SearchedFriendsListActivity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.searchedFriendsList)).getRefreshableView();
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof User) {
                names.add(((User) adapter.getItem(i)).getNickname());
            }
        }
        return names;
    }

    @Test
    public void nicknameSearchListsMatchingUsersAndFollowsOne() throws Exception {
        AccountState.Account me = loginAs("13800000001", "secret1", "me");
        AccountState.Account alice = server.state.account.addAccount("13800000002", "pw", "Alice");
        server.state.account.addAccount("13800000003", "pw", "alice wong");
        server.state.account.addAccount("13800000004", "pw", "Bob");

        SearchedFriendsListActivity screen = search(" ali ");
        final ListView list = list(screen);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return names(list).size() == 2;
            }
        });
        assertEquals("[Alice, alice wong]", names(list).toString());

        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("Alice", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        row.findViewById(R.id.user_action).performClick();
        waitForCalls("followUser", 1);
        assertTrue(server.state.person.isFollowing(me.id, alice.id));
        assertEquals("left", ((User) list.getAdapter().getItem(first)).friendStatus);
    }

    @Test
    public void noMatchShowsTheEmptyMessage() throws Exception {
        server.state.account.addAccount("13800000004", "pw", "Bob");

        final SearchedFriendsListActivity screen = search("zed");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View empty = screen.findViewById(R.id.id_7f070365);
                return empty != null && empty.isShown();
            }
        });
        assertEquals(screen.getString(2131231334),
                ((TextView) screen.findViewById(R.id.id_7f070365)).getText().toString());
        assertTrue(names(list(screen)).isEmpty());
    }

    @Test
    public void aRefreshOfTheFirstPageShowsTheUsersAnew() throws Exception {
        // A full first page, longer than the screen, so no second page is asked for.
        AccountState.Account first = server.state.account.addAccount("13800000100", "pw", "ali 0");
        for (int i = 1; i < 20; i++) {
            server.state.account.addAccount("138000001" + (i < 10 ? "0" : "") + i, "pw", "ali " + i);
        }
        SearchedFriendsListActivity screen = search("ali");
        final ListView list = list(screen);
        waitFor(() -> names(list).size() == 20);

        first.nickname = "alice";
        PullToRefreshListView refresh = (PullToRefreshListView) screen.findViewById(R.id.searchedFriendsList);
        refresh.s();
        waitFor(() -> names(list).contains("alice"));
        assertTrue(!refresh.isRefreshing());
    }
}
