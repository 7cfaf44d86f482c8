package com.iflytek.ichang.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.AccountTestBase;
import com.iflytek.ichang.activity.studio.SelectSongActivityTest;
import com.iflytek.ichang.activity.studio.SongRecordActivity;
import com.iflytek.ihou.chang.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import appserver.AccountState;

/** The hot choruses: open chorus halves, the most joined first; joining one opens the recorder on it. */
@RunWith(RobolectricTestRunner.class)
public class ChorusShowActivityTest extends AccountTestBase {

    private static ListView list(View root) {
        if (root instanceof ListView && root.isShown()) {
            return (ListView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = list(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void hotChorusesAreTheMostJoinedFirstAndJoiningOneOpensTheRecorder() throws Exception {
        AccountState.Account alice = server.state.account.addAccount("13800000002", "pw", "Alice");
        AccountState.Account bob = server.state.account.addAccount("13800000003", "pw", "Bob");
        JSONObject alices = server.state.find.addChorus("Duet One", alice, 3);
        server.state.find.addChorus("Duet Two", bob, 7);

        // As the song picker's chorus entry opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChorusShowActivity.class);
        intent.putExtra("mode", 32768);
        final ChorusShowActivity screen = Robolectric.buildActivity(ChorusShowActivity.class, intent).setup().visible().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = list(screen.viewPager);
                return list != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2;
            }
        });
        ListView list = list(screen.viewPager);
        int first = list.getHeaderViewsCount();
        View top = list.getAdapter().getView(first, null, list);
        assertEquals("Duet Two", ((TextView) top.findViewById(R.id.title)).getText().toString());
        assertEquals("Bob", ((TextView) top.findViewById(R.id.nickname)).getText().toString());
        View second = list.getAdapter().getView(first + 1, null, list);
        assertEquals("Alice", ((TextView) second.findViewById(R.id.nickname)).getText().toString());

        second.findViewById(R.id.record_button).performClick();
        Intent record = waitForStarted();
        assertEquals(SongRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(alices.getString("uuid"), record.getStringExtra("RES_NO"));
        assertEquals("chorus", record.getStringExtra("opusType"));
        assertTrue((record.getIntExtra("MODE", 0) & 128) != 0);
    }

    @Test
    public void aStarChorusListOpensWithTheSongAsOneRow() throws Exception {
        JSONObject song = server.state.songs.addSong("Duet", "阿兰", 3, "la");
        song.put("type", "star");
        song.put("singCount", 5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChorusShowActivity.class).putExtra("mode", 32768);
        final ChorusShowActivity screen = Robolectric.buildActivity(ChorusShowActivity.class, intent).setup().visible().get();
        screen.findViewById(R.id.chorus_tab_star).performClick();
        waitFor(() -> screen.fragments[1].getView() != null && SelectSongActivityTest.shown(screen.fragments[1].getView()).contains("Duet"));
        ListView stars = list(screen.fragments[1].getView());
        stars.getAdapter().getView(stars.getHeaderViewsCount(), null, stars).findViewById(R.id.song_item).performClick();
        final ChorusListActivity chorus = Robolectric.buildActivity(ChorusListActivity.class, waitForStarted()).setup().get();
        waitFor(() -> SelectSongActivityTest.shown(chorus.findViewById(R.id.chorus_list)).contains("阿兰"));
        // The head inside the row's padding with the singer at its right; 合唱 right of the song's name.
        View avatar = chorus.findViewById(R.id.avatar);
        View name = chorus.findViewById(R.id.name);
        assertTrue(at(avatar)[0] > 0 && at(avatar)[0] + avatar.getWidth() <= at(chorus.findViewById(R.id.nickname))[0]);
        assertTrue(at(chorus.findViewById(R.id.record_button))[0] >= at(name)[0] + name.getWidth());
    }

    private static int[] at(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at;
    }
}
