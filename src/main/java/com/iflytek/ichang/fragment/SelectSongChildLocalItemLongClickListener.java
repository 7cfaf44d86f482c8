/*
 * Asks for confirmation before deleting a long-pressed local work.
 */
package com.iflytek.ichang.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.views.dialog.DialogUtils;

final class SelectSongChildLocalItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    final SelectSongChildLocal local;

    SelectSongChildLocalItemLongClickListener(SelectSongChildLocal selectsongchildlocal) {

        local = selectsongchildlocal;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        // Returning false for the header leaves that long press unconsumed.
        if (i == 0) {
            return false;
        } else {
            String s = local.getString(2131230854);
            // The clicked position is passed unchanged, and the dialog listener subtracts one for
            // the header.
            DialogUtils.showDialog(s, "\u4F60\u786E\u5B9A\u8981\u5220\u9664\u4F5C\u54C1\u5417?", new String[]{"\u53D6\u6D88", "\u786E\u5B9A"}, new SelectSongChildLocalDeleteDialogListener(this, i), true, true, null);
            return true;
        }
    }
}
