/*
 * Caps the search field's text and shows or hides the clear button after each edit.
 */
package com.iflytek.ichang.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.ichang.utils.ViewUtils;

final class SearchTextWatcher implements TextWatcher {
    final SearchKRoomActivity activity;

    SearchTextWatcher(SearchKRoomActivity searchKRoomActivity) {
        this.activity = searchKRoomActivity;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The activity's currentPage and pageLimit fields are reused here to hold the selection
        // start and end.
        this.activity.currentPage = this.activity.searchEdit.getSelectionStart();
        this.activity.pageLimit = this.activity.searchEdit.getSelectionEnd();
        // The watcher detaches while trimming, because deleting from editable would otherwise call
        // afterTextChanged again from inside itself.
        this.activity.searchEdit.removeTextChangedListener(this);
        // Example: with 201 counted characters and the cursor at 201, delete(200, 201) drops the
        // character before the cursor and both positions become 200; the loop repeats until
        // getTextLength is at most 200.
        while (ViewUtils.getTextLength((CharSequence) editable.toString()) > 200) {
            editable.delete(this.activity.currentPage - 1, this.activity.pageLimit);
            this.activity.currentPage--;
            this.activity.pageLimit--;
        }
        this.activity.searchEdit.setSelection(this.activity.currentPage);
        this.activity.searchEdit.addTextChangedListener(this);
        // Visibility 0 is View.VISIBLE and 8 is View.GONE.
        if (ViewUtils.getTextLength((CharSequence) editable.toString()) > 0) {
            this.activity.clearButton.setVisibility(0);
        } else {
            this.activity.clearButton.setVisibility(8);
        }
    }
}
