/*
 * Tracks soft-keyboard visibility for GiveFlowerDialog from the layout height changes that
 * ResizeLayout reports. A shrinking height marks it shown; a non-shrinking change after a shown
 * state marks it hidden. On that hide, a dialog whose sending flag is set is dismissed, completing
 * a close that was deferred while the keyboard was up.
 */
package com.iflytek.ichang.views.dialog;

import com.iflytek.ichang.views.dialog.KeyboardChangeListener;

/**
 * 键盘可见性响应对象
 * 
 */
final class KeyboardStateListener implements KeyboardChangeListener {

    final GiveFlowerDialog dialog;
    
    /**
     * 键盘显示状态,1:隐藏,2:显示
     */
    private int keyboardState;

    /**
     * 创建一个键盘可见性响应对象
     * 
     * @param dialog 鲜花对话框
     */
    KeyboardStateListener(GiveFlowerDialog dialog) {
        this.dialog = dialog;
        // Starting at hidden means a non-shrinking change before any shrink is ignored.
        keyboardState = 1;
    }

    @Override
    public void onKeyboardChanged(int height, int oldHeight) {
        if (height < oldHeight) {
            keyboardState = 2;
            dialog.keyboardVisible = true;
        } else {
            if (keyboardState == 2) {
                keyboardState = 1;
                dialog.keyboardVisible = false;
                if (dialog.sending) {
                    dialog.dismiss();
                }
            }
        }
    }
}
