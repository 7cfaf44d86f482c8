/*
 * Keeps the member search input's ViewUtils.textLength at 200 or less and toggles the clear
 * button: empty text hides the button and calls refresh, and any other text shows it.
 */
package com.iflytek.ichang.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;

final class SearchKRoomMemberTextWatcher implements TextWatcher {
  final SearchKRoomMemberFragment fragment;

  SearchKRoomMemberTextWatcher(SearchKRoomMemberFragment searchKRoomMemberFragment) {
    fragment = searchKRoomMemberFragment;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable) {
    // pageNum and pageSize hold the selection start and end here, so the cursor position is known
    // before trimming.
    this.fragment.pageNum = this.fragment.searchInput.getSelectionStart();
    this.fragment.pageSize = this.fragment.searchInput.getSelectionEnd();
    // The watcher is detached while it edits, so its own deletes don't call afterTextChanged
    // again; it is reattached after trimming.
    this.fragment.searchInput.removeTextChangedListener(this);
    // Each pass deletes the characters from just before the start mark up to the end mark, then
    // moves both marks left by one, until the text fits. Example: with the cursor at 50, the first
    // pass removes character 49, the next removes 48, and so on.
    while (ViewUtils.textLength(paramEditable.toString()) > 200L) {
      paramEditable.delete(this.fragment.pageNum - 1, this.fragment.pageSize);
      --this.fragment.pageNum;
      --this.fragment.pageSize;
    }
    // The cursor is placed at the adjusted start after trimming.
    this.fragment.searchInput.setSelection(this.fragment.pageNum);
    this.fragment.searchInput.addTextChangedListener(this);
    if (StringUtils.isEmpty(paramEditable.toString())) {
      this.fragment.clearButton.setVisibility(View.GONE);
      this.fragment.refresh();
    } else {
      this.fragment.clearButton.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
  }
}
