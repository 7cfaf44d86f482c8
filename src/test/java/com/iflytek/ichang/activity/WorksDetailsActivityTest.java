package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.service.MusicPlayer;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import appserver.AppServer;

/** The works page: opened as the app opens it, it loads the works and its comments and plays it. */
@RunWith(RobolectricTestRunner.class)
public class WorksDetailsActivityTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
    }

    @After
    public void stopServer() {
        PlayTestSupport.logOut();
        MusicPlayer.getInstance().release();
        server.stop();
    }

    @Test
    public void openedWorksShowsItsDetailsAndPlaysItsAudio() throws Exception {
        PlayTestSupport.addSong(server, "w1", "夜曲", 5, "阿林");
        String audioUrl = server.baseUrl() + "/media/w1.mp3";
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(180000, 0);
        final List<String> heard = new CopyOnWriteArrayList<String>();
        media.scheduleEventAtOffset(1000, (player, shadow) -> heard.add(shadow.getDataSource() + " " + shadow.getState()));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioUrl), media);

        PlayTestSupport.onWifi();
        Activity caller = PlayTestSupport.caller();
        WorksDetailsActivity.start(caller, "w1");
        Intent intent = PlayTestSupport.startedBy(caller);
        final WorksDetailsActivity activity = Robolectric.buildActivity(WorksDetailsActivity.class, intent).setup().get();

        final TextView title = (TextView) activity.findViewById(R.id.fgm_worksDetail_title);
        assertTrue(PlayTestSupport.waitFor(() -> "夜曲".equals(title.getText().toString())));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.acWorksDetailLayout_listview).getVisibility());
        String info = ((TextView) activity.header.getChildAt(1)).getText().toString();
        assertTrue(info, info.contains("阿林") && info.contains("41") && info.contains("7"));

        // A second into the song the shadow player tells what it plays and in what state.
        assertTrue(PlayTestSupport.waitFor(() -> !heard.isEmpty()));
        assertEquals(DataSource.toDataSource(audioUrl) + " " + ShadowMediaPlayer.State.STARTED, heard.get(0));
    }

    @Test
    public void flowersGivenAreCountedOnTheWorksAndTakenFromTheUser() throws Exception {
        PlayTestSupport.onWifi();
        PlayTestSupport.addSong(server, "w3", "稻香", 5, "阿林");
        PlayTestSupport.logIn(server, 4, "小米");
        Activity caller = PlayTestSupport.caller();
        WorksDetailsActivity.start(caller, "w3");
        WorksDetailsActivity activity = Robolectric.buildActivity(WorksDetailsActivity.class,
                PlayTestSupport.startedBy(caller)).setup().get();
        assertTrue(PlayTestSupport.waitFor(() -> activity.works != null));

        activity.findViewById(R.id.acWorksDetailLayout_gift).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("你有20朵鲜花", ((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
        dialog.findViewById(R.id.plus).performClick();
        dialog.findViewById(R.id.plus).performClick();
        dialog.findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(PlayTestSupport.waitFor(() -> server.state.play.works.get("w3").getLongValue("flowerCount") == 10));
        assertEquals(17, server.state.play.users.get(4).getIntValue("flower"));
        assertTrue(PlayTestSupport.waitFor(() -> !activity.sendingFlowers));
        assertEquals(17, UserManager.getMyUserInfo().flower);
        assertTrue(((TextView) activity.header.getChildAt(1)).getText().toString().endsWith("鲜花 10"));
        assertEquals("3朵鲜花", ((TextView) activity.findViewById(R.id.acWorksDetailLayout_flowerCount)).getText().toString());
    }

    @Test
    public void theFavouriteButtonAddsTheWorksToTheUsersFavouritesAndTakesItOut() throws Exception {
        PlayTestSupport.onWifi();
        PlayTestSupport.addSong(server, "w5", "青花瓷", 5, "阿林");
        PlayTestSupport.logIn(server, 8, "阿木");
        Activity caller = PlayTestSupport.caller();
        WorksDetailsActivity.start(caller, "w5");
        WorksDetailsActivity activity = Robolectric.buildActivity(WorksDetailsActivity.class,
                PlayTestSupport.startedBy(caller)).setup().get();
        ImageView like = (ImageView) activity.header.findViewById(R.id.favorite_btn);
        // The page asks the stand-in whether the works is a favourite already (it is not: "no data").
        assertTrue(PlayTestSupport.waitFor(() -> server.calls.contains("favoredMVCheck")));

        like.performClick();
        assertTrue(PlayTestSupport.waitFor(() -> shows(like, R.drawable.ic_play_player_like7)));
        assertEquals(Arrays.asList("w5"), server.state.play.favourites.get(8));

        like.performClick();
        assertTrue(PlayTestSupport.waitFor(() -> shows(like, R.drawable.ic_play_player_unlike6)));
        assertTrue(server.state.play.favourites.get(8).isEmpty());
    }

    @Test
    public void aGuestsFavouriteLeadsToTheLoginScreen() throws Exception {
        PlayTestSupport.onWifi();
        PlayTestSupport.addSong(server, "w5", "青花瓷", 5, "阿林");
        Activity caller = PlayTestSupport.caller();
        WorksDetailsActivity.start(caller, "w5");
        WorksDetailsActivity activity = Robolectric.buildActivity(WorksDetailsActivity.class,
                PlayTestSupport.startedBy(caller)).setup().get();
        assertTrue(PlayTestSupport.waitFor(() -> activity.works != null));

        activity.header.findViewById(R.id.favorite_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), PlayTestSupport.startedBy(activity).getComponent().getClassName());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(server.calls.stream().anyMatch(call -> call.startsWith("addFavoriteMV")));
    }

    @Test
    public void onMobileDataThePageAsksFirstAndCancelClosesIt() throws Exception {
        // Robolectric's network is mobile data, and "wifi only" is on by default.
        PlayTestSupport.addSong(server, "w6", "简单爱", 5, "阿林");
        Activity caller = PlayTestSupport.caller();
        WorksDetailsActivity.start(caller, "w6");
        WorksDetailsActivity activity = Robolectric.buildActivity(WorksDetailsActivity.class,
                PlayTestSupport.startedBy(caller)).setup().get();
        assertTrue(PlayTestSupport.waitFor(() -> activity.works != null));

        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(PlayTestSupport.allText(ask.getWindow().getDecorView()).contains("非WIFI网络下，此操作会产生一定流量，要继续吗？"));
        assertEquals(null, MusicPlayer.getInstance().getMediaPlayer());
        PlayTestSupport.clickButton(ask, "取消");
        assertTrue(activity.isFinishing());
        assertEquals(null, MusicPlayer.getInstance().getMediaPlayer());
    }

    @Test
    public void aWorksPageOpenedAgainWhileItsWorksPlaysOnShowsItPlaying() throws Exception {
        PlayTestSupport.addSong(server, "w7", "晴天", 5, "阿林");
        // A day long: the lyrics' refresh sleeps move the shared clock on fast, and a works that
        // ended shows 00:00 and 播放 (the view's reset).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/media/w7.mp3"),
                new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 0));
        PlayTestSupport.addComment(server, "w7", 9, "小周", "唱得真好");
        PlayTestSupport.onWifi();
        Activity myWorks = PlayTestSupport.caller();
        List<Object> players = new CopyOnWriteArrayList<Object>();
        for (int open = 0; open < 2; open++) {
            // 我的作品 opens the page for a result; back leaves it while the works plays on.
            WorksDetailsActivity.startForResult(myWorks, "w7", 11);
            ActivityController<WorksDetailsActivity> page = Robolectric.buildActivity(WorksDetailsActivity.class,
                    shadowOf(myWorks).getNextStartedActivityForResult().intent).setup();
            ImageView play = (ImageView) page.get().header.findViewById(R.id.repeat_btn);
            TextView duration = (TextView) page.get().header.findViewById(R.id.duration_time);
            assertTrue("open " + open, PlayTestSupport.waitFor(() -> shows(play, R.drawable.ic_play_player_repeat2)
                    && "1440:00".equals(duration.getText().toString())));
            // Its comments' title counts them from the start.
            ListView list = (ListView) page.get().findViewById(R.id.acWorksDetailLayout_listview);
            assertTrue("open " + open, PlayTestSupport.waitFor(() -> PlayTestSupport.rowTexts(list, R.id.comment_title).contains("最新评论(1)")));
            players.add(MusicPlayer.getInstance().getMediaPlayer());
            page.get().findViewById(R.id.fgm_worksDetail_btn_back).performClick();
            page.pause().stop().destroy();
            assertTrue(MusicPlayer.getInstance().getMediaPlayer().isPlaying());
        }
        // The second page joined the player still playing the works.
        assertTrue(players.get(0) == players.get(1));
    }

    @Test
    public void backFromItsCommentsThePagesButtonAndTimeFollowTheWorksAgain() throws Exception {
        PlayTestSupport.addSong(server, "w8", "七里香", 5, "阿林");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/media/w8.mp3"),
                new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 0));
        PlayTestSupport.onWifi();
        PlayTestSupport.logIn(server, 4, "小米");
        Activity caller = PlayTestSupport.caller();
        WorksDetailsActivity.start(caller, "w8");
        ActivityController<WorksDetailsActivity> page = Robolectric.buildActivity(WorksDetailsActivity.class,
                PlayTestSupport.startedBy(caller)).setup();
        ImageView play = (ImageView) page.get().header.findViewById(R.id.repeat_btn);
        TextView time = (TextView) page.get().header.findViewById(R.id.current_time);
        assertTrue(PlayTestSupport.waitFor(() -> shows(play, R.drawable.ic_play_player_repeat2)));

        page.get().findViewById(R.id.acWorksDetailLayout_comment).performClick();
        assertEquals(WorksCommentActivity.class.getName(), PlayTestSupport.startedBy(page.get()).getComponent().getClassName());
        page.pause().stop().restart().resume();
        String before = time.getText().toString();
        assertTrue(PlayTestSupport.waitFor(() -> shows(play, R.drawable.ic_play_player_repeat2)
                && !before.equals(time.getText().toString())));
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MusicPlayer.getInstance().getMediaPlayer().isPlaying());
    }

    @Test
    public void aPageOpenedByIdShowsItsLoadingTextUntilTheWorksArrives() throws Exception {
        PlayTestSupport.onWifi();
        CountDownLatch answer = new CountDownLatch(1);
        server.register("showMVDetail", params -> {
            try {
                answer.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return null;
        });
        Activity caller = PlayTestSupport.caller();
        WorksDetailsActivity.start(caller, "w9");
        try {
            WorksDetailsActivity activity = Robolectric.buildActivity(WorksDetailsActivity.class,
                    PlayTestSupport.startedBy(caller)).setup().get();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.acWorksDetailLayout_loading).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.acWorksDetailLayout_listview).getVisibility());
        } finally {
            answer.countDown();
        }
    }

    private static boolean shows(ImageView view, int drawableId) {
        return view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == drawableId;
    }
}
