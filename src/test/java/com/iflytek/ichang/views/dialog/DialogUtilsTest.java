package com.iflytek.ichang.views.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iflytek.ichang.activity.ActivityListActivity;
import com.iflytek.ihou.chang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The app's message and option dialogs: each button or option reports its own position and tag; back reports a cancel. */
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

    /** Lays the dialog out as a 480x800 screen shows it. */
    static View layOut(Dialog dialog) {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = dialog.getWindow().getDecorView();
        int width = dialog.getWindow().getAttributes().width;
        decor.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        return decor;
    }

    /** Taps the middle of the view of the laid-out dialog, as a finger does. */
    static void tap(Dialog dialog, View view) {
        View decor = layOut(dialog);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
        // A list takes the tap once the row's pressed state has shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void aTapOnAButtonShownChoosesIt() {
        Robolectric.buildActivity(ActivityListActivity.class).setup();
        Dialog dialog = DialogUtils.showDialog("流量消耗提醒", "是否继续？", new String[] {"取消", "继续"}, listener, true, false, "net");
        tap(dialog, ((LinearLayout) dialog.findViewById(R.id.dialog_buttons)).getChildAt(1));
        assertEquals("[button 1 net]", heard.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theOptionDialogShowsItsOptionsAndATapPicksOne() {
        Robolectric.buildActivity(ActivityListActivity.class).setup();
        Dialog dialog = com.iflytek.ichang.utils.DialogUtils.showOptionsDialog(new String[] {"设为彩铃", "编辑播放背景", "删除"}, "取消",
                (view, position, data) -> heard.add("option " + position + " " + data), "work-7");
        ListView options = (ListView) dialog.findViewById(R.id.lvSongs);
        layOut(dialog);
        assertEquals(3, options.getChildCount());
        tap(dialog, options.getChildAt(2));
        assertEquals("[option 2 work-7]", heard.toString());
    }
}
