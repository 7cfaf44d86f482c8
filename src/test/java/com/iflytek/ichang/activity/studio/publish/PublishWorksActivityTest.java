package com.iflytek.ichang.activity.studio.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.AccountTestBase;
import com.iflytek.ichang.activity.LoginActivity;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.album.SelectPhotoActivity;
import com.iflytek.ichang.activity.album.SelectPhotoActivityTest;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.activity.studio.MakeMvActivity;
import com.iflytek.ichang.activity.studio.TemplateActivity;
import com.iflytek.ichang.activity.user.MyGoldActivity;
import com.iflytek.ichang.activity.user.MyWorksListActivity;
import com.iflytek.ichang.activity.user.PersonWorksActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.fragment.DynamicFragment;
import com.iflytek.ichang.fragment.DynamicFragmentTest;
import com.iflytek.ichang.fragment.SelectSongFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.service.MusicPlayer;
import com.iflytek.ichang.utils.DeviceUtils;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.CachePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.Duration;

import appserver.AccountState;

/** Publishing a recorded work: the publish screen uploads it to the server, which lists it in the user's works. */
@RunWith(RobolectricTestRunner.class)
public class PublishWorksActivityTest extends AccountTestBase {

    /** A recording as RecordTuneActivity saves it: its folder with the mixed mp3, kept by WorksManager. */
    public static Works recordedWork(String resNo, String name, byte[] audio) throws Exception {
        Works works = new Works();
        works.workId = DeviceUtils.createWorkId(RuntimeEnvironment.getApplication());
        works.workName = name;
        works.resNo = resNo;
        works.localPath = CachePaths.worksDir + resNo + "_" + System.currentTimeMillis() + File.separator;
        works.coverType = 64;
        works.opusType = "solo";
        works.score = "88";
        works.programNo = "song";
        works.worksTime = 180000L;
        write(new File(works.localPath + resNo + ".mp3"), audio);
        WorksManager.getInstance().addWork(works, true);
        return works;
    }

