package com.iflytek.ichang.views.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Builder of the birthday picker: a date dialog set to a start date, limited to 1940-01-01 .. today
 * when asked, that hands the picked day to a {@link DatePickerCallback}.
 */
public class BirthdayPickerDialog {
    private final Context context;
    private Calendar date = Calendar.getInstance();
    private boolean limited;
    private DatePickerCallback callback;

    public BirthdayPickerDialog(Context context) {
        this.context = context;
    }

    /** Starts from today's date with no range limit. */
    public BirthdayPickerDialog setup() {
        date = Calendar.getInstance();
        limited = false;
        return this;
    }

    /** The picker shows year, month and day (the only mode this dialog has). */
    public BirthdayPickerDialog dateMode() {
        return this;
    }

    public BirthdayPickerDialog setDate(Calendar calendar) {
        date = (Calendar) calendar.clone();
        return this;
    }

    /** Limits the dates to 1940-01-01 .. today. */
    public BirthdayPickerDialog limitRange() {
        limited = true;
        return this;
    }

    public BirthdayPickerDialog setOnDateSetListener(DatePickerCallback callback) {
        this.callback = callback;
        return this;
    }

    public Dialog create() {
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                if (callback != null) {
                    Calendar picked = Calendar.getInstance();
                    picked.set(year, month, day);
                    callback.onDateSet(picked);
                }
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        if (limited) {
            Calendar min = Calendar.getInstance();
            min.set(1940, 0, 1);
            dialog.getDatePicker().setMinDate(min.getTimeInMillis());
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        return dialog;
    }
}
