package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.BigPhotoActivity;
import com.iflytek.ichang.views.photoview.HackyViewPager;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import appserver.AppServer;

/** A photo of the album opens full screen at that photo; a swipe goes on to the next one. */
@RunWith(RobolectricTestRunner.class)
public class BigPhotoActivityTest {
    static final int ME = PersonCenterActivityTest.ME;
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        server.state.person.addUser(ME, "Me");
        for (String uuid : new String[]{"p-1", "p-2", "p-3"}) {
            JSONObject photo = new JSONObject(true);
            photo.put("uuid", uuid);
            photo.put("posterMiddle", server.baseUrl() + "/upload/" + uuid + ".jpg");
            server.state.person.itemsOf("photos", ME).add(photo);
        }
        PersonCenterActivityTest.logIn(ME, "Me");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void swipeLeft(HackyViewPager pager) {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float from = pager.getWidth() * 0.8f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from - i * pager.getWidth() * 0.12f, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, from - pager.getWidth() * 0.6f, y, 0));
    }

    @Test
    public void theSecondPhotoOpensFullScreenAndASwipeShowsTheThird() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPhotoActivity.class).putExtra("uid", ME);
        final MyPhotoActivity album = Robolectric.buildActivity(MyPhotoActivity.class, intent).setup().get();
        PersonCenterActivityTest.waitFor(() -> album.photos.size() == 3);

        album.adapter.getView(1, null, album.pullToRefreshGrid).findViewById(R.id.cover_image).performClick();
        Intent started = shadowOf(album).getNextStartedActivity();
        assertEquals(BigPhotoActivity.class.getName(), started.getComponent().getClassName());
        BigPhotoActivity photo = Robolectric.buildActivity(BigPhotoActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        HackyViewPager pager = (HackyViewPager) photo.findViewById(R.id.id_7f07033e);
        TextView index = (TextView) photo.findViewById(R.id.id_7f070340);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", index.getText().toString());

        swipeLeft(pager);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3", index.getText().toString());
    }
}
