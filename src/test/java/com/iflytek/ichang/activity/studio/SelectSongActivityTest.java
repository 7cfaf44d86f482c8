package com.iflytek.ichang.activity.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ihou.chang.app.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

/** Choosing a song: the choose-song screen lists the songs the server recommends. */
@RunWith(RobolectricTestRunner.class)
public class SelectSongActivityTest {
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

    /**
     * Runs the main looper (its clock too, so layout passes happen) until the condition holds, or
     * gives up after 10 s.
     */
    static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    /** Lays the view's window out on a 480x800 screen and returns the visible texts under the view. */
    public static List<String> shown(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return texts(view);
    }

    /** The visible texts under a view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void listsTheRecommendedSongs() throws Exception {
        server.state.songs.addSong("Moonlight", "Ann Lee", 3, "la la");
        server.state.songs.addSong("River", "Bo Chen,Ann Lee", 4, "flow");
        final SelectSongActivity activity = Robolectric.buildActivity(SelectSongActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(com.iflytek.ihou.chang.app.R.id.listView);
        waitFor(() -> shown(list).contains("River"));
        List<String> shown = shown(list);
        assertTrue(shown.toString(), shown.contains("Moonlight"));
        assertTrue(shown.toString(), shown.contains("62.3K-Bo Chen,Ann Lee"));
        assertEquals(2, activity.songs.size());
    }

    @Test
    public void themeOpensItsSongs() throws Exception {
        server.state.songs.addSong("Moonlight", "Ann Lee", 3, "la la");
        server.state.songs.addTheme("Rivers", server.state.songs.addSong("River", "Bo Chen", 4, "flow"));
        final SelectSongActivity activity = Robolectric.buildActivity(SelectSongActivity.class).setup().get();
        final View theme = activity.findViewById(com.iflytek.ihou.chang.app.R.id.theme_view_1);
        waitFor(() -> shown(theme).contains("Rivers"));
        theme.performClick();
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeSongListActivity.class.getName(), next.getComponent().getClassName());
        ThemeSongListActivity songs = Robolectric.buildActivity(ThemeSongListActivity.class, next).setup().get();
        assertEquals("Rivers", ((android.widget.TextView) songs.getWindow().getDecorView().findViewById(com.iflytek.ihou.chang.app.R.id.titleView)).getText().toString());
        final View list = songs.findViewById(com.iflytek.ihou.chang.app.R.id.list_song);
        waitFor(() -> shown(list).contains("River"));
        assertTrue(shown(list).toString(), shown(list).contains("River") && !shown(list).contains("Moonlight"));
    }

    @Test
    public void aThemeWithoutADescriptionShowsNoText() throws Exception {
        server.state.songs.addTheme("Rivers", server.state.songs.addSong("River", "Bo Chen", 4, "flow")).remove("desc");
        final SelectSongActivity activity = Robolectric.buildActivity(SelectSongActivity.class).setup().get();
        final View theme = activity.findViewById(com.iflytek.ihou.chang.app.R.id.theme_view_1);
        waitFor(() -> shown(theme).contains("Rivers"));
        theme.performClick();
        final ThemeSongListActivity songs = Robolectric.buildActivity(ThemeSongListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The detail is fetched first, then the songs.
        final View list = songs.findViewById(com.iflytek.ihou.chang.app.R.id.list_song);
        waitFor(() -> shown(list).contains("River"));
        assertTrue(server.calls.contains("showSongListDetail"));
        assertEquals("", songs.descView.getText().toString());
    }

    @Test
    public void themeSongsOpenedWithoutAThemeSayItAndClose() throws Exception {
        ThemeSongListActivity songs = Robolectric.buildActivity(ThemeSongListActivity.class).setup().get();
        assertEquals("输入主题信息错误！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(songs.isFinishing());
    }
}
