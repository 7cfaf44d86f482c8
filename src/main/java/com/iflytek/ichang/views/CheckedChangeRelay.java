package com.iflytek.ichang.views;

import android.widget.CompoundButton;

/**
 * Hears the radio buttons of a {@link RadioViewGroup}: a button the user checks becomes the
 * group's checked one, unchecking the one before.
 */
final class CheckedChangeRelay implements CompoundButton.OnCheckedChangeListener {

    final RadioViewGroup group;

    CheckedChangeRelay(RadioViewGroup group) {
        this.group = group;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (group.checking || !isChecked) {
            return;
        }
        group.checking = true;
        group.check(buttonView.getId());
        group.checking = false;
    }
}
