package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/** Reporting a works: from the works page's share sheet to the reason list, recorded by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportListActivityTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        ApiUrls.baseUrl = server.baseUrl();
        PlayTestSupport.onWifi();
        PlayTestSupport.addSong(server, "w4", "七里香", 5, "阿林");
        PlayTestSupport.logIn(server, 6, "老王");
    }

    @After
    public void stopServer() {
        PlayTestSupport.logOut();
        MusicPlayer.getInstance().release();
        server.stop();
    }

    @Test
    public void aWorksIsReportedWithTheChosenReason() throws Exception {
        Activity caller = PlayTestSupport.caller();
        WorksDetailsActivity.start(caller, "w4");
        WorksDetailsActivity activity = Robolectric.buildActivity(WorksDetailsActivity.class,
                PlayTestSupport.startedBy(caller)).setup().get();
        assertTrue(PlayTestSupport.waitFor(() -> activity.works != null));

        activity.findViewById(R.id.acWorksDetailLayout_share).performClick();
        WorksShareTest.sheetCell(R.drawable.button_accusations).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportListActivity.class.getName(), intent.getComponent().getClassName());

        ReportListActivity report = Robolectric.buildActivity(ReportListActivity.class, intent).setup().get();
        ListView reasons = (ListView) report.findViewById(R.id.list_reasons);
        reasons.getAdapter().getView(1, null, reasons).findViewById(R.id.radiobutton).performClick();
        report.findViewById(R.id.btn_next).performClick();

        assertTrue(PlayTestSupport.waitFor(() -> !server.state.play.reports.isEmpty() && !report.submitting));
        JSONObject sent = server.state.play.reports.get(0);
        assertEquals("w4 opus ad 6", sent.getString("rid") + " " + sent.getString("type") + " "
                + sent.getString("reasonType") + " " + sent.getString("uid"));
        assertTrue(PlayTestSupport.allText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("举报成功"));
    }

    @Test
    public void noReasonChosenIsRefusedWithTheCodesMessage() throws Exception {
        Activity caller = PlayTestSupport.caller();
        ReportListActivity.start(caller, "w4", ReportTargetType.works);
        ReportListActivity report = Robolectric.buildActivity(ReportListActivity.class,
                PlayTestSupport.startedBy(caller)).setup().get();
        report.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请选择举报类型!", ShadowToast.getTextOfLatestToast());
        assertTrue(!server.calls.contains("report"));
    }
}
