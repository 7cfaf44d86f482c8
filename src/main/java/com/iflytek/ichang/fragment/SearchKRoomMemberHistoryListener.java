/*
 * When a history keyword is picked, it is put into the member search input. An invalid keyword
 * then gets a toast, and a valid non-empty one triggers a member request.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.TextSelectListener;
import com.iflytek.ichang.utils.ToastUtils;

final class SearchKRoomMemberHistoryListener implements TextSelectListener {
  final SearchKRoomMemberFragment fragment;

  SearchKRoomMemberHistoryListener(SearchKRoomMemberFragment searchKRoomMemberFragment) {
    fragment = searchKRoomMemberFragment;
  }

  @Override
  public final void onTextSelected(String keyword) {
    // The text is set before validation, so an invalid pick still appears in the input.
    this.fragment.searchInput.setText(keyword);
    if (!StringUtils.isValidKeyword(keyword)) {
      ToastUtils.show(2131230953);
      return;
    }
    if (StringUtils.isNotEmpty(keyword))
      this.fragment.requestMembers(keyword);
  }
}
