package com.iflytek.ichang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * The app's on/off switch: a {@link SimpleSwitch} that can also report changes to a listener
 * that gets the switch itself.
 */
public class Switch extends SimpleSwitch {

    /** Told when the switch is turned on or off. */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(Switch node, boolean checked);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener == null ? null : new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckedChanged(Switch.this, isChecked);
            }
        });
    }
}
