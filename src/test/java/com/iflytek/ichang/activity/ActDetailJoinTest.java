package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.activity.studio.publish.PublishWorksActivity;
import com.iflytek.ichang.activity.studio.publish.PublishWorksActivityTest;
import com.iflytek.ichang.domain.ActivityInfo;
import com.iflytek.ichang.domain.RecordOtherActivityInfo;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.fragment.SelectSongFragment;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.utils.DeviceUtils;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.CachePaths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import appserver.AccountState;
import appserver.FindState;

/** Joining an activity from its page: the page's script calls the app's bridge, and one of my works is entered. */
@RunWith(RobolectricTestRunner.class)
public class ActDetailJoinTest extends AccountTestBase {

    @After
    public void forgetHeldActivity() {
        RecordOtherActivityInfo.clearCache();
    }

    /** The activity's page, opened with the intent ActDetailActivity.open makes; gives the bridge its script calls. */
    private ActDetailActivity.InJavaScriptLocalObj openPage(JSONObject act) {
        ActivityInfo info = new ActivityInfo(act.getString("uuid"), act.getString("name"));
        info.activityType = act.getString("activityType");
        info.htmlUrl = server.baseUrl() + "/act/" + info.uuid;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActDetailActivity.class).putExtra("act", info);
        ActDetailActivity page = Robolectric.buildActivity(ActDetailActivity.class, intent).setup().get();
        return (ActDetailActivity.InJavaScriptLocalObj) shadowOf((WebView) page.findViewById(R.id.webView))
                .getJavascriptInterface("android_local");
    }

    @Test
    public void singingFromThePageEntersMyPublishedWorkInTheActivity() throws Exception {
        AccountState.Account me = loginAs("13900000031", "secret31", "小满");
        JSONObject act = server.state.find.addActivity("Summer Stage", "normal", null, 1000L, 2000L);

        openPage(act).toSing(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GrabMicActivity.class.getName(), waitForStarted().getComponent().getClassName());

        // One of my recorded works, chosen from the song tab's list of my works and published.
        Works works = new Works();
        works.workId = DeviceUtils.createWorkId(RuntimeEnvironment.getApplication());
        works.workName = "晴天";
        works.resNo = "S3001";
        works.localPath = CachePaths.worksDir + "S3001_" + System.currentTimeMillis() + File.separator;
        works.opusType = "solo";
        works.worksTime = 180000L;
        PublishWorksActivityTest.write(new File(works.localPath + "S3001.mp3"), "ID3 my take".getBytes("UTF-8"));
        WorksManager.getInstance().addWork(works, true);
        PublishWorksActivityTest.onWifi();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        SelectSongFragment.startWithSubpage(home.get(), 2);
        home.newIntent(waitForStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        SelectSongFragment songs = (SelectSongFragment) home.get().getSupportFragmentManager()
                .findFragmentByTag(SelectSongFragment.class.getName());
        ListView mine = (ListView) songs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.multi_page_content + ":2")
                .getView().findViewById(R.id.pull_to_refresh_list);
        waitFor(() -> row(mine, works) != null);
        row(mine, works).findViewById(R.id.publish_btn).performClick();
        Intent publish = waitForStarted();
        long left = 5000 - (System.currentTimeMillis() - UploadManager.getUploadStartTime());
        Thread.sleep(Math.max(0, left + 50));
        PublishWorksActivity screen = Robolectric.buildActivity(PublishWorksActivity.class, publish).setup().get();
        screen.findViewById(R.id.store_publish_saved_publish).performClick();

        waitFor(() -> !FindState.works(act).isEmpty());
        assertEquals("晴天", FindState.works(act).get(0).getString("name"));
        assertTrue(FindState.members(act).contains(me.id));
        assertNull(RecordOtherActivityInfo.activityInfo);
    }

    @Test
    public void singingWhileLoggedOutAsksForALoginAndHoldsNothing() throws Exception {
        JSONObject act = server.state.find.addActivity("Summer Stage", "normal", null, 1000L, 2000L);
        openPage(act).toSing(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertNull(RecordOtherActivityInfo.activityInfo);
    }

    @Test
    public void sharingTheActivityGivesWeiboItsSummaryAndLink() throws Exception {
        JSONObject act = server.state.find.addActivity("Summer Stage", "normal", null, 1000L, 2000L);
        openPage(act).shareActivity("夏日舞台", "http://act.example/s1", "http://act.example/s1.png", "一起来唱歌");
        shadowOf(Looper.getMainLooper()).idle();
        WorksShareTest.sheetCell(R.drawable.share_sina).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String text = waitForStarted().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("【夏日舞台】一起来唱歌 @乐享歌坊，点击查看详情>>http://act.example/s1"));
    }

    /** The list's row of the work, or null. */
    private static android.view.View row(ListView list, Works works) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Works && works.workId.equals(((Works) item).workId)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }
}
