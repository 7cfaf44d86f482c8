package com.iflytek.ichang.views.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import com.iflytek.ichang.activity.ActivityListActivity;
import com.iflytek.ihou.chang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The app's message dialog: each button reports its own position and tag; back reports a cancel. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {
    private final List<String> heard = new ArrayList<String>();

    private final DialogButtonListener listener = new DialogButtonListener() {
        @Override
        public void onButtonClicked(Dialog dialog, int index, Object tag) {
            heard.add("button " + index + " " + tag);
        }

        @Override
        public void onCancelDialog(Dialog dialog, Object tag) {
            heard.add("cancel " + tag);
        }
    };

    @Test
    public void buttonsReportTheirPositionAndBackCancels() {
        Robolectric.buildActivity(ActivityListActivity.class).setup();
        Dialog dialog = DialogUtils.showDialog("标题", "确定删除吗？", new String[] {"取消", "删除"}, listener, true, false, "work-7");
        LinearLayout buttons = (LinearLayout) dialog.findViewById(R.id.dialog_buttons);
        assertEquals("删除", ((Button) buttons.getChildAt(1)).getText().toString());
        buttons.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        Dialog second = DialogUtils.showDialog(null, "再试一次？", new String[] {"好"}, listener, true, false, "again");
        second.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[button 1 work-7, cancel again]", heard.toString());
    }

    @Test
    public void aDialogThatIsNotCancelableIgnoresBack() {
        Robolectric.buildActivity(ActivityListActivity.class).setup();
        Dialog dialog = DialogUtils.showDialog(null, "必须选择", new String[] {"好"}, listener, false, false, null);
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(true, dialog.isShowing());
        assertEquals(0, heard.size());
    }
}
