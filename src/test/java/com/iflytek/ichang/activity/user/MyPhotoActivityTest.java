package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.CropImageActivity;
import com.iflytek.ichang.utils.PhotoUtils;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import appserver.AppServer;

/** My photos: the album from the server; a photo chosen in edit mode is deleted there; a new one is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class MyPhotoActivityTest {
    static final int ME = PersonCenterActivityTest.ME;
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        server.state.person.addUser(ME, "Me");
        for (String uuid : new String[]{"p-1", "p-2"}) {
            JSONObject photo = new JSONObject(true);
            photo.put("uuid", uuid);
            photo.put("posterMiddle", "");
            server.state.person.itemsOf("photos", ME).add(photo);
        }
        PersonCenterActivityTest.logIn(ME, "Me");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsMyPhotosAndDeletesTheChosenOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPhotoActivity.class).putExtra("uid", ME);
        final MyPhotoActivity activity = Robolectric.buildActivity(MyPhotoActivity.class, intent).setup().get();
        PersonCenterActivityTest.waitFor(() -> activity.photos.size() == 2);
        // The photos stand side by side, as squares.
        GridView grid = (GridView) activity.pullToRefreshGrid.i();
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        assertEquals(grid.getChildAt(0).getWidth(), grid.getChildAt(0).getHeight());

        activity.editButton.performClick();
        activity.adapter.getView(0, null, activity.pullToRefreshGrid).findViewById(R.id.cover_image).performClick();
        activity.findViewById(R.id.ll_bottom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((LinearLayout) confirm.findViewById(R.id.dialog_buttons)).getChildAt(1).performClick();
        PersonCenterActivityTest.waitFor(() -> activity.photos.size() == 1);
        assertEquals("p-2", activity.photos.get(0).uuid);
        assertEquals(1, server.state.person.itemsOf("photos", ME).size());
        assertEquals("p-2", server.state.person.itemsOf("photos", ME).get(0).getString("uuid"));
    }

    /** Writes a small picture to the file, as the camera or the cropper does. */
    static void writePicture(String path, int color) throws Exception {
        new File(path).getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(path);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    @Test
    public void aPhotoTakenWithTheCameraIsUploadedAndShownFirst() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPhotoActivity.class).putExtra("uid", ME);
        final MyPhotoActivity activity = Robolectric.buildActivity(MyPhotoActivity.class, intent).setup().get();
        PersonCenterActivityTest.waitFor(() -> activity.photos.size() == 2);

        // Upload, then "take a photo": the camera writes its picture, the cropper its square.
        activity.findViewById(R.id.ll_bottom).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSongs)).performItemClick(null, 1, 1);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        writePicture(PhotoUtils.capturedPhoto.getPath(), 0xff3366cc);
        shadowOf(activity).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        writePicture(crop.getStringExtra("output"), 0xff3366cc);
        shadowOf(activity).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent());

        PersonCenterActivityTest.waitFor(() -> activity.photos.size() == 3);
        assertEquals(3, server.state.person.itemsOf("photos", ME).size());
        String url = server.state.person.itemsOf("photos", ME).get(0).getString("posterMiddle");
        assertEquals(url, activity.photos.get(0).posterMiddle);
        assertEquals(new File(crop.getStringExtra("output")).length(),
                server.state.person.pictures.get(url.substring(url.lastIndexOf('/') + 1)).length);
    }
}
