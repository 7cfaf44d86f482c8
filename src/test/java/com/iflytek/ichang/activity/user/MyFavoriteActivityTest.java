package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ihou.chang.app.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/** My favourites: the works I keep, from the server; none shows the no-favourite hint. */
@RunWith(RobolectricTestRunner.class)
public class MyFavoriteActivityTest {
    static final int ME = PersonCenterActivityTest.ME;
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        server.state.person.addUser(ME, "Me");
        PersonCenterActivityTest.logIn(ME, "Me");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheWorksIKeep() throws Exception {
        JSONObject work = new JSONObject(true);
        work.put("uuid", "w-1");
        work.put("name", "月亮代表我的心");
        work.put("nickname", "Singer");
        work.put("playCount", 12);
        server.state.person.itemsOf("favorites", ME).add(work);
        final MyFavoriteActivity activity = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
        PersonCenterActivityTest.waitFor(() -> activity.items.size() == 1);
        assertTrue(PersonCenterActivityTest.texts(activity.adapter.getView(0, null, activity.pullListView))
                .containsAll(java.util.Arrays.asList("月亮代表我的心", "Singer")));
    }

    @Test
    public void noFavouritesShowsTheHint() throws Exception {
        final MyFavoriteActivity activity = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
        PersonCenterActivityTest.waitFor(() -> activity.hintView.getState() == HintState.NO_FAVORITE);
        assertEquals(HintState.NO_FAVORITE, activity.hintView.getState());
        assertEquals(0, activity.items.size());
    }
}
