/*
 * Runs SearchKRoomActivity.search on the field's text when the keyboard's search or enter action
 * fires.
 */
package com.iflytek.ichang.activity;

import android.view.KeyEvent;
import android.widget.TextView;

import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchKRoomActivity activity;

    SearchEditorActionListener(SearchKRoomActivity searchKRoomActivity) {
        this.activity = searchKRoomActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Action 3 is EditorInfo.IME_ACTION_SEARCH and 0 is IME_ACTION_UNSPECIFIED; any other
        // action returns false so that default handling runs.
        if (i != 3 && i != 0) {
            return false;
        }
        this.activity.findViewById(R.id.et_search).requestFocus();
        String obj = this.activity.searchEdit.getText().toString();
        if (!StringUtils.isNotBlank((CharSequence) obj)) {
            ToastUtils.show((int) R.string.txt_input_title_tip);
        } else if (StringUtils.isValidKeyword(obj)) {
            SearchKRoomActivity.search(this.activity, obj);
        }
        // Returning true consumes the action even when the text was blank or rejected.
        return true;
    }
}
