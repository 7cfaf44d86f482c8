package com.iflytek.ichang.activity.album;

import static com.iflytek.ichang.fragment.DynamicFragmentTest.idleUntil;
import static com.iflytek.ichang.fragment.DynamicFragmentTest.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.activity.studio.publish.PublishWorksActivityTest;
import com.iflytek.ichang.activity.user.PublishDynamicActivity;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import appserver.AppServer;

/** Choosing pictures of the phone's gallery (the media store) for a dynamic. */
@RunWith(RobolectricTestRunner.class)
public class SelectPhotoActivityTest {
    public static final long DAY = 24L * 3600 * 1000;
    private AppServer server;

    @Before
    public void start() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        useGallery();
    }

    /** The phone's gallery: a media store; view animations advance as views are drawn, as on a device,
     * so the hidden crop page's hint animation (it restarts itself) stays still. */
    public static void useGallery() {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        ShadowView.setUseRealViewAnimations(true);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Adds a picture to the media store and writes its file. */
    public static String addPicture(String folder, String name, long taken, int width, int height) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        values.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(folder.toLowerCase().hashCode()));
        values.put(MediaStore.Images.Media.DATE_TAKEN, taken);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A folder is named by its own directory, as the device's media store does.
        ContentValues bucket = new ContentValues();
        bucket.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, new File(folder).getName());
        resolver.update(uri, bucket, null, null);
        Cursor cursor = resolver.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        File file = new File(cursor.getString(0));
        cursor.close();
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getPath();
    }

    public static View cell(ListView list, int row, int cellId) {
        return list.getAdapter().getView(row, null, list).findViewById(cellId);
    }

    public static SelectPhotoActivity openAlbum(Intent request) throws Exception {
        final SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class, request).setup().get();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !select.albumFragment.folders.isEmpty();
            }
        });
        return select;
    }

    /** Confirms the chosen pictures once they are loaded, and waits for the screen to close. */
    public static void confirm(final SelectPhotoActivity select) throws Exception {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return select.isAllLoaded();
            }
        });
        select.findViewById(R.id.select_photo_confirm).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return select.isFinishing();
            }
        });
    }

    @Test
    public void theChosenCameraPictureComesBackCroppedToThePublishScreen() throws Exception {
        signIn(server.state.feed, 7, "me");
        String older = addPicture("DCIM/Camera/", "older.jpg", 1000 * DAY, 120, 60);
        String newer = addPicture("DCIM/Camera/", "newer.jpg", 1002 * DAY, 180, 90);
        addPicture("Pictures/Party/", "party.jpg", 1003 * DAY, 50, 50);

        PublishDynamicActivity publish = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        GridView grid = (GridView) publish.findViewById(R.id.activity_album_publish_photos_grid);
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent request = shadowOf(publish).getNextStartedActivity();
        assertEquals(SelectPhotoActivity.class.getName(), request.getComponent().getClassName());
        final SelectPhotoActivity select = openAlbum(request);

        // Two folders; the camera folder is shown, newest day first.
        assertEquals(2, select.albumFragment.folderAdapter.getCount());
        assertEquals("Camera", ((TextView) select.findViewById(R.id.album_folder_name)).getText().toString());
        ListView folders = (ListView) select.findViewById(R.id.album_folder_list);
        View party = folders.getAdapter().getView(0, null, folders);
        assertEquals("(1)", ((TextView) party.findViewById(R.id.folderCount)).getText().toString());
        ListView photos = (ListView) select.findViewById(R.id.album_photo_list);
        assertEquals(4, photos.getAdapter().getCount());

        View first = cell(photos, 1, R.id.cell_common_folder_row_first);
        assertEquals(newer, ((MediaItem) first.getTag()).getFilePath());
        first.performClick();
        // Tapped among the chosen, it opens on the crop page; the crop page's 确定 writes the crop and goes back.
        ((AdapterView<?>) select.findViewById(R.id.select_photo_selected)).performItemClick(null, 0, 0);
        idleUntil(() -> select.cropFragment.cropImageView.getDrawable() != null);
        // The picture fills the page; its hint shows what to do.
        View page = select.findViewById(R.id.select_photo_content);
        assertEquals(page.getHeight(), select.findViewById(R.id.crop_image_view).getHeight());
        TextView hint = (TextView) select.findViewById(R.id.crop_hint_hand);
        assertTrue(hint.getWidth() > 0 && hint.getText().toString().startsWith("拖动"));
        // The landscape picture is dragged far to the right: it stops with its left edge at the frame's.
        View frame = select.findViewById(R.id.crop_image_view);
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 400, 200, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 400, 200, 0));
        select.findViewById(R.id.select_photo_confirm).performClick();
        idleUntil(() -> AlbumFragment.class.getSimpleName().equals(select.getCurrentFragmentTag()));
        assertEquals(AlbumFragment.class.getSimpleName(), select.getCurrentFragmentTag());
        confirm(select);
        assertEquals("确定(1)", ((TextView) select.findViewById(R.id.select_photo_confirm)).getText().toString());

        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        shadowOf(publish).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        AlbumImageItem chosen = (AlbumImageItem) shadowOf(select).getResultIntent().getSerializableExtra("0");
        assertEquals(newer, chosen.getMedia().getFilePath());
        // The dynamic's pictures are square (1:1) at 640 pixels.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(chosen.getPath(), size);
        assertEquals(640, size.outWidth);
        assertEquals(640, size.outHeight);
        // The frame is as tall as the picture fitted to the 320-pixel page (160), in its middle; the crop
        // kept is the picture moved (320 - 160) / 2 to the right, its left half.
        assertEquals(80f, chosen.getCropOffsetX(), 0.5f);
        assertEquals(0f, chosen.getCropOffsetY(), 0.5f);
        assertFalse(older.equals(chosen.getMedia().getFilePath()));
        // The publish screen's grid holds the photo and the add cell; published, the server keeps the crop.
        assertEquals(2, grid.getAdapter().getCount());
        byte[] crop = Files.readAllBytes(new File(chosen.getPath()).toPath());
        ((EditText) publish.findViewById(R.id.activity_album_publish_photos_edit)).setText("beach");
        PublishWorksActivityTest.onWifi();
        publish.rightButton.performClick();
        idleUntil(() -> !server.state.feed.dynamics.isEmpty());
        String sent = server.state.feed.dynamics.get(0).getJSONArray("info").getString(0);
        assertArrayEquals(crop, server.state.feed.photos.get(sent));
    }

    @Test
    public void aPictureIsStillLoadedOnceOutOfMemoryHasShrunkTheQueueToNothing() throws Exception {
        // Out of memory, the loader shrinks its queue size by one each time and keeps it, down to 0.
        PreferenceUtils.getInstance().putInt("block_queue_size", 0);
        try {
            addPicture("DCIM/Camera/", "first.jpg", 1001 * DAY, 40, 40);
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            SelectPhotoActivity.start(caller, "/tmp/upload", 0, new TaskParams(1, 1));
            SelectPhotoActivity select = openAlbum(shadowOf(caller).getNextStartedActivity());
            cell((ListView) select.findViewById(R.id.album_photo_list), 1, R.id.cell_common_folder_row_first).performClick();
            confirm(select);
            assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        } finally {
            PreferenceUtils.getInstance().remove("block_queue_size");
        }
    }

    @Test
    public void aPictureOverTheLimitIsRefused() throws Exception {
        addPicture("DCIM/Camera/", "first.jpg", 1001 * DAY, 40, 40);
        addPicture("DCIM/Camera/", "second.jpg", 1000 * DAY, 40, 40);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Eight photos are on the dynamic already: one more may be chosen.
        SelectPhotoActivity.start(caller, "/tmp/upload", 8, new TaskParams(1, 1));
        SelectPhotoActivity select = openAlbum(shadowOf(caller).getNextStartedActivity());
        ListView photos = (ListView) select.findViewById(R.id.album_photo_list);

        cell(photos, 1, R.id.cell_common_folder_row_first).performClick();
        View second = cell(photos, 3, R.id.cell_common_folder_row_first);
        second.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("最多只能选1张照片", ShadowToast.getTextOfLatestToast());
        assertEquals(1, select.selectedItems.size());
        assertFalse(((MediaItem) second.getTag()).isSelected());
        assertEquals(View.GONE, second.findViewById(R.id.iv_list_cell_selected).getVisibility());
        // The chosen picture's 移除 has a size and its word; tapped, the picture is no longer chosen.
        View remove = ((ViewGroup) select.findViewById(R.id.select_photo_selected)).getChildAt(0).findViewById(R.id.actionButton);
        assertTrue(remove.getWidth() > 0 && "移除".contentEquals(remove.getContentDescription()));
        remove.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, select.selectedItems.size());
    }
}
