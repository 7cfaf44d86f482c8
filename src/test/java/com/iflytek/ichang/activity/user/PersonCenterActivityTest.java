package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.domain.BaseResultJson;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpResponse2;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import appserver.AppServer;

/** Another user's person center: the profile from the server, and following them. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterActivityTest {
    static final int ME = 1001;
    static final int OTHER = 2002;
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        server.state.person.addUser(ME, "Me");
        server.state.person.addUser(OTHER, "Singer").put("mvCount", 3);
        logIn(ME, "Me");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in through UserManager's own login reply handling. */
    static void logIn(int uid, String nickname) {
        JSONObject user = new JSONObject();
        user.put("id", uid);
        user.put("uid", uid);
        user.put("nickname", nickname);
        user.put("token", "t" + uid);
        BaseResultJson reply = new BaseResultJson();
        reply.status = 200;
        reply.body = user.toJSONString();
        UserManager.getInstance().result(null, new HttpResponse2(false, ApiUrls.loginApi, ApiUrls.loginApi, reply));
    }

    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text shown under the view. */
    static java.util.List<String> texts(android.view.View view) {
        java.util.List<String> texts = new java.util.ArrayList<String>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    static PersonCenterActivity open(int uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonCenterActivity.class);
        intent.putExtra("uid", uid);
        ActivityController<PersonCenterActivity> controller = Robolectric.buildActivity(PersonCenterActivity.class, intent).setup();
        controller.windowFocusChanged(true);
        return controller.get();
    }

    @Test
    public void showsTheUserAndFollowsThem() throws Exception {
        final PersonCenterActivity activity = open(OTHER);
        waitFor(() -> activity.user != null);
        assertEquals("Singer", activity.topLabel.getText().toString());
        assertTrue(texts(activity.titleView).containsAll(java.util.Arrays.asList("Singer", "3", "粉丝 0")));
        assertEquals("none", activity.followStatus);

        activity.findViewById(R.id.followBtn).performClick();
        waitFor(() -> "left".equals(activity.followStatus));
        assertTrue(server.state.person.isFollowing(ME, OTHER));
        assertTrue(texts(activity.titleView).contains("粉丝 1"));
    }
}
