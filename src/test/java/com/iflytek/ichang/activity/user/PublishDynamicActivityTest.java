package com.iflytek.ichang.activity.user;

import static com.iflytek.ichang.fragment.DynamicFragmentTest.idleUntil;
import static com.iflytek.ichang.fragment.DynamicFragmentTest.openFeed;
import static com.iflytek.ichang.fragment.DynamicFragmentTest.rowTexts;
import static com.iflytek.ichang.fragment.DynamicFragmentTest.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.album.AlbumImageItem;
import com.iflytek.ichang.activity.album.CropPhotoActivity;
import com.iflytek.ichang.activity.album.SelectPhotoActivity;
import com.iflytek.ichang.activity.album.SelectPhotoActivityTest;
import com.iflytek.ichang.activity.album.MediaItem;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.activity.studio.publish.PublishWorksActivityTest;
import com.iflytek.ichang.upload.photo.PhotoUploadManager;
import com.iflytek.ichang.fragment.DynamicFragment;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import java.io.File;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.FeedState;

/** Publishing a dynamic from the feed's publish button. */
@RunWith(RobolectricTestRunner.class)
public class PublishDynamicActivityTest {
    private AppServer server;
    private FeedState feed;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        feed = server.state.feed;
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // The upload manager is a singleton: the feeds of this test listen to it no more.
        java.lang.reflect.Field instance = PhotoUploadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void publishedTextIsStoredAndShownInTheFeed() throws Exception {
        signIn(feed, 7, "me");
        feed.addUser(8, "friend", "t8");
        feed.follow(7, 8);
        feed.addDynamic(8, "my", "older", null);
        final DynamicFragment fragment = openFeed();
        final ListView feedList = fragment.getView().findViewById(R.id.dynamic_pull_refresh_listview).findViewById(android.R.id.list);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rowTexts(feedList).size() == 1;
            }
        });

        fragment.getView().findViewById(R.id.topic_title_button).performClick();
        Activity home = fragment.getActivity();
        Intent request = shadowOf(home).getNextStartedActivity();
        assertEquals(PublishDynamicActivity.class.getName(), request.getComponent().getClassName());
        final PublishDynamicActivity publish = Robolectric.buildActivity(PublishDynamicActivity.class, request).setup().get();
        ((EditText) publish.findViewById(R.id.activity_album_publish_photos_edit)).setText("first song tonight");
        publish.rightButton.performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return publish.isFinishing();
            }
        });

        JSONObject stored = feed.dynamics.get(0);
        assertEquals("firstsongtonight", stored.getString("content"));
        assertEquals(7, stored.getIntValue("uid"));
        shadowOf(home).receiveResult(request, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rowTexts(feedList).size() == 2;
            }
        });
        assertEquals("me: firstsongtonight", rowTexts(feedList).get(0));
        android.view.View row = feedList.getAdapter().getView(feedList.getHeaderViewsCount(), null, feedList);
        assertEquals("刚刚", ((android.widget.TextView) row.findViewById(R.id.dynamic_time)).getText().toString());
    }

    @Test
    public void twoPhotosChosenFromTheGalleryShowAndOneIsCroppedFromThere() throws Exception {
        signIn(feed, 7, "me");
        SelectPhotoActivityTest.useGallery();
        SelectPhotoActivityTest.addPicture("DCIM/Camera/", "beach.jpg", 1000 * SelectPhotoActivityTest.DAY, 120, 60);
        SelectPhotoActivityTest.addPicture("DCIM/Camera/", "hill.jpg", 1000 * SelectPhotoActivityTest.DAY + 1, 60, 120);
        final PublishDynamicActivity publish = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        final GridView grid = (GridView) publish.findViewById(R.id.activity_album_publish_photos_grid);
        grid.getChildAt(0).performClick();
        Intent choose = shadowOf(publish).getNextStartedActivity();
        final SelectPhotoActivity select = SelectPhotoActivityTest.openAlbum(choose);
        ListView gallery = (ListView) select.findViewById(R.id.album_photo_list);
        SelectPhotoActivityTest.cell(gallery, 1, R.id.cell_common_folder_row_first).performClick();
        SelectPhotoActivityTest.cell(gallery, 1, R.id.cell_common_folder_row_second).performClick();
        SelectPhotoActivityTest.confirm(select);
        shadowOf(publish).receiveResult(choose, Activity.RESULT_OK, shadowOf(select).getResultIntent());

        // Both photos show in the grid before the add cell.
        idleUntil(() -> grid.getChildCount() == 3 && photo(grid, 0) != null && photo(grid, 1) != null);
        assertNotNull(photo(grid, 0));
        final Drawable shown = photo(grid, 1);
        assertNotNull(shown);
        List<String> before = publish.getPhotoPaths();
        grid.getChildAt(1).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(CropPhotoActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(1, edit.intent.getIntExtra("index", -1));
        final CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class, edit.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[] {R.id.crop_photo_rotate, R.id.crop_photo_delete}) {
            assertTrue(crop.findViewById(id).getHeight() > 0);
        }
        assertEquals("旋转", ((android.widget.TextView) crop.findViewById(R.id.crop_photo_rotate)).getText().toString());
        crop.findViewById(R.id.crop_photo_rotate).performClick();
        crop.rightButton.performClick();
        idleUntil(() -> crop.isFinishing());
        shadowOf(publish).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        // The second photo is the new crop (turned once), the first stays as it was.
        List<String> after = publish.getPhotoPaths();
        assertEquals(before.get(0), after.get(0));
        assertFalse(after.get(1).equals(before.get(1)));
        assertFalse(new File(before.get(1)).exists());
        assertEquals(90, ((AlbumImageItem) publish.mediaItems.get(1)).getRotation());
        // The cell shows the cropped picture.
        idleUntil(() -> photo(grid, 1) != null && photo(grid, 1) != shown);
        assertNotNull(photo(grid, 1));
        assertNotSame(shown, photo(grid, 1));
    }

    /** The photo a cell of the grid shows once loaded (not the placeholder), or null. */
    private static Drawable photo(GridView grid, int index) {
        android.view.View cell = grid.getChildAt(index);
        ImageView cover = cell == null ? null : (ImageView) cell.findViewById(R.id.cover_view);
        Drawable shown = cover == null ? null : cover.getDrawable();
        return shown instanceof BitmapDrawable && shadowOf(shown).getCreatedFromResId() != R.drawable.chorus_default_icon
                ? shown : null;
    }

    @Test
    public void dynamicWithAPhotoIsUploadedAndShownInTheFeed() throws Exception {
        signIn(feed, 7, "me");
        PublishWorksActivityTest.onWifi();
        final DynamicFragment fragment = openFeed();
        final ListView feedList = fragment.getView().findViewById(R.id.dynamic_pull_refresh_listview).findViewById(android.R.id.list);
        fragment.getView().findViewById(R.id.topic_title_button).performClick();
        Activity home = fragment.getActivity();
        Intent request = shadowOf(home).getNextStartedActivity();
        final PublishDynamicActivity publish = Robolectric.buildActivity(PublishDynamicActivity.class, request).setup().get();

        // The add cell opens the photo chooser; it hands back one picture, cropped.
        GridView grid = (GridView) publish.findViewById(R.id.activity_album_publish_photos_grid);
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent choose = shadowOf(publish).getNextStartedActivity();
        byte[] photo = PublishWorksActivityTest.jpeg(Color.GREEN);
        File file = new File(publish.uploadPath, "sunset.jpg");
        PublishWorksActivityTest.write(file, photo);
        Intent chosen = new Intent().putExtra("0", new AlbumImageItem(new MediaItem(1, file.getPath(), 0), file.getPath()));
        shadowOf(publish).receiveResult(choose, Activity.RESULT_OK, chosen);
        ((EditText) publish.findViewById(R.id.activity_album_publish_photos_edit)).setText("sunset at sea");
        publish.rightButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(publish.isFinishing());
        shadowOf(home).receiveResult(request, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());

        // The upload runs on; once the server has the dynamic, the feed shows it with its photo.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rowTexts(feedList).contains("me: sunsetatsea");
            }
        });
        JSONObject stored = feed.dynamics.get(0);
        assertEquals("sunsetatsea", stored.getString("content"));
        String path = stored.getJSONArray("info").getString(0);
        assertArrayEquals(photo, feed.photos.get(path));
        android.view.View row = feedList.getAdapter().getView(feedList.getHeaderViewsCount(), null, feedList);
        assertEquals("上传了1张照片", ((android.widget.TextView) row.findViewById(R.id.dynamic_status)).getText().toString());
        assertTrue(PhotoUploadManager.getInstance().getDynamics().isEmpty());
    }

    @Test
    public void threePhotosFromTheGalleryShowAsThreeInTheirFeedRow() throws Exception {
        signIn(feed, 7, "me");
        PublishWorksActivityTest.onWifi();
        SelectPhotoActivityTest.useGallery();
        for (int i = 0; i < 3; i++) {
            PublishWorksActivityTest.write(new File(SelectPhotoActivityTest.addPicture("DCIM/Camera/", i + ".jpg", 1000 * SelectPhotoActivityTest.DAY + i, 80, 80)),
                    PublishWorksActivityTest.jpeg(new int[] {Color.BLUE, Color.GREEN, 0xFFFF8800}[i]));
        }
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        DynamicFragment fragment = openFeed(home.get());
        final ListView feedList = fragment.getView().findViewById(R.id.dynamic_pull_refresh_listview).findViewById(android.R.id.list);
        fragment.getView().findViewById(R.id.topic_title_button).performClick();
        Intent request = shadowOf(home.get()).getNextStartedActivity();
        final PublishDynamicActivity publish = Robolectric.buildActivity(PublishDynamicActivity.class, request).setup().get();
        GridView grid = (GridView) publish.findViewById(R.id.activity_album_publish_photos_grid);
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent choose = shadowOf(publish).getNextStartedActivity();
        SelectPhotoActivity select = SelectPhotoActivityTest.openAlbum(choose);
        ListView gallery = (ListView) select.findViewById(R.id.album_photo_list);
        for (int cell : new int[] {R.id.cell_common_folder_row_first, R.id.cell_common_folder_row_second, R.id.cell_common_folder_row_third}) {
            SelectPhotoActivityTest.cell(gallery, 1, cell).performClick();
        }
        SelectPhotoActivityTest.confirm(select);
        shadowOf(publish).receiveResult(choose, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        idleUntil(() -> publish.getPhotoPaths().size() == 3);
        ((EditText) publish.findViewById(R.id.activity_album_publish_photos_edit)).setText("three views");
        publish.rightButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(home.get()).receiveResult(request, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        idleUntil(() -> feed.dynamics.size() == 1 && rowTexts(feedList).equals(Collections.singletonList("me: threeviews"))
                && PhotoUploadManager.getInstance().getDynamics().isEmpty());
        // The server keeps the photos in the order chosen.
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(java.nio.file.Files.readAllBytes(new File(publish.getPhotoPaths().get(i)).toPath()),
                    feed.photos.get(feed.dynamics.get(0).getJSONArray("info").getString(i)));
        }

        // Opened again, the feed lists the server's dynamic: its grid lays out all three photos side by side.
        ActivityController<HomeActivity> later = Robolectric.buildActivity(HomeActivity.class).setup();
        final ListView list = openFeed(later.get()).getView().findViewById(R.id.dynamic_pull_refresh_listview).findViewById(android.R.id.list);
        idleUntil(() -> rowTexts(list).equals(Collections.singletonList("me: threeviews")));
        android.view.View row = firstRow(list);
        row.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 480, row.getMeasuredHeight());
        GridView photos = (GridView) row.findViewById(R.id.photos);
        assertEquals("上传了3张照片", ((android.widget.TextView) row.findViewById(R.id.dynamic_status)).getText().toString());
        assertEquals(3, photos.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(photos.getChildAt(i).getHeight() > 100 && photos.getChildAt(i).getTop() == photos.getChildAt(0).getTop());
        }
    }

    @Test
    public void aPhotoDynamicThatFailedToUploadIsKeptInTheFeedAndRetried() throws Exception {
        signIn(feed, 7, "me");
        PublishWorksActivityTest.onWifi();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        DynamicFragment fragment = openFeed(home.get());
        final ListView feedList = fragment.getView().findViewById(R.id.dynamic_pull_refresh_listview).findViewById(android.R.id.list);
        fragment.getView().findViewById(R.id.topic_title_button).performClick();
        PublishDynamicActivity publish = Robolectric.buildActivity(PublishDynamicActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) publish.findViewById(R.id.activity_album_publish_photos_grid);
        grid.getAdapter().getView(0, null, grid).performClick();
        File file = new File(publish.uploadPath, "rain.jpg");
        PublishWorksActivityTest.write(file, PublishWorksActivityTest.jpeg(Color.GRAY));
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("0", new AlbumImageItem(new MediaItem(1, file.getPath(), 0), file.getPath())));
        ((EditText) publish.findViewById(R.id.activity_album_publish_photos_edit)).setText("rainy day");

        // The server is out of reach while the photo goes up.
        ServerSocket closed = new ServerSocket(0);
        ApiUrls.baseUrl = "http://127.0.0.1:" + closed.getLocalPort();
        closed.close();
        publish.rightButton.performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return PhotoUploadManager.getInstance().getDynamics().get(0).getStatus() == 4;
            }
        });

        // Back on the feed, the dynamic is kept with its retry; the retry publishes it.
        ApiUrls.baseUrl = server.baseUrl();
        home.pause().resume();
        // The feed asks the server again (it has nothing yet) and keeps the local dynamic on top.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Collections.frequency(server.calls, ApiUrls.listFriendsDynamicApi) == 2;
            }
        });
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(android.view.View.VISIBLE, firstRow(feedList).findViewById(R.id.upload_failed).getVisibility());
        firstRow(feedList).findViewById(R.id.upload_failed).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return feed.dynamics.size() == 1 && rowTexts(feedList).size() == 1 && PhotoUploadManager.getInstance().getDynamics().isEmpty();
            }
        });
        assertEquals(Collections.singletonList("me: rainyday"), rowTexts(feedList));
        assertEquals("上传了1张照片", ((android.widget.TextView) firstRow(feedList).findViewById(R.id.dynamic_status)).getText().toString());
        assertEquals(1, feed.photos.size());
    }

    static android.view.View firstRow(ListView list) {
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void emptyDynamicIsRefused() throws Exception {
        signIn(feed, 7, "me");
        final PublishDynamicActivity publish = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        publish.rightButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请输入动态内容", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        assertTrue(feed.dynamics.isEmpty());
    }
}
