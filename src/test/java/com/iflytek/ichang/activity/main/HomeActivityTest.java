package com.iflytek.ichang.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.LoginActivity;
import com.iflytek.ichang.activity.PlayTestSupport;
import com.iflytek.ichang.activity.TitleWebActivity;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.fragment.MainFindTabFragment;
import com.iflytek.ichang.fragment.MainHomeTabFragment;
import com.iflytek.ichang.fragment.MainMsgTabFragment;
import com.iflytek.ichang.fragment.PersonCenterFragment;
import com.iflytek.ichang.items.WorksGridInfo;
import com.iflytek.ichang.service.BatchTaskManager;
import com.iflytek.ichang.service.MusicPlayer;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.views.dialog.UpdateDialog;
import com.iflytek.ichang.views.gallery.SweetCircularView;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;
import com.iflytek.ihou.chang.app.SplashActivity;
import com.zendarel.voiceads.config.RequestType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adserver.AdServer;
import appserver.AppServer;

/** The home screen: reached from the splash, its first tab filled from the server, and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /** Ten hours: the works play on through the test. */
    static final int SONG_MS = 36_000_000;
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        // A guest with a saved city, past the first-run guide (preferences outlive a test's app).
        assertFalse(UserManager.getInstance().isLogin());
        PreferenceUtils.getInstance().putBoolean("splash_guide_shown", true);
        PreferenceUtils.getInstance().putInt("new_dynamics_count", 0);
        UserAddress address = new UserAddress();
        address.city = "合肥";
        address.setRealAddress(address);
        PreferenceUtils.getInstance().saveObject(address);
    }

    @After
    public void stopServer() throws Exception {
        closeAll();
        MusicPlayer.getInstance().release();
        server.stop();
    }

    /** Screens the test opened; closed after it, so that none keeps requests pending into the next test. */
    static final List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    static void closeAll() throws InterruptedException {
        // Replies still on their way are let in first: the request queue lives on into the next
        // test, and holds back a cached request until the same one before it is delivered.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        for (ActivityController<? extends Activity> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    static JSONObject work(String uuid, String name, String nickname, boolean picked, long pop, String city) {
        JSONObject work = new JSONObject();
        work.put("uuid", uuid);
        work.put("name", name);
        work.put("nickname", nickname);
        work.put("isRecommend", picked ? "1" : "0");
        work.put("pop", pop);
        work.put("createAt", System.currentTimeMillis() - pop * 1000);
        work.put("city", city);
        work.put("loc", new double[] {117.22, 31.82});
        return work;
    }

    static JSONObject banner(String uuid, int order, String position) {
        JSONObject banner = new JSONObject();
        banner.put("uuid", uuid);
        banner.put("bannerType", "wap");
        banner.put("info", "{\"name\":\"" + uuid + "\",\"wapUrl\":\"http://127.0.0.1/" + uuid + "\"}");
        banner.put("order", order);
        banner.put("showPosition", position);
        return banner;
    }

    /** A visible TextView showing exactly this text, or null. */
    static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Idles the main looper until the text shows on the screen, for up to 10 s. */
    static TextView waitForText(Activity activity, String text) throws InterruptedException {
        return waitForText(activity.getWindow().getDecorView(), text);
    }

    /** Idles the main looper until the text shows within the view, for up to 10 s. */
    static TextView waitForText(View view, String text) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // The clock moves on too, so that the frames laying out new rows come.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            TextView found = findText(view, text);
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Runs the main looper until the activity starts another screen, or gives up after 10 s. */
    static Intent waitForNextScreen(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Opens the home screen the way the splash does, from the intent it starts. */
    static HomeActivity openFromSplash() throws Exception {
        SplashActivity splash = open(SplashActivity.class, null);
        Intent next = waitForNextScreen(splash);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return open(HomeActivity.class, next);
    }

    private static View tab(HomeActivity activity, int index) {
        return ((ViewGroup) activity.findViewById(2131165977)).getChildAt(index);
    }

    private static Fragment shown(HomeActivity activity, Class<?> type) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(type.getName());
        return fragment != null && fragment.isVisible() ? fragment : null;
    }

    @Test
    public void splashOpensHomeWithTheServersPicksAndBanners() throws Exception {
        server.state.home.works.add(work("w1", "青花瓷", "小周", true, 30, "合肥"));
        server.state.home.works.add(work("w2", "夜曲", "阿杰", false, 90, "北京"));
        server.state.home.banners.add(banner("b1", 2, null));
        server.state.home.banners.add(banner("b2", 1, null));
        server.state.home.banners.add(banner("b3", 1, "singBanner"));

        HomeActivity activity = openFromSplash();

        // The only picked work leads the picks, numbered 1 with its singer; the first tab is checked.
        // (附近 lists 青花瓷 too and may answer first: wait for the picks' own row.)
        assertNotNull(waitForText(activity, "1.小周"));
        assertNotNull(findText(activity.getWindow().getDecorView(), "青花瓷"));
        assertTrue(tab(activity, 0).isSelected());
        assertNotNull(shown(activity, MainHomeTabFragment.class));
        // The two home banners (not the song page's) give the banner its two page dots.
        for (int i = 0; i < 100 && ((ViewGroup) activity.findViewById(R.id.banner_indicator)).getChildCount() == 0; i++) {
            idle();
        }
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.banner_indicator)).getChildCount());
        // A tap on the banner shown opens its page.
        SweetCircularView gallery = (SweetCircularView) activity.findViewById(R.id.banner_gallery);
        gallery.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, gallery.getWidth() / 2f, gallery.getHeight() / 2f, 0));
        gallery.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, gallery.getWidth() / 2f, gallery.getHeight() / 2f, 0));
        assertEquals(TitleWebActivity.class.getName(), waitForNextScreen(activity).getComponent().getClassName());
    }

    @Test
    public void theBannerAdJoinsTheBannersAndItsClickIsCounted() throws Exception {
        AdServer ads = AdServer.start(0);
        RequestType.serverBase = ads.baseUrl();
        RequestType.serverUrl = RequestType.serverBase + "/ad/request";
        RequestType.reportUrl = RequestType.serverBase + "/ad/report";
        try {
            server.state.home.banners.add(banner("b1", 2, null));
            server.state.home.banners.add(banner("b2", 1, null));
            HomeActivity activity = openFromSplash();
            ViewGroup dots = (ViewGroup) activity.findViewById(R.id.banner_indicator);
            for (int i = 0; i < 100 && dots.getChildCount() < 3; i++) {
                idle();
            }
            // Two banners and the ad in slot 1, after the first banner.
            assertEquals(3, dots.getChildCount());
            SweetCircularView gallery = (SweetCircularView) activity.findViewById(R.id.banner_gallery);
            int adSlot = ((1 - gallery.getCurrentIndex() + 1) % 3 + 3) % 3;
            gallery.getChildAt(adSlot).performClick();
            AdServer.Ad ad = ads.ads.values().iterator().next();
            for (int i = 0; i < 100 && !ads.clicks.containsKey(ad.id); i++) {
                idle();
            }
            assertEquals(Integer.valueOf(1), ads.clicks.get(ad.id));
            assertTrue(ads.exposures.containsKey(ad.id));
        } finally {
            ads.stop();
        }
    }

    @Test
    public void homepageWithoutDataOrWithAnErrorShowsTheCodesMessages() throws Exception {
        // Nothing published yet: the server has no data for the page.
        assertNotNull(waitForText(openFromSplash(), "当前无数据!"));

        server.register("homepage", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                throw new AppServer.ApiException(500, "busy");
            }
        });
        assertNotNull(waitForText(openFromSplash(), "数据加载出错!"));
    }

    @Test
    public void nearbyListsTheWorksOfTheSavedCity() throws Exception {
        server.state.home.works.add(work("w1", "青花瓷", "小周", true, 30, "合肥"));
        server.state.home.works.add(work("w2", "夜曲", "阿杰", false, 90, "北京"));
        HomeActivity activity = openFromSplash();
        assertNotNull(waitForText(activity, "青花瓷"));

        activity.findViewById(R.id.nearby_tab).performClick();
        idle();
        assertNotNull(waitForText(activity, "小周"));
        assertNull(findText(activity.getWindow().getDecorView(), "阿杰"));
    }

    @Test
    public void eachTabShowsItsPageAndAGuestIsSentToLogin() throws Exception {
        HomeActivity activity = openFromSplash();
        idle();

        tab(activity, 1).performClick();
        idle();
        assertNotNull(shown(activity, MainFindTabFragment.class));
        assertNull(shown(activity, MainHomeTabFragment.class));
        assertTrue(tab(activity, 1).isSelected());
        assertFalse(tab(activity, 0).isSelected());

        tab(activity, 3).performClick();
        idle();
        assertNotNull(shown(activity, MainMsgTabFragment.class));
        // A guest asking for the flowers received is sent to log in.
        android.widget.ListView messages = (android.widget.ListView) activity.findViewById(R.id.xlistview);
        messages.performItemClick(messages.getChildAt(1), 1, 1);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tab(activity, 4).performClick();
        idle();
        assertNotNull(shown(activity, PersonCenterFragment.class));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panel_login).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.panel_user).getVisibility());
        activity.findViewById(R.id.terminal_play_login_button).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newDynamicsBadgeShowsTheCountUpTo99AndADotAbove() throws Exception {
        PreferenceUtils.getInstance().putInt("new_dynamics_count", 7);
        HomeActivity activity = openFromSplash();
        TextView count = (TextView) tab(activity, 0).findViewById(R.id.tab_count);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("7", count.getText().toString());
        assertEquals(View.GONE, tab(activity, 0).findViewById(R.id.badge).getVisibility());

        PreferenceUtils.getInstance().putInt("new_dynamics_count", 120);
        activity.refreshDynamicsBadge();
        assertEquals(View.GONE, count.getVisibility());
        assertEquals(View.VISIBLE, tab(activity, 0).findViewById(R.id.badge).getVisibility());
    }

    @Test
    public void aNewerClientIsOfferedAtLaunchAndASkippedOneIsNotOfferedAgain() throws Exception {
        // The server's newest client is newer than the installed 1.0, which it still supports.
        JSONObject client = new JSONObject();
        client.put("versionName", "1.1");
        client.put("title", "发现新版本 1.1");
        client.put("desc", "录歌更流畅");
        client.put("downloadUrl", server.baseUrl() + "/files/client-1.1.apk");
        client.put("minSupport", "1.0");
        client.put("updateType", "0");
        server.state.home.latestClient = client;

        openFromSplash();
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof UpdateDialog); i++) {
            idle();
        }
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("发现新版本 1.1", ((TextView) offer.findViewById(R.id.update_title)).getText().toString());
        assertEquals("录歌更流畅", ((TextView) offer.findViewById(R.id.desc_view)).getText().toString());

        // 不再提示 skips this version: the next launch asks again and shows nothing.
        offer.findViewById(R.id.orange_btn).performClick();
        openFromSplash();
        for (int i = 0; i < 100 && (Collections.frequency(server.calls, "checkVersion") < 2
                || BatchTaskManager.getInstance("key_task_manager_app_launch").findTask(100) != null); i++) {
            idle();
        }
        assertEquals(2, Collections.frequency(server.calls, "checkVersion"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anInstalledVersionAboveTheMinimumIsNotForcedToUpdate() throws Exception {
        // Installed 1.10 is newer than the minimum 1.9, part by part.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.10";
        JSONObject client = new JSONObject();
        client.put("versionName", "1.11");
        client.put("title", "发现新版本 1.11");
        client.put("desc", "录歌更流畅");
        client.put("downloadUrl", server.baseUrl() + "/files/client-1.11.apk");
        client.put("minSupport", "1.9");
        client.put("updateType", "0");
        server.state.home.latestClient = client;

        openFromSplash();
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof UpdateDialog); i++) {
            idle();
        }
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("不再提示", ((TextView) offer.findViewById(R.id.orange_btn)).getText().toString());
        // Closed, it ends its launch task, which the next test's launch would wait behind.
        offer.findViewById(R.id.orange_btn).performClick();
    }

    @Test
    public void aStartUpNoticeIsClosedByItsCloseButtonForItsPeriod() throws Exception {
        JSONObject notice = new JSONObject();
        notice.put("type", "wap");
        notice.put("poster", server.baseUrl() + "/media/poster.jpg");
        notice.put("beginTime", 0L);
        notice.put("endTime", System.currentTimeMillis() + 3600000L);
        server.state.home.notices.add(notice);
        openFromSplash();
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            idle();
        }
        Dialog poster = ShadowDialog.getLatestDialog();
        assertTrue(poster.isShowing());
        // 关闭 is a button a finger can hit; closing keeps the notice from showing again until its end
        View close = poster.findViewById(R.id.poster_close);
        assertEquals("关闭", ((TextView) close).getText().toString());
        assertTrue(close.getWidth() > 0 && close.getHeight() > 0);
        close.performClick();
        assertFalse(poster.isShowing());
        assertEquals(notice.getLongValue("endTime"), PreferenceUtils.getInstance().getLong("last_recommend_notify_time", -1L));
    }

    /** Two works the stand-in plays, picked and sung today: the home list shows each in its three sections. */
    private void addPlayableWorks() {
        for (String uuid : new String[] {"w-1", "w-2"}) {
            JSONObject played = PlayTestSupport.addSong(server, uuid, "歌 " + uuid, 9, "小周");
            played.putAll(work(uuid, "歌 " + uuid, "小周", true, "w-1".equals(uuid) ? 90 : 30, "合肥"));
            server.state.home.works.add(played);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/media/" + uuid + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
        }
        PlayTestSupport.onWifi();
    }

    /** Taps the work's cell in the home list's 24小时热歌榜 and opens the works page it starts. */
    private static ActivityController<WorksDetailsActivity> openFromHomeList(HomeActivity home, String name) throws Exception {
        home.findViewById(R.id.recommend_tab).performClick();
        ListView list = null;
        for (int i = 0; i < 200 && list == null; i++) {
            idle();
            list = gridListOf(home.getWindow().getDecorView(), name);
        }
        int at = 0;
        while (!(list.getItemAtPosition(at) instanceof WorksGridInfo) || !name.equals(((WorksGridInfo) list.getItemAtPosition(at)).name)) {
            at++;
        }
        // The section is scrolled into view; its cell for the work is tapped.
        list.setSelection(at);
        View cell = null;
        for (int i = 0; i < 100 && cell == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (int c = 0; c < list.getChildCount() && cell == null; c++) {
                View row = list.getChildAt(c);
                cell = row.getId() == R.id.grid_clickArea && findText(row, name) != null ? row : null;
            }
        }
        assertTrue(cell.getWidth() > 0 && cell.getHeight() > 0);
        cell.performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        ActivityController<WorksDetailsActivity> controller = Robolectric.buildActivity(WorksDetailsActivity.class, page).setup();
        opened.add(controller);
        return controller;
    }

    /** The shown list holding the work as a 24小时热歌榜 cell, or null. */
    private static ListView gridListOf(View view, String name) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (item instanceof WorksGridInfo && name.equals(((WorksGridInfo) item).name)) {
                    return list;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = gridListOf(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void nextOnAWorkOpenedFromTheHomeListOpensTheNextWork() throws Exception {
        addPlayableWorks();
        HomeActivity home = openFromSplash();
        WorksDetailsActivity page = openFromHomeList(home, "歌 w-1").get();
        idle();
        page.findViewById(R.id.acWorksDetailLayout_listview).findViewById(R.id.next_btn).performClick();
        idle();
        assertEquals("w-2", shadowOf(page).getNextStartedActivity().getExtras().getString("uuid"));
    }

    @Test
    public void backOnTheHomeScreenWhileAWorkPlaysTheBarShowsThePlayingMark() throws Exception {
        addPlayableWorks();
        HomeActivity home = openFromSplash();
        ActivityController<? extends Activity> homeScreen = opened.get(opened.size() - 1);
        ActivityController<WorksDetailsActivity> page = openFromHomeList(home, "歌 w-1");
        homeScreen.pause().stop();
        for (int i = 0; i < 200 && !MusicPlayer.getInstance().getMediaPlayer().isPlaying(); i++) {
            idle();
        }

        // Back from the works page: it closes, the home screen comes back while the work plays on.
        page.get().onBackPressed();
        page.pause().stop().destroy();
        opened.remove(page);
        homeScreen.restart().start().resume();
        idle();
        assertTrue(MusicPlayer.getInstance().getMediaPlayer().isPlaying());
        android.widget.ImageView bar = (android.widget.ImageView) home.findViewById(2131165978);
        assertTrue(bar.getDrawable() instanceof android.graphics.drawable.AnimationDrawable
                && ((android.graphics.drawable.AnimationDrawable) bar.getDrawable()).isRunning());

        // The work ends: list loop plays the next one, and the mark stays on.
        Object first = MusicPlayer.getInstance().getMediaPlayer();
        MusicPlayer.getInstance().getMediaPlayer().seekTo(SONG_MS - 10);
        for (int i = 0; i < 200 && (MusicPlayer.getInstance().getMediaPlayer() == first
                || MusicPlayer.getInstance().getMediaPlayer() == null || !MusicPlayer.getInstance().getMediaPlayer().isPlaying()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals("w-2", MusicPlayer.getInstance().getCurrentWorks().uuid);
        assertTrue(bar.getDrawable() instanceof android.graphics.drawable.AnimationDrawable
                && ((android.graphics.drawable.AnimationDrawable) bar.getDrawable()).isRunning());
        // The mark (播放中) opens the playing work's page.
        assertTrue(bar.getWidth() > 0);
        bar.performClick();
        assertEquals(WorksDetailsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
