package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.user.PersonInfoEditActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.BaseResultJson;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import appserver.AppServer;

/** A web page under the title bar: the user level page opened from one's profile. */
@RunWith(RobolectricTestRunner.class)
public class TitleWebActivityTest {
    private AppServer server;

    @Before
    public void start() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** What the WebView does with the page it was told to load: fetches it and reports its title. */
    public static void showPage(WebView webView) throws Exception {
        ShadowWebView shadow = shadowOf(webView);
        String url = shadow.getLastLoadedUrl();
        shadow.getWebViewClient().onPageStarted(webView, url, null);
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream html = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            html.write(buffer, 0, n);
        }
        in.close();
        String page = html.toString("UTF-8");
        shadow.getWebChromeClient().onReceivedTitle(webView,
                page.substring(page.indexOf("<title>") + 7, page.indexOf("</title>")));
        shadow.getWebViewClient().onPageFinished(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theLevelPageOfTheSignedInUserLoadsAndShowsItsTitle() throws Exception {
        server.state.person.addUser(1001, "Me").put("level", 7);
        JSONObject me = new JSONObject();
        me.put("id", 1001);
        me.put("uid", 1001);
        me.put("nickname", "Me");
        me.put("token", "t1001");
        BaseResultJson reply = new BaseResultJson();
        reply.status = 200;
        reply.body = me.toJSONString();
        UserManager.getInstance().result(null, new ApiResponse(false, ApiUrls.loginApi, ApiUrls.loginApi, reply));

        PersonInfoEditActivity info = Robolectric.buildActivity(PersonInfoEditActivity.class).setup().get();
        info.findViewById(R.id.level_row).performClick();
        Intent request = shadowOf(info).getNextStartedActivity();
        assertEquals(TitleWebActivity.class.getName(), request.getComponent().getClassName());
        TitleWebActivity web = Robolectric.buildActivity(TitleWebActivity.class, request).setup().get();

        // The link carries the signed-in user.
        String url = shadowOf(web.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/userLevel/1001?uid=1001"));
        showPage(web.webView);
        assertEquals("我的等级", web.titleView.getText().toString());
        assertEquals(View.GONE, web.progressView.getVisibility());
        assertTrue(server.state.gallery.pagesServed.get(0).startsWith("/userLevel/1001?uid=1001"));
    }
}
