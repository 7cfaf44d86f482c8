package com.iflytek.ichang.activity.studio;

import static com.iflytek.ichang.activity.studio.SelectSongActivityTest.shown;
import static com.iflytek.ichang.activity.studio.SelectSongActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.iflytek.ichang.fragment.SearchFragment;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import appserver.AppServer;

/** Searching songs: the keyword typed in the search screen goes to the server's catalogue search. */
@RunWith(RobolectricTestRunner.class)
public class SearchCenterActivityTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        server.state.songs.addSong("Moonlight", "Ann Lee", 3, "la la");
        server.state.songs.addSong("River", "Bo Chen", 4, "flow");
        server.state.songs.addSong("Moon River", "Cai Wen", 4, "wide");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static SearchCenterActivity search(String keyword) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchCenterActivity.class).putExtra("MODE", 32768);
        final SearchCenterActivity activity = Robolectric.buildActivity(SearchCenterActivity.class, intent).setup().get();
        type(activity, keyword);
        return activity;
    }

    /** Types the keyword into the search box and presses the keyboard's search key. */
    private static void type(SearchCenterActivity activity, String keyword) {
        EditText box = (EditText) activity.findViewById(R.id.id_7f07039b);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static View resultsOf(SearchCenterActivity activity) {
        SearchFragment results = (SearchFragment) activity.getSupportFragmentManager().findFragmentByTag("SearchFragment");
        return results == null ? null : results.getView();
    }

    /** Searches the keyword and sings the first song found: the record-mode chooser that opens. */
    static SelectRecordModeActivity singFirstFound(String keyword) throws Exception {
        final SearchCenterActivity activity = search(keyword);
        waitFor(() -> resultsOf(activity) != null && SongDownloadTest.withText(resultsOf(activity), "演唱") != null);
        SongDownloadTest.withText(resultsOf(activity), "演唱").performClick();
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(SelectRecordModeActivity.class, next).setup().get();
    }

    @Test
    public void keywordShowsTheMatchingSongs() throws Exception {
        final SearchCenterActivity activity = search("moon");
        waitFor(() -> resultsOf(activity) != null && shown(resultsOf(activity)).contains("Moon River"));
        List<String> shown = shown(resultsOf(activity));
        assertTrue(shown.toString(), shown.contains("Moonlight"));
        assertTrue(shown.toString(), shown.contains("Moon River"));
        assertTrue(shown.toString(), !shown.contains("River"));
        assertEquals("moon", server.state.songs.searched.get(0));
    }

    @Test
    public void aSecondSearchGivesItsOwnResults() throws Exception {
        final SearchCenterActivity activity = search("moon");
        waitFor(() -> resultsOf(activity) != null && shown(resultsOf(activity)).contains("Moonlight"));

        // Typed again, the word's matches come first; the first row searches the words typed.
        ((EditText) activity.findViewById(R.id.id_7f07039b)).setText("river");
        final android.widget.ListView matches = (android.widget.ListView) activity.findViewById(R.id.matchListView);
        waitFor(() -> matches.isShown() && matches.getCount() > 0);
        matches.performItemClick(null, 0, 0);
        waitFor(() -> shown(resultsOf(activity)).contains("River"));
        assertTrue(shown(resultsOf(activity)).toString(), !shown(resultsOf(activity)).contains("Moonlight"));
        assertEquals("river", server.state.songs.searched.get(server.state.songs.searched.size() - 1));
    }

    @Test
    public void searchedWordsAreKeptInTheHistoryUntilTheyAreCleared() throws Exception {
        for (final String word : new String[] {"moon", "river", "wide", "flow"}) {
            search(word);
            waitFor(() -> String.valueOf(com.iflytek.ichang.utils.PreferenceUtils.getInstance().getString("artist_song_search_history")).startsWith(word));
        }

        // Back on the search page the last three words are listed; 更多搜索记录 lists all four
        // with the clear row, which asks first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchCenterActivity.class).putExtra("MODE", 32768);
        final SearchCenterActivity activity = Robolectric.buildActivity(SearchCenterActivity.class, intent).setup().get();
        final View page = activity.findViewById(R.id.historyList).getRootView();
        final View history = activity.findViewById(R.id.historyList);
        waitFor(() -> shown(history).contains("flow"));
        assertEquals(java.util.Arrays.asList("flow", "删除", "wide", "删除", "river", "删除", "更多搜索记录"), shown(history));
        // 热门搜索: the words searched, the first of them the marked (red) kind.
        final android.view.ViewGroup hot = (android.view.ViewGroup) activity.findViewById(R.id.tagsView);
        waitFor(() -> hot.getChildCount() == 4);
        assertEquals("moon", ((android.widget.TextView) hot.getChildAt(0)).getText().toString());
        assertEquals(activity.getResources().getColor(R.color.color_7f090095), ((android.widget.TextView) hot.getChildAt(0)).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.color_7f090072), ((android.widget.TextView) hot.getChildAt(1)).getCurrentTextColor());
        SongDownloadTest.withText(page, "更多搜索记录").performClick();
        waitFor(() -> shown(history).contains("moon"));
        assertEquals(java.util.Arrays.asList("flow", "删除", "wide", "删除", "river", "删除", "moon", "删除", "收起"), shown(history));
        SongDownloadTest.withText(page, "清空历史").performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        SongDownloadTest.withText(ask.getWindow().getDecorView(), "清空").performClick();
        waitFor(() -> SongDownloadTest.withText(page, "moon") == null);
        assertEquals(null, com.iflytek.ichang.utils.PreferenceUtils.getInstance().getString("artist_song_search_history"));
    }

    @Test
    public void pagingTheResultsMovesTheIndicatorAndKeepsTheTabs() throws Exception {
        final SearchCenterActivity activity = search("moon");
        waitFor(() -> resultsOf(activity) != null && shown(resultsOf(activity)).contains("Moon River"));
        final View results = resultsOf(activity);
        final View titles = (View) results.findViewById(R.id.tab_user).getParent();
        final View indicator = results.findViewById(R.id.tab_indicator);
        // The window's own layout may follow shown()'s 480 px one: the tab width is read as the pager moves.
        final View root = results.findViewById(R.id.search_result_root);
        results.findViewById(R.id.tab_user).performClick();
        // The pager slides as it is drawn, frame by frame.
        final android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888));
        waitFor(() -> {
            results.getRootView().draw(frame);
            return indicator.getTranslationX() == 2 * (root.getWidth() / 3);
        });
        assertEquals(2 * (root.getWidth() / 3), indicator.getTranslationX(), 0f);
        assertEquals(0f, titles.getTranslationX(), 0f);
    }

    @Test
    public void aFoundUserIsARowWithTheHeadBesideTheName() throws Exception {
        server.state.account.addAccount("13800000021", "pw", "Moon Fan");
        final SearchCenterActivity activity = search("moon");
        waitFor(() -> resultsOf(activity) != null && shown(resultsOf(activity)).contains("Moon River"));
        resultsOf(activity).findViewById(R.id.tab_user).performClick();
        waitFor(() -> shown(resultsOf(activity)).contains("Moon Fan"));
        View name = SongDownloadTest.withText(resultsOf(activity), "Moon Fan");
        View row = name;
        while (row.findViewById(R.id.user_avatar) == null) {
            row = (View) row.getParent();
        }
        View avatar = row.findViewById(R.id.user_avatar);
        int[] head = new int[2];
        int[] at = new int[2];
        avatar.getLocationOnScreen(head);
        name.getLocationOnScreen(at);
        // A readable head inside the row's padding, the name at its right.
        assertTrue(avatar.getLeft() > 0 && avatar.getHeight() >= 40);
        assertTrue(head[0] + avatar.getWidth() <= at[0] && at[1] < head[1] + avatar.getHeight());
    }

    @Test
    public void noMatchShowsTheEmptyMessage() throws Exception {
        final SearchCenterActivity activity = search("zebra");
        final String message = activity.getString(2131231334);
        waitFor(() -> resultsOf(activity) != null && shown(resultsOf(activity)).contains(message));
        assertTrue(shown(resultsOf(activity)).toString(), shown(resultsOf(activity)).contains(message));
        // Nor do the singers and users pages go on loading under their message.
        resultsOf(activity).findViewById(R.id.tab_user).performClick();
        waitFor(() -> server.calls.contains("searchUser") && Collections.frequency(shown(resultsOf(activity)), "很抱歉，没有找到相关的结果") == 2);
        assertFalse(shown(resultsOf(activity)).toString(), shown(resultsOf(activity)).contains("正在加载..."));
    }

    @Test
    public void aSearchedWordOver200BytesIsCutTo200() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchCenterActivity.class).putExtra("MODE", 32768);
        final SearchCenterActivity activity = Robolectric.buildActivity(SearchCenterActivity.class, intent).setup().get();
        String word = new String(new char[210]).replace('\0', 'a');
        activity.onKeywordSearched(word, 0, false);
        assertEquals(word.substring(0, 200), ((EditText) activity.findViewById(R.id.id_7f07039b)).getText().toString());
    }

    @Test
    public void emptyKeywordSearchesNothing() throws Exception {
        final SearchCenterActivity activity = search("   ".trim());
        waitFor(() -> server.calls.contains("listHotKeyword"));
        assertTrue(server.calls.toString(), !server.calls.contains("searchSong"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SearchFragment") == null);
    }

    @Test
    public void typedSingerNameOpensTheSingersSongs() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchCenterActivity.class).putExtra("MODE", 32768);
        final SearchCenterActivity activity = Robolectric.buildActivity(SearchCenterActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.id_7f07039b)).setText("ann");
        waitFor(() -> activity.findViewById(R.id.matchListView) != null
                && ((android.widget.ListView) activity.findViewById(R.id.matchListView)).getCount() == 2);
        android.widget.ListView matches = (android.widget.ListView) activity.findViewById(R.id.matchListView);
        assertEquals("artist", ((com.iflytek.ichang.domain.MatchedWord) matches.getAdapter().getItem(1)).getType());
        matches.performItemClick(null, 1, 1);
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SingerSongListActivity.class.getName(), next.getComponent().getClassName());
        SingerSongListActivity singer = Robolectric.buildActivity(SingerSongListActivity.class, next).setup().get();
        final View list = singer.findViewById(R.id.list_song);
        waitFor(() -> shown(list).contains("Moonlight"));
        List<String> shown = shown(list);
        assertTrue(shown.toString(), shown.contains("Moonlight"));
        assertTrue(shown.toString(), !shown.contains("River") && !shown.contains("Moon River"));
    }

    @Test
    public void theKtvSongSearchKeepsTheKeyboardItOpens() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchKTVSongActivity.class).putExtra("is_voice_search", false);
        SearchKTVSongActivity activity = Robolectric.buildActivity(SearchKTVSongActivity.class, intent).setup().get();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        android.view.inputmethod.InputMethodManager keyboard = (android.view.inputmethod.InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        assertTrue(org.robolectric.Shadows.shadowOf(keyboard).isSoftInputVisible());
    }
}
