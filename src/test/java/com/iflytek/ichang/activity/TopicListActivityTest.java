package com.iflytek.ichang.activity;

import static com.iflytek.ichang.activity.studio.SelectSongActivityTest.texts;
import static com.iflytek.ichang.fragment.DynamicFragmentTest.idleUntil;
import static com.iflytek.ichang.fragment.DynamicFragmentTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.domain.TopicTag;
import com.iflytek.ichang.fragment.HotWorksFragmentAccess;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import appserver.AppServer;
import appserver.FeedState;

/** The hot topics, the works sung for a topic, hottest first, and the persons who sang for it. */
@RunWith(RobolectricTestRunner.class)
public class TopicListActivityTest {
    private AppServer server;
    private FeedState feed;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        feed = server.state.feed;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void topicTileOpensItsHottestWorks() throws Exception {
        signIn(feed, 7, "me");
        feed.addUser(8, "singer", "t8");
        feed.addTopic("Summer", "songs of summer", false, true);
        feed.addTopic("Hidden", "not recommended", true, false);
        feed.addWork("Summer", 8, "Sunny", 5);
        feed.addWork("Summer", 8, "Beach", 40);
        feed.addWork("Hidden", 8, "Other", 99);

        final TopicListActivity topics = Robolectric.buildActivity(TopicListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TopicListActivity.class)).setup().get();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return topics.topics.size() > 0;
            }
        });
        assertEquals(1, topics.topics.size());
        assertEquals("Summer", ((TopicTag) topics.topics.get(0)).name);

        ListView list = ((PullToRefreshListView) topics.findViewById(R.id.listView)).getRefreshableView();
        View tile = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The tile shows the topic's poster, from the stand-in.
        final android.widget.ImageView poster = (android.widget.ImageView) tile.findViewById(R.id.posterView);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return poster.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                        && ((android.graphics.drawable.BitmapDrawable) poster.getDrawable()).getBitmap().getWidth() == 320;
            }
        });
        assertEquals(120, ((android.graphics.drawable.BitmapDrawable) poster.getDrawable()).getBitmap().getHeight());
        tile.findViewById(R.id.container).performClick();
        Intent next = shadowOf(topics).getNextStartedActivity();
        assertEquals(HotTopicWorksActivity.class.getName(), next.getComponent().getClassName());

        final HotTopicWorksActivity works = Robolectric.buildActivity(HotTopicWorksActivity.class, next).setup().get();
        assertEquals("Summer", works.titleView.getText().toString());
        final GridView grid = HotWorksFragmentAccess.grid(works.fragments[0]);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return names(grid).size() == 2;
            }
        });
        List<String> names = names(grid);
        assertEquals("Beach", names.get(0));
        assertEquals("Sunny", names.get(1));

        // 最新: the pager moves on as it is drawn, and the pink underline follows it under 最新.
        ViewGroup tabs = works.tabIndicator;
        tabs.getChildAt(1).performClick();
        Bitmap shot = Bitmap.createBitmap(tabs.getRootView().getWidth(), tabs.getRootView().getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            tabs.getRootView().draw(new Canvas(shot));
        }
        int[] at = new int[2];
        tabs.getLocationInWindow(at);
        int line = shot.getPixel(at[0] + 3 * tabs.getWidth() / 4, at[1] + tabs.getHeight() - 2);
        assertTrue(Color.red(line) > 200 && Color.green(line) < 60);
    }

    @Test
    public void personsOfATagAreThoseWhoSangForIt() throws Exception {
        signIn(feed, 7, "me");
        feed.addUser(8, "singer", "t8");
        feed.addUser(9, "other", "t9");
        feed.addWork("Summer", 8, "Sunny", 5);
        feed.addWork("Summer", 8, "Beach", 40);
        feed.addWork("Winter", 9, "Snow", 1);

        feed.addTopic("Summer", "songs of summer", true, false);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HostTagActivity.class);
        open.putExtra("title", "Summer");
        HostTagActivity tagPage = Robolectric.buildActivity(HostTagActivity.class, open).setup().get();
        tagPage.rightButton.performClick();
        Intent next = shadowOf(tagPage).getNextStartedActivity();
        assertEquals(PersonsOfTagActivity.class.getName(), next.getComponent().getClassName());
        final PersonsOfTagActivity persons = Robolectric.buildActivity(PersonsOfTagActivity.class, next).setup().get();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return persons.users.size() > 0;
            }
        });
        assertEquals("#Summer#", ((TextView) persons.findViewById(R.id.tag_title)).getText().toString());
        assertEquals(1, persons.users.size());
        ListView list = (ListView) persons.findViewById(R.id.list);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("singer", ((TextView) row.findViewById(R.id.nickname_view)).getText().toString());
    }

    @Test
    public void aTopicsTagPageOpensWithItsDescription() throws Exception {
        signIn(feed, 7, "me");
        feed.addTopic("Summer", "songs of summer", false, true);
        final TopicListActivity topics = Robolectric.buildActivity(TopicListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TopicListActivity.class)).setup().get();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return topics.topics.size() > 0;
            }
        });

        // The topic list told the app the tag: its page shows the tag's description from it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HostTagActivity.class);
        open.putExtra("title", "Summer");
        HostTagActivity tagPage = Robolectric.buildActivity(HostTagActivity.class, open).setup().get();
        assertEquals("songs of summer", ((TextView) tagPage.findViewById(R.id.desc)).getText().toString());
    }

    @Test
    public void aTopicsTagPageShowsItsDescriptionAboveItsWorks() throws Exception {
        signIn(feed, 7, "me");
        feed.addTopic("Summer", "songs of summer", false, true);
        final TopicListActivity topics = Robolectric.buildActivity(TopicListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TopicListActivity.class)).setup().get();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return topics.topics.size() > 0;
            }
        });

        Intent open = new Intent(RuntimeEnvironment.getApplication(), HostTagActivity.class);
        open.putExtra("title", "Summer");
        HostTagActivity tagPage = Robolectric.buildActivity(HostTagActivity.class, open).setup().get();
        ListView list = (ListView) ((com.iflytek.ichang.views.PullToRefreshSpecialListView) tagPage.fragments[0].getView()
                .findViewById(R.id.fragment_hot_chorlis_pullrefreshlistview)).getRefreshableView();
        TextView desc = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tag_header_songer_num);
        assertEquals("songs of summer", desc.getText().toString());
        assertEquals(View.VISIBLE, desc.getVisibility());
    }

    @Test
    public void aTagPagesHostTabListsItsWorksHottestFirst() throws Exception {
        signIn(feed, 7, "me");
        feed.addUser(8, "singer", "t8");
        feed.addTopic("Summer", "songs of summer", true, false);
        feed.addWork("Summer", 8, "Sunny", 5);
        feed.addWork("Summer", 8, "Beach", 40);

        // Not known to the app yet: the host tab's list waits for tagDetail, then loads.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HostTagActivity.class);
        open.putExtra("title", "Summer");
        final HostTagActivity tagPage = Robolectric.buildActivity(HostTagActivity.class, open).setup().get();
        final View host = tagPage.fragments[0].getView();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texts(host).contains("Beach");
            }
        });
        List<String> shown = texts(host);
        assertEquals(shown.toString(), shown.indexOf("Beach") + 2, shown.indexOf("Sunny"));
        assertEquals(shown.toString(), -1, shown.indexOf("正在加载..."));
    }

    @Test
    public void aTagPageWhoseDetailFailsStillListsItsHostWorks() throws Exception {
        signIn(feed, 7, "me");
        feed.addUser(8, "singer", "t8");
        feed.addWork("Autumn", 8, "Leaves", 5);

        // No topic of that name: tagDetail is refused, and the host tab loads its works anyway.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HostTagActivity.class);
        open.putExtra("title", "Autumn");
        final HostTagActivity tagPage = Robolectric.buildActivity(HostTagActivity.class, open).setup().get();
        final View host = tagPage.fragments[0].getView();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texts(host).contains("Leaves");
            }
        });
        assertTrue(texts(host).toString(), texts(host).contains("Leaves"));
    }

    static List<String> names(GridView grid) {
        List<String> names = new ArrayList<String>();
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                names.add(((TextView) adapter.getView(i, null, grid).findViewById(R.id.opus_name)).getText().toString());
            }
        }
        return names;
    }
}
