package com.iflytek.ichang.activity.studio;

import static com.iflytek.ichang.activity.studio.SelectSongActivityTest.shown;
import static com.iflytek.ichang.activity.studio.SelectSongActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.iflytek.ichang.activity.EditLocalSongActivity;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ihou.chang.app.CachePaths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Local records: the recordings kept on the device are listed, and chosen ones deleted with their files. */
@RunWith(RobolectricTestRunner.class)
public class LocalRecordActivityTest {

    @After
    public void forgetWorks() {
        for (Works works : WorksManager.getInstance().getAllWorks()) {
            WorksManager.getInstance().deleteWork(works, true);
        }
    }

    /** A recording of the given length kept on the device, made the given days ago. */
    private static Works record(String id, String name, int bytes, int daysAgo) throws Exception {
        Works works = new Works();
        works.workId = id;
        works.workName = name;
        works.resNo = "song" + id;
        works.localPath = CachePaths.worksDir + id + "/";
        works.date = System.currentTimeMillis() - daysAgo * 86400000L;
        new File(works.localPath).mkdirs();
        Files.write(new File(works.localPath + works.resNo + ".mp3").toPath(), new byte[bytes]);
        WorksManager.getInstance().addWork(works, true);
        return works;
    }

    @Test
    public void recordsAreListedNewestFirstAndAChosenOneIsDeleted() throws Exception {
        record("1", "Moonlight", 2048, 2);
        Works river = record("2", "River", 1024, 1);
        LocalRecordActivity activity = Robolectric.buildActivity(LocalRecordActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(com.iflytek.ihou.chang.app.R.id.local_listview);
        List<String> shown = shown(list);
        assertTrue(shown.toString(), shown.indexOf("River") >= 0 && shown.indexOf("River") < shown.indexOf("Moonlight"));

        activity.rightButton.performClick();
        shown(list);
        list.getChildAt(0).findViewById(com.iflytek.ihou.chang.app.R.id.select).performClick();
        assertTrue(shown(activity.localLayout).toString(), shown(activity.localLayout).contains("已选1个"));
        activity.findViewById(com.iflytek.ihou.chang.app.R.id.deleteLayout).performClick();
        waitFor(() -> !shown(list).contains("River"));
        assertTrue(shown(list).toString(), shown(list).contains("Moonlight") && !shown(list).contains("River"));
        assertTrue(!new File(river.localPath).exists());
        assertEquals(1, WorksManager.getInstance().getLocalWorks().size());
    }

    @Test
    public void theEditorDeletesTheChosenRecordsAfterConfirming() throws Exception {
        record("1", "Moonlight", 2048, 2);
        Works river = record("2", "River", 1024, 1);
        android.app.Activity host = Robolectric.setupActivity(android.app.Activity.class);
        EditLocalSongActivity.start(host, 1);
        Intent next = shadowOf(host).getNextStartedActivity();
        final EditLocalSongActivity editor = Robolectric.buildActivity(EditLocalSongActivity.class, next).setup().get();
        final View root = editor.getWindow().getDecorView();
        waitFor(() -> shown(root).contains("本地共2首"));
        ListView list = (ListView) editor.findViewById(com.iflytek.ihou.chang.app.R.id.listView);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(shown(root).toString(), shown(root).contains("删除（1）"));
        editor.findViewById(com.iflytek.ihou.chang.app.R.id.deleteLayout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SongDownloadTest.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定")
                .performClick();
        waitFor(() -> shown(root).contains("本地共1首"));
        assertTrue(shown(root).toString(), shown(root).contains("Moonlight") && !shown(root).contains("River"));
        assertTrue(!new File(river.localPath).exists());
    }
}
