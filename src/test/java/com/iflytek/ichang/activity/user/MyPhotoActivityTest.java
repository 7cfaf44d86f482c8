package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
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

import appserver.AppServer;

/** My photos: the album from the server; a photo chosen in edit mode is deleted there. */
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
}
