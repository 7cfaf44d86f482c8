/*
 * Starts a member search from the keyboard. For action ids 3 and 0, which match EditorInfo's
 * IME_ACTION_SEARCH and IME_NULL, it reads the search input. Text that isValidKeyword rejects gets
 * a toast, and the event is consumed. Otherwise members are requested for the text if it is not
 * empty.
 */
package com.iflytek.ichang.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class SearchKRoomMemberEditorListener implements TextView.OnEditorActionListener {
  final SearchKRoomMemberFragment fragment;

  SearchKRoomMemberEditorListener(SearchKRoomMemberFragment searchKRoomMemberFragment) {
    fragment = searchKRoomMemberFragment;
  }

  @Override
  public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
    boolean bool = false;
    if ((paramInt == 3) || (paramInt == 0)) {
      String str = this.fragment.searchInput.getText().toString();
      if (!StringUtils.isValidKeyword(str)) {
        ToastUtils.show(2131230953);
        return true;
      }
      if (StringUtils.isNotEmpty(str))
        this.fragment.requestMembers(str);
      // These actions are consumed even when the text is empty; any other action returns false, so
      // the default handling runs.
      bool = true;
    }
    return bool;
  }
}
