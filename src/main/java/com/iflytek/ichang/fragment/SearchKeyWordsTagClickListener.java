/*
 * When a hot-word tag is tapped, its text is sent to the host activity through
 * SearchKeywordListener.onKeywordSearched with 30 and true. Tags with empty text are ignored.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.TagItem;
import com.iflytek.ichang.views.TagSelectListener;
import com.iflytek.ichang.utils.StringUtils;

final class SearchKeyWordsTagClickListener implements TagSelectListener {
  final SearchKeyWordsFragment fragment;

  SearchKeyWordsTagClickListener(SearchKeyWordsFragment searchKeyWordsFragment) {
    fragment = searchKeyWordsFragment;
  }

  @Override
  public final void onTagSelected(TagItem tagItem) {
    String keyword = tagItem.getText();
    if (StringUtils.isNotEmpty(keyword)) {
      // The cast requires the host activity to implement SearchKeywordListener; the null check
      // skips the call when there is no host.
      SearchKeywordListener localSearchKeywordListener = (SearchKeywordListener) this.fragment.getHostActivity();
      if (localSearchKeywordListener != null)
        localSearchKeywordListener.onKeywordSearched(keyword, 30, true);
    }
  }
}
