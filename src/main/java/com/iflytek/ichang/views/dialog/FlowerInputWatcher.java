/*
 * Keeps the flower count typed into GiveFlowerDialog's input within the user's current balance
 * after each edit. A value over the balance is replaced by the dialog's last accepted text, capped
 * at the balance, and the insufficient-flowers prompt is shown. An accepted value becomes the new
 * lastValidText. The cursor is moved to the end in every case.
 */
package com.iflytek.ichang.views.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.ichang.domain.controller.UserManager;

/**
 * 鲜花输入框内容变化响应对象
 * 
 */
final class FlowerInputWatcher implements TextWatcher {

    final GiveFlowerDialog dialog;

    /**
     * 创建一个鲜花输入框内容变化响应对象
     * 
     * @param dialog 鲜花对话框
     */
    FlowerInputWatcher(GiveFlowerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        long flowerCount = 0;
        try {
            flowerCount = Long.valueOf(dialog.countInput.getText().toString());
        } catch (Exception e) {
            // Empty or non-numeric text leaves the count at 0. An all-digit string too long for a
            // long, such as twenty nines, counts as Long.MAX_VALUE so that it is rejected as over
            // the balance.
            if (dialog.countInput.getText().toString().matches("\\d+")) {
                flowerCount = Long.MAX_VALUE;
            }
        }
        if (flowerCount > UserManager.getMyUserInfo().flower) {
            flowerCount = 0;
            if (dialog.lastValidText != null) {
                try {
                    flowerCount = Long.valueOf(dialog.lastValidText);
                    if (flowerCount > UserManager.getMyUserInfo().flower) {
                        flowerCount = UserManager.getMyUserInfo().flower;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Setting the text runs this watcher again; the capped value then passes the check and
            // is stored as lastValidText.
            dialog.countInput.setText(flowerCount + "");
            dialog.showInsufficientDialog();
        } else {
            dialog.lastValidText = dialog.countInput.getText().toString();
        }
        dialog.countInput.setSelection(dialog.countInput.getText().length());
    }
}
