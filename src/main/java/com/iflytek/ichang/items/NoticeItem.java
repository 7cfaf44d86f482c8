/*
 * Shows a notice dynamic with fixed status and content texts, which are set before the base class
 * refresh runs.
 */
package com.iflytek.ichang.items;

public class NoticeItem extends WorksDynamicItem {

    @Override
    public int layoutId() {
        return 2130903360;
    }

    @Override
    public void refreshItem(Object data, int position, int reserved01) {
        statusView.setText(2131231474);
        contentView.setText(2131231475);
        super.refreshItem(data, position, reserved01);
    }
}
