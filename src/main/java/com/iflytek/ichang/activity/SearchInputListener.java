/*
 * Puts text chosen elsewhere into SearchKRoomActivity's search field and searches it, under the
 * same blank and isValidKeyword checks as the keyboard action.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.TextSelectListener;
import com.iflytek.ichang.utils.ToastUtils;

final class SearchInputListener implements TextSelectListener {
    final SearchKRoomActivity activity;

    SearchInputListener(SearchKRoomActivity searchKRoomActivity) {
        this.activity = searchKRoomActivity;
    }

    @Override
    public final void onTextSelected(String str) {
        // The field is updated before validation, so even blank or rejected text replaces what was
        // typed.
        this.activity.searchEdit.setText(str);
        // Moves the cursor to the end of the inserted text.
        this.activity.searchEdit.setSelection(this.activity.searchEdit.getText().length());
        if (!StringUtils.isNotBlank((CharSequence) str)) {
            ToastUtils.show((int) R.string.txt_input_title_tip);
        } else if (StringUtils.isValidKeyword(str)) {
            SearchKRoomActivity.search(this.activity, str);
        }
    }
}