    /** The phone is on Wi-Fi, so publishing asks nothing about mobile data. */
    public static void onWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static PublishWorksActivity open(Works works) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishWorksActivity.class);
        intent.putExtra("MODE", 0x8000);
        intent.putExtra("WORK", works);
        return Robolectric.buildActivity(PublishWorksActivity.class, intent).setup().get();
    }

    /** A publish within 5 s of the last upload's start is refused: let the last test's upload age. */
    public static void waitOutTheLastUpload() throws InterruptedException {
        long left = 5000 - (System.currentTimeMillis() - UploadManager.getUploadStartTime());
        if (left > 0) {
            Thread.sleep(left + 50);
        }
    }

    public static void publish(PublishWorksActivity activity, String description) {
        ((EditText) activity.findViewById(R.id.store_publish_description_edit)).setText(description);
        activity.findViewById(R.id.store_publish_saved_publish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void publishedRecordingIsUploadedAndListedInTheUsersWorks() throws Exception {
        final AccountState.Account me = loginAs("13900000011", "secret11", "小鹿");
        byte[] audio = "ID3 the mixed recording".getBytes("UTF-8");
        final Works works = recordedWork("S2001", "月亮代表我的心", audio);

        onWifi();
        waitOutTheLastUpload();
        publish(open(works), "第一次唱 #怀旧# 请多指教");
        waitFor(() -> !server.state.publish.works.isEmpty());

        JSONObject published = server.state.publish.works.get(0);
        assertEquals(me.id, published.getIntValue("uid"));
        assertEquals("月亮代表我的心", published.getString("name"));
        assertEquals("第一次唱 #怀旧# 请多指教", published.getString("desc"));
        assertEquals("[\"怀旧\"]", published.getString("tag"));
        assertArrayEquals(audio, server.state.publish.files.get(published.getString("uuid")).get("S2001.mp3"));

        // The app moves on to the song page and, once the server has taken it, keeps the work as uploaded.
        assertEquals(HomeActivity.class.getName(), waitForStarted().getComponent().getClassName());
        waitFor(() -> !UploadManager.getInstance().containsUpload(works.workId));
        assertEquals(1, WorksManager.getInstance().getWorkById(works.workId).isUpload);

        // My works lists it.
        MyWorksListActivity mine = Robolectric.buildActivity(MyWorksListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.listview)).i();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("月亮代表我的心", ((WorksInfo) list.getAdapter().getItem(0)).name);
    }

    @Test
    public void localListShowsTheUploadProgressAndTheWorkThenJoinsTheFeed() throws Exception {
        loginAs("13900000015", "secret15", "青青");
        final Works works = recordedWork("S2005", "稻香", "ID3 a fifth recording".getBytes("UTF-8"));
        onWifi();
        waitOutTheLastUpload();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        PublishWorksActivity activity = open(works);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        final ListView list;
        // While the server is still storing the work (its feed is held), the song page's local list shows the upload.
        synchronized (server.state.feed) {
            publish(activity, "夏天的味道");
            home.newIntent(waitForStarted());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            SelectSongFragment songs = (SelectSongFragment) home.get().getSupportFragmentManager()
                    .findFragmentByTag(SelectSongFragment.class.getName());
            list = (ListView) songs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.multi_page_content + ":2")
                    .getView().findViewById(R.id.pull_to_refresh_list);
            waitFor(() -> row(list, works) != null && "100%".equals(text(row(list, works), R.id.upload_status)));
            assertEquals(View.VISIBLE, row(list, works).findViewById(R.id.upload_progress).getVisibility());
        }
        waitFor(() -> "已发布".equals(text(row(list, works), R.id.publish_btn)));
        assertEquals(View.GONE, row(list, works).findViewById(R.id.upload_progress).getVisibility());

        // The feed lists it, with its description.
        DynamicFragment feed = DynamicFragmentTest.openFeed();
        ListView feedList = (ListView) feed.getView().findViewById(R.id.dynamic_pull_refresh_listview).findViewById(android.R.id.list);
        waitFor(() -> DynamicFragmentTest.rowTexts(feedList).size() == 1);
        assertEquals("青青: 夏天的味道", DynamicFragmentTest.rowTexts(feedList).get(0));
    }

    /** The local list's row of the work, or null. */
    static View row(ListView list, Works works) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Works && works.workId.equals(((Works) item).workId)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void failedUploadStaysRecordedAndPublishingAgainRetriesIt() throws Exception {
        loginAs("13900000012", "secret12", "阿远");
        final Works works = recordedWork("S2002", "后来", "ID3 another recording".getBytes("UTF-8"));
        onWifi();
        waitOutTheLastUpload();
        // The server is out of reach.
        ServerSocket closed = new ServerSocket(0);
        ApiUrls.baseUrl = "http://127.0.0.1:" + closed.getLocalPort();
        closed.close();

        publish(open(works), "");
        waitFor(() -> UploadManager.getInstance().getUploadTask(works.workId).status == 4);
        assertEquals("作品发布失败!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, WorksManager.getInstance().getWorkById(works.workId).isUpload);

        // Published again at once: the code's 5 s rule refuses it.
        ApiUrls.baseUrl = server.baseUrl();
        publish(open(WorksManager.getInstance().getWorkById(works.workId)), "");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.too_fast), ShadowToast.getTextOfLatestToast());
        assertEquals(4, UploadManager.getInstance().getUploadTask(works.workId).status);

        // Later the recorded upload is restarted and the server gets the work, with the default text for no description.
        waitOutTheLastUpload();
        publish(open(WorksManager.getInstance().getWorkById(works.workId)), "");
        waitFor(() -> !UploadManager.getInstance().containsUpload(works.workId));
        assertEquals(1, server.state.publish.works.size());
        assertEquals("我唱了一首歌，快来听听吧~", server.state.publish.works.get(0).getString("desc"));
        assertEquals(1, WorksManager.getInstance().getWorkById(works.workId).isUpload);
    }

    @Test
    public void publishingNeedsAWorkAndALoggedInUser() throws Exception {
        // Opened without a work: the code's message, and the screen closes.
        PublishWorksActivity empty = Robolectric.buildActivity(PublishWorksActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishWorksActivity.class)).setup().get();
        assertEquals("待上传作品不存在！", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());

        // Logged out: publishing asks for a login and sends nothing.
        final Works works = recordedWork("S2003", "童话", "ID3 a third recording".getBytes("UTF-8"));
        onWifi();
        waitOutTheLastUpload();
        PublishWorksActivity activity = open(works);
        publish(activity, "晚安");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UploadManager.getInstance().containsUpload(works.workId));
        assertTrue(server.state.publish.works.isEmpty());
    }

    @Test
    public void coverCroppedFromAPictureIsPublishedWithTheWork() throws Exception {
        loginAs("13900000014", "secret14", "海子");
        final Works works = recordedWork("S2004", "小幸运", "ID3 a fourth recording".getBytes("UTF-8"));
        onWifi();
        waitOutTheLastUpload();
        PublishWorksActivity activity = open(works);

        byte[] cropped = jpeg(Color.RED);
        chooseCover(activity, works, cropped);

        publish(activity, "海边的歌");
        waitFor(() -> !server.state.publish.works.isEmpty());
        JSONObject published = server.state.publish.works.get(0);
        String uuid = published.getString("uuid");
        assertArrayEquals(cropped, server.state.publish.files.get(uuid).get("poster.jpeg"));
        assertEquals(server.baseUrl() + "/upload/" + uuid + "/poster.jpeg", published.getString("poster"));
    }

    @Test
    public void aNewPlayBackgroundChosenInMyWorksIsTheWorksOnItsPage() throws Exception {
        loginAs("13900000015", "secret15", "小岛");
        Works recorded = recordedWork("S2005", "后来", "ID3 a fifth recording".getBytes("UTF-8"));
        onWifi();
        waitOutTheLastUpload();
        PublishWorksActivity publisher = open(recorded);
        chooseCover(publisher, recorded, jpeg(Color.RED));
        publish(publisher, "海边");
        waitFor(() -> !server.state.publish.works.isEmpty());
        JSONObject work = server.state.publish.works.get(0);
        // Its page plays it; left, it plays on (ten days long: the lyrics' sleeps move the clock on fast).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(work.getString("mp3")), new ShadowMediaPlayer.MediaInfo(864_000_000, 0));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WorksDetailsActivity.start(caller, work.getString("uuid"));
        Robolectric.buildActivity(WorksDetailsActivity.class, shadowOf(caller).getNextStartedActivity()).setup().pause().stop().destroy();
        waitFor(() -> MusicPlayer.getInstance().getMediaPlayer() != null && MusicPlayer.getInstance().getMediaPlayer().isPlaying());

        // 我的作品: the work's menu, 编辑播放背景; the background's pictures are chosen in the gallery first.
        SelectPhotoActivityTest.useGallery();
        SelectPhotoActivityTest.addPicture("DCIM/Camera/", "sea.jpg", 1000 * SelectPhotoActivityTest.DAY, 120, 60);
        // (我的 -> 我的作品 opens PersonWorksActivity)
        PersonWorksActivity mine = Robolectric.buildActivity(PersonWorksActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.worksListView)).i();
        waitFor(() -> list.getChildAt(list.getHeaderViewsCount()) != null
                && list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.menu_show_click) != null);
        View menu = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.menu_show_click);
        assertTrue(menu.getWidth() > 0 && menu.getHeight() > 0);
        menu.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSongs)).performItemClick(1);
        ShadowActivity.IntentForResult pick = shadowOf(mine).getNextStartedActivityForResult();
        SelectPhotoActivity album = SelectPhotoActivityTest.openAlbum(pick.intent);
        ListView photos = (ListView) album.findViewById(R.id.album_photo_list);
        SelectPhotoActivityTest.cell(photos, 1, R.id.cell_common_folder_row_first).performClick();
        SelectPhotoActivityTest.confirm(album);
        shadowOf(mine).receiveResult(pick.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

        // The editor shows the work's own cover and the picture chosen; 保存 makes them the work's background.
        ShadowActivity.IntentForResult edit = shadowOf(mine).getNextStartedActivityForResult();
        EditPlayBackGroundActivity editor = Robolectric.buildActivity(EditPlayBackGroundActivity.class, edit.intent).setup().get();
        ImageView frame = (ImageView) editor.findViewById(R.id.cover_image);
        waitFor(() -> frame.getDrawable() instanceof BitmapDrawable
                && shadowOf(frame.getDrawable()).getCreatedFromResId() != R.drawable.default_image);
        assertEquals(work.getString("poster"), editor.coverUrl);
        assertEquals("1张图片", ((TextView) editor.findViewById(R.id.pic_count)).getText().toString());
        // A new cover (green; the published one is red): a gallery picture, cropped square.
        editor.findViewById(R.id.cover_button).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        File green = new File(CachePaths.worksDir, "green.jpg");
        write(green, jpeg(Color.GREEN));
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(green)));
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), jpeg(Color.GREEN));
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        editor.findViewById(R.id.save_button).performClick();
        waitFor(() -> editor.isFinishing());
        assertEquals(1, server.state.publish.works.size());
        assertEquals(2, work.getJSONArray("pic").size());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // Back in my works the list is loaded again; the work's page, opened again as it plays on, shows the new background.
        int loads = java.util.Collections.frequency(server.calls, "listUserMV");
        shadowOf(mine).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        waitFor(() -> java.util.Collections.frequency(server.calls, "listUserMV") > loads
                && ((WorksInfo) list.getAdapter().getItem(list.getHeaderViewsCount())).pic != null);
        assertEquals(2, ((WorksInfo) list.getAdapter().getItem(list.getHeaderViewsCount())).pic.size());
        assertTrue(MusicPlayer.getInstance().getMediaPlayer().isPlaying());
        // The next 编辑播放背景 opens the editor itself (the work has a background now), which counts the picture saved.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.menu_show_click).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSongs)).performItemClick(1);
        EditPlayBackGroundActivity again = Robolectric.buildActivity(EditPlayBackGroundActivity.class,
                shadowOf(mine).getNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> "1张图片".equals(((TextView) again.findViewById(R.id.pic_count)).getText().toString()));
        WorksDetailsActivity.start(caller, work.getString("uuid"));
        WorksDetailsActivity page = Robolectric.buildActivity(WorksDetailsActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ViewGroup background = (ViewGroup) page.findViewById(R.id.pacsv_photos);
        waitFor(() -> ((ImageView) background.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        // Its pictures take turns; the new cover comes among them.
        ImageView photo = (ImageView) background.getChildAt(0);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Bitmap shown = photo.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) photo.getDrawable()).getBitmap() : null;
            int color = shown == null ? 0 : shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
            return Color.green(color) > 200 && Color.red(color) < 60 && Color.blue(color) < 60;
        });
        // 点歌 -> 本地 lists only takes recorded: the background saved added no empty one (0B).
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        SelectSongFragment.startWithSubpage(home.get(), 2);
        home.newIntent(waitForStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View local = ((SelectSongFragment) home.get().getSupportFragmentManager().findFragmentByTag(SelectSongFragment.class.getName()))
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.multi_page_content + ":2").getView();
        ListView rows = (ListView) local.findViewById(R.id.pull_to_refresh_list);
        waitFor(() -> text(local, R.id.countText).startsWith("共"));
        for (int i = rows.getHeaderViewsCount(); i < rows.getCount() - rows.getFooterViewsCount(); i++) {
            assertFalse(text(rows.getAdapter().getView(i, null, rows), R.id.info).startsWith("0B"));
        }
        MusicPlayer.getInstance().release();
    }

    @Test
    public void aTemplateIsDownloadedAndItsMakingChanceBoughtWithGold() throws Exception {
        AccountState.Account me = loginAs("13900000016", "secret16", "小河");
        server.state.person.addUser(me.id, "小河").put("gold", 30);
        JSONObject offered = server.state.publish.addTemplate("海边日落", 6, 60, 20, "a template's video".getBytes("UTF-8"));
        Works recorded = recordedWork("S2006", "晴天", "ID3 a sixth recording".getBytes("UTF-8"));
        onWifi();
        // 我的金币 shows the user's gold, as the server keeps it.
        Robolectric.buildActivity(MyGoldActivity.class).setup().windowFocusChanged(true);
        waitFor(() -> UserManager.getMyUserInfo().gold == 30);

        // A recording made into an MV goes to the templates (LocalRecordHandler): 下载 fetches one, then 制作.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateActivity.start(caller, "local", recorded);
        TemplateActivity templates = Robolectric.buildActivity(TemplateActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ListView list = (ListView) templates.findViewById(R.id.list);
        waitFor(() -> list.getChildAt(0) != null && list.getChildAt(0).findViewById(R.id.nameText) != null);
        View row = list.getChildAt(0);
        assertEquals("海边日落", text(row, R.id.nameText));
        assertEquals("可选6张照片合成MV", text(row, R.id.picNumText));
        Button action = (Button) row.findViewById(R.id.actionButton);
        assertTrue(action.getWidth() > 0 && action.getHeight() > 0);
        assertEquals("下载", action.getText().toString());
        action.performClick();
        waitFor(() -> "制作".equals(action.getText().toString()));
        assertTrue(action.isShown() && action.getWidth() > 0);
        action.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // 制作MV: the template's price and the user's gold; the make button buys a making chance.
        MakeMvActivity maker = Robolectric.buildActivity(MakeMvActivity.class, shadowOf(templates).getNextStartedActivity()).setup().get();
        View button = maker.findViewById(R.id.make_button);
        assertTrue(button.getWidth() > 0 && button.getHeight() > 0);
        assertEquals("兑换制作", text(maker.getWindow().getDecorView(), R.id.make_button_text));
        assertEquals("20金币", text(maker.getWindow().getDecorView(), R.id.cost_text));
        assertEquals("我的金币: 30", text(maker.getWindow().getDecorView(), R.id.gold_text));
        button.performClick();
        waitFor(() -> "开始制作".equals(text(maker.getWindow().getDecorView(), R.id.make_button_text)));
        assertEquals(10, server.state.person.users.get(me.id).getIntValue("gold"));
        assertEquals(java.util.Arrays.asList(offered.getString("uuid")), server.state.publish.exchanged.get(me.id));
        assertEquals("我的金币: 10", text(maker.getWindow().getDecorView(), R.id.gold_text));

        // 开始制作 goes on to publish the work as an MV with that template.
        button.performClick();
        Intent publish = shadowOf(maker).getNextStartedActivity();
        assertEquals(PublishWorksActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(128, ((Works) publish.getSerializableExtra("WORK")).coverType);
    }

    /** The publish screen's cover: a gallery picture, cropped at 640 px by the crop screen, as a user picks it. */
    static void chooseCover(PublishWorksActivity activity, Works works, byte[] cropped) throws Exception {
        // The cover offers the camera or the gallery; the gallery is chosen.
        activity.findViewById(R.id.store_publish_cover_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView sources = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSongs);
        shadowOf(sources).performItemClick(1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(CachePaths.worksDir, "beach.jpg");
        write(picture, jpeg(Color.BLUE));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The picture goes to the crop screen at 640 px; it writes its square crop where it is told.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Uri.fromFile(picture), crop.intent.getData());
        assertEquals(640, crop.intent.getIntExtra("outputX", 0));
        write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), cropped);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> works.hasBackgroudImage());
    }

    public static byte[] jpeg(int color) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    public static void write(File file, byte[] bytes) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
    }
}
