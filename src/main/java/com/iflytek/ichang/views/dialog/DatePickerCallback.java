package com.iflytek.ichang.views.dialog;

import java.util.Calendar;

/**
 * Receives the date picked in a date dialog.
 */
public interface DatePickerCallback {

    void onDateSet(Calendar date);
}
