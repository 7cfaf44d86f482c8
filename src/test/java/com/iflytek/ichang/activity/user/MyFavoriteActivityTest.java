package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.iflytek.ichang.activity.AccountTestBase;
import com.iflytek.ichang.activity.PlayTestSupport;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ihou.chang.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My favourites: the works I keep on their pages, from the server; none shows the no-favourite hint. */
@RunWith(RobolectricTestRunner.class)
public class MyFavoriteActivityTest extends AccountTestBase {

    @Test
    public void aWorkKeptOnItsPageIsListed() throws Exception {
        PlayTestSupport.onWifi();
        PlayTestSupport.addSong(server, "w5", "月亮代表我的心", 5, "Singer");
        loginAs("13800000001", "secret1", "Me");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WorksDetailsActivity.start(caller, "w5");
        WorksDetailsActivity page = Robolectric.buildActivity(WorksDetailsActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        waitForCalls("favoredMVCheck", 1);
        page.findViewById(R.id.favorite_btn).performClick();
        waitForCalls("addFavoriteMV", 1);

        MyFavoriteActivity.start(caller);
        final MyFavoriteActivity activity = Robolectric.buildActivity(MyFavoriteActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        waitFor(() -> activity.items.size() == 1);
        assertTrue(PersonCenterActivityTest.texts(activity.adapter.getView(0, null, activity.pullListView))
                .containsAll(java.util.Arrays.asList("月亮代表我的心", "Singer")));

        // 我的 counts what the list holds.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((android.view.ViewGroup) home.findViewById(2131165977)).getChildAt(4).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final TextView count = (TextView) home.findViewById(R.id.mv_favor_count);
        waitFor(() -> "1".equals(count.getText().toString()));
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void noFavouritesShowsTheHint() throws Exception {
        loginAs("13800000001", "secret1", "Me");
        final MyFavoriteActivity activity = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
        waitFor(() -> activity.hintView.getState() == HintState.NO_FAVORITE);
        assertEquals(HintState.NO_FAVORITE, activity.hintView.getState());
        assertEquals(0, activity.items.size());
    }
}
