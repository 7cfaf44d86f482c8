package com.iflytek.ichang.views.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.iflytek.ihou.chang.R;

/**
 * See-through guide over the screen pointing at a view (its window location); a tap anywhere
 * closes it.
 */
public final class ConfirmDialog extends BaseDialog {

    private final View arrow;

    public ConfirmDialog(Activity activity, int[] location) {
        super(activity, R.style.dialog_custom_style);
        setContentView(R.layout.dialog_all_theme_guide);
        arrow = findViewById(R.id.guide_arrow);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.TOP | Gravity.START);
        updateLocation(location);
    }

    /** Moves the pointer to the view's new window location. */
    public void updateLocation(int[] location) {
        arrow.setTranslationX(location[0]);
        arrow.setTranslationY(location[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }
}
