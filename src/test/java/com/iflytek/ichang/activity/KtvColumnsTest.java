package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.ktv.KtvColumnsActivity;
import com.iflytek.ichang.activity.ktv.KtvHomeActivity;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The KTV page of the find tab: its theme song lists, and a list's songs. */
@RunWith(RobolectricTestRunner.class)
public class KtvColumnsTest extends AccountTestBase {

    @Test
    public void theSongListsAndTheSongsOfOne() throws Exception {
        ApiUrls.secureBaseUrl = server.baseUrl();
        String moon = server.state.songs.addSong("月亮代表我的心", "邓丽君", 3, "你问我爱你有多深").getString("uuid");
        String sweet = server.state.songs.addSong("甜蜜蜜", "邓丽君", 3, "甜蜜蜜").getString("uuid");
        String friend = server.state.songs.addSong("朋友", "周华健", 3, "这些年一个人").getString("uuid");
        server.state.ktv.addColumn("经典老歌", "怀旧金曲", moon, sweet);
        server.state.ktv.addColumn("友情岁月", "唱给朋友", friend);

        // The find tab starts the KTV page with no extras: its 点歌 page shows the theme lists as it opens.
        KtvHomeActivity home = Robolectric.buildActivity(KtvHomeActivity.class).setup().get();
        ListView page = ((PullToRefreshListView) home.findViewById(R.id.stb_refresh_listView)).getRefreshableView();
        final View header = page.getAdapter().getView(0, null, page);
        final View first = header.findViewById(R.id.themeItemFirst);
        waitFor(() -> PlayTestSupport.allText(first).contains("经典老歌"));
        assertEquals("友情岁月\n", PlayTestSupport.allText(header.findViewById(R.id.themeItemSecond)));
        assertEquals(View.GONE, header.findViewById(R.id.themeItemThird).getVisibility());

        // A tap on a list's tile opens its songs.
        first.performClick();
        KtvColumnsActivity songs = Robolectric.buildActivity(KtvColumnsActivity.class, waitForStarted()).setup().get();
        final ListView songList = (ListView) songs.findViewById(R.id.listView);
        waitFor(() -> PlayTestSupport.rowTexts(songList, R.id.songName).size() > 0);
        assertEquals(Arrays.asList("月亮代表我的心", "甜蜜蜜"), PlayTestSupport.rowTexts(songList, R.id.songName));
        assertEquals("邓丽君", ((android.widget.TextView) songList.getAdapter().getView(1, null, songList)
                .findViewById(R.id.singerName)).getText().toString());

        // The title opens all the theme lists.
        header.findViewById(R.id.headerTitle).performClick();
        KtvColumnsActivity columns = Robolectric.buildActivity(KtvColumnsActivity.class, waitForStarted()).setup().get();
        final ListView list = ((PullToRefreshListView) columns.findViewById(R.id.columnsListView)).getRefreshableView();
        waitFor(() -> PlayTestSupport.rowTexts(list, R.id.nameText).size() > 0);
        assertEquals(Arrays.asList("经典老歌", "友情岁月"), PlayTestSupport.rowTexts(list, R.id.nameText));
    }
}
