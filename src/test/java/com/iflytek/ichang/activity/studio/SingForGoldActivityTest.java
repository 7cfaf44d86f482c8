package com.iflytek.ichang.activity.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.PlayTestSupport;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.BaseResultJson;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ihou.chang.app.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import appserver.AppServer;

/** Sing for gold: a challenge started on the battle's home, a song of its list sung, the score wins gold. */
@RunWith(RobolectricTestRunner.class)
public class SingForGoldActivityTest {
    private static final int ME = 7001;
    private static final int HER = 7002;
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        server.state.person.addUser(ME, "Singer");
        JSONObject user = new JSONObject();
        user.put("id", ME);
        user.put("uid", ME);
        user.put("nickname", "Singer");
        BaseResultJson reply = new BaseResultJson();
        reply.status = 200;
        reply.body = user.toJSONString();
        UserManager.getInstance().result(null, new ApiResponse(false, ApiUrls.loginApi, ApiUrls.loginApi, reply));
    }

    @After
    public void stopServer() {
        ShadowAudioRecord.clearSource();
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        boolean ok = false;
        for (int i = 0; i < 200 && !(ok = done.call()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(ok);
    }

    @Test
    public void aSongSungWellWinsTheChallengesGold() throws Exception {
        server.state.rec.goldTotal = 100;
        server.state.rec.goldPool = 100;
        SongRecordActivityTest.addSong(server, 4, 4);
        server.state.rec.goldSongs.add(server.state.songs.songs.get(0));
        // An earlier winner, who has a work with a song to hear.
        server.state.person.addUser(HER, "Her");
        JSONObject won = new JSONObject();
        won.put("uid", HER);
        won.put("userName", "Her");
        won.put("gender", "right");
        won.put("goldStatus", "ok");
        server.state.rec.goldResults.add(won);
        PlayTestSupport.addSong(server, "w9", "Her Song", HER, "Her");
        server.state.play.media.put("w9.mp3", server.state.songs.files.get(server.state.songs.songs.get(0).getString("mp3")));
        PreferenceUtils.getInstance().putBoolean("song_record_guide_boolean", false);
        SongRecordActivityTest.singInto();

        final SingForGoldActivity home = Robolectric.buildActivity(SingForGoldActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.battleInfo != null;
            }
        });
        assertEquals(1, home.battleInfo.getRemainCount());
        home.challengeButton.performClick();
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return (next[0] = shadowOf(home).getNextStartedActivity()) != null;
            }
        });
        assertEquals(SingForGoldSongsActivity.class.getName(), next[0].getComponent().getClassName());

        final SingForGoldSongsActivity songs = Robolectric.buildActivity(SingForGoldSongsActivity.class, next[0]).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !songs.songs.isEmpty();
            }
        });
        assertEquals("Little Star", ((android.widget.TextView) songs.findViewById(com.iflytek.ihou.chang.app.R.id.songNameView)).getText().toString());
        songs.findViewById(com.iflytek.ihou.chang.app.R.id.challengeBtn).performClick();
        Intent record = shadowOf(songs).getNextStartedActivity();
        assertEquals(SongRecordActivity.class.getName(), record.getComponent().getClassName());

        SongRecordActivity recorder = SongRecordActivityTest.goOnOverMobileData(Robolectric.buildActivity(SongRecordActivity.class, record).setup());
        Intent result = CappellaActivityTest.waitForNext(recorder, 300);
        assertNotNull(result);
        assertEquals(ChallengeResultActivity.class.getName(), result.getComponent().getClassName());

        final ChallengeResultActivity challenge = Robolectric.buildActivity(ChallengeResultActivity.class, result).setup().get();
        assertTrue(Integer.parseInt(((android.widget.TextView) challenge.findViewById(com.iflytek.ihou.chang.app.R.id.scoreText)).getText().toString()) > 60);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return challenge.messageText.getText().toString().equals("获得10金币");
            }
        });
        // The gold animation ends; the result's message and its play button stay shown.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return challenge.animatedLayout.getVisibility() == android.view.View.GONE;
            }
        });
        assertTrue(challenge.resultMessage.isShown() && challenge.resultMessage.getText().length() > 0);
        assertTrue(challenge.findViewById(com.iflytek.ihou.chang.app.R.id.playButton).isShown());
        assertEquals(90, server.state.rec.goldPool);
        assertEquals(10, server.state.person.users.get(ME).getIntValue("gold"));
        assertEquals("ok", server.state.rec.goldResults.get(1).getString("goldStatus"));

        // The user met: her song plays, and 打赏 gives her 3 of the gold won.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return challenge.resultMessage.getText().toString().startsWith("你遇到了Her");
            }
        });
        final android.view.View play = challenge.findViewById(com.iflytek.ihou.chang.app.R.id.playButton);
        assertTrue(play.getWidth() > 0 && challenge.giveCoinButton.getWidth() > 0);
        play.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "start".equals(play.getTag());
            }
        });
        challenge.giveCoinButton.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return challenge.messageText.getText().toString().equals("已打赏TA 3个金币");
            }
        });
        assertEquals(7, server.state.person.users.get(ME).getIntValue("gold"));
        assertEquals(3, server.state.person.users.get(HER).getIntValue("gold"));
        // Her avatar loads again for the chat offer, with no failure toast.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return challenge.chatButton.isShown();
            }
        });
        assertEquals("太棒了，你们太有缘分，好好把握机会哦~", challenge.resultMessage.getText().toString());
        assertTrue(!"头像加载失败".equals(ShadowToast.getTextOfLatestToast()));
        // 聊天 opens the chat with her, titled with her name.
        challenge.chatButton.performClick();
        Intent chat = shadowOf(challenge).getNextStartedActivity();
        android.app.Activity with = Robolectric.buildActivity(com.iflytek.ichang.activity.user.UserChatActivity.class, chat).setup().get();
        assertEquals("Her", ((android.widget.TextView) with.getWindow().getDecorView().findViewById(com.iflytek.ihou.chang.app.R.id.titleView)).getText().toString());
    }
    @Test
    public void aChallengeNeedsOneLeftAndGoldInThePool() throws Exception {
        server.state.rec.goldPool = 5;
        final SingForGoldActivity home = Robolectric.buildActivity(SingForGoldActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.battleInfo != null;
            }
        });
        home.challengeButton.performClick();
        assertEquals(home.getString(com.iflytek.ihou.chang.app.R.string.not_enough_gold_for_challenge), ShadowToast.getTextOfLatestToast());

        // the day's challenge used: refused before the pool is looked at
        server.state.rec.goldPool = 100;
        server.state.rec.goldStarted.put(ME, 1);
        final SingForGoldActivity again = Robolectric.buildActivity(SingForGoldActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return again.battleInfo != null;
            }
        });
        assertEquals(0, again.battleInfo.getRemainCount());
        again.challengeButton.performClick();
        assertEquals(again.getString(com.iflytek.ihou.chang.app.R.string.one_challenge_most), ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.rec.goldOpen.isEmpty());
        // the title bar's back button leaves the battle
        again.backButton.performClick();
        assertTrue(again.isFinishing());
    }
}
