package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.service.MusicPlayer;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/** Sharing a works from its page to a platform: the platform's app gets the text and link, the share is reported. */
@RunWith(RobolectricTestRunner.class)
public class WorksShareTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
    }

    @After
    public void stopServer() {
        PlayTestSupport.logOut();
        MusicPlayer.getInstance().release();
        server.stop();
    }

    /** The cell of the share sheet laid out on the screen (as shown) for this icon. */
    static View sheetCell(int icon) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        View root = sheet.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 480, root.getMeasuredHeight());
        GridView grid = (GridView) sheet.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Integer.valueOf(icon).equals(grid.getChildAt(i).getTag())) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no cell " + icon + " among " + grid.getChildCount());
    }

    @Test
    public void aWorksSharedToWeiboIsHandedToWeiboWithItsLinkAndReported() throws Exception {
        PlayTestSupport.onWifi();
        PlayTestSupport.addSong(server, "w7", "稻香", 5, "阿林");
        PlayTestSupport.logIn(server, 4, "小米");
        Activity caller = PlayTestSupport.caller();
        WorksDetailsActivity.start(caller, "w7");
        final WorksDetailsActivity activity = Robolectric.buildActivity(WorksDetailsActivity.class,
                PlayTestSupport.startedBy(caller)).setup().get();
        assertTrue(PlayTestSupport.waitFor(() -> activity.works != null));

        activity.findViewById(R.id.acWorksDetailLayout_share).performClick();
        sheetCell(R.drawable.share_sina).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.sina.weibo", sent.intent.getPackage());
        String text = sent.intent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("我分享了阿林唱的一首歌《稻香》，快来听听吧！"));
        assertTrue(text, text.contains(server.baseUrl() + "/share/w7.shtml"));

        // Weibo reports the post done.
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, null);
        assertTrue(PlayTestSupport.waitFor(() -> server.state.gallery.shares.size() == 1));
        JSONObject share = server.state.gallery.shares.get(0);
        assertEquals("w7", share.getString("mid"));
        assertEquals("sina", share.getString("platform"));
        assertEquals(4, share.getIntValue("from"));
        assertTrue(ShadowToast.showedToast("分享成功!"));

        // WeChat, as most apps that take a send, gives no result back: the share is done all the same.
        ShadowToast.reset();
        activity.findViewById(R.id.acWorksDetailLayout_share).performClick();
        sheetCell(R.drawable.share_weixin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sent = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        assertTrue(PlayTestSupport.waitFor(() -> server.state.gallery.shares.size() == 2));
        assertEquals("w7", server.state.gallery.shares.get(1).getString("mid"));
        assertTrue(ShadowToast.showedToast("分享成功!"));
    }
}
