/*
 * Guide dialog as wide as the screen that shows one image, swaps to a second on the first tap, and
 * closes on the next tap. Touch-up events drive a two-state flag. The swap itself is posted
 * through a Handler as a ToggleImageUpdater, and back presses are ignored so only taps close it.
 */
package com.iflytek.ichang.views.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.iflytek.ichang.utils.ScreenInfo;
import com.iflytek.ihou.chang.R;

/**
 * 图片切换对话框
 */
public final class ToggleImageDialog extends BaseDialog {

    /**
     * 图片切换状态,0:初始图片,1:切换后的图片
     */
    int toggleState = 0;

    private Handler handler = new Handler();

    /**
     * 图片视图
     */
    ImageView imageView;

    /**
     * 创建图片切换对话框
     *
     * @param context 应用程序上下文
     */
    public ToggleImageDialog(Context context) {
        super(context, R.style.dialog_nocorner_nopadding);

        setContentView(R.layout.dialog_photo_toggle);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenInfo.getInstance(getContext()).getScreenWidth();

        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);

        imageView = (ImageView) findViewById(R.id.imageView);
        // toggleState is always 0 at this point, so guide2 is the starting image and guide1
        // appears after the first tap.
        if (toggleState == 1) {
            imageView.setImageResource(R.drawable.guide1);
        } else {
            imageView.setImageResource(R.drawable.guide2);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (toggleState == 0) {
                toggleState = 1;
                handler.post(new ToggleImageUpdater(this));
            } else {
                // Second touch-up on the dialog.
                cancel();
            }
        }
        // Every touch is consumed, so only the ACTION_UP branch above reacts.
        return true;
    }

    /**
     * Left empty so the back key cannot close the dialog.
     */
    @Override
    public void onBackPressed() {
    }

}
