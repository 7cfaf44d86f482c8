package com.iflytek.ichang.fragment;

import com.iflytek.ichang.adapter.SearchHistoryListener;

final class SearchKeyWordsAdapterListener implements SearchHistoryListener {
  final SearchKeyWordsFragment fragment;

  SearchKeyWordsAdapterListener(SearchKeyWordsFragment searchKeyWordsFragment) {
    fragment = searchKeyWordsFragment;
  }

  @Override
  public final void onEditModeChanged(boolean paramBoolean) {
    if (paramBoolean) {
      this.fragment.enterEditMode();
      return;
    }
    this.fragment.exitEditMode();
    // Leaving edit mode redraws the history. Entering it does not.
    this.fragment.refreshHistory();
  }

  @Override
  public final void onItemClick(String paramString) {
    SearchKeywordListener localSearchKeywordListener = (SearchKeywordListener) this.fragment.getHostActivity();
    if (localSearchKeywordListener != null)
      localSearchKeywordListener.onKeywordSelected(paramString, 30);
  }

  @Override
  public final void onItemDelete(String keyword) {
    // searchHotWord gets the keyword before it is removed from historyWords.
    this.fragment.searchHotWord(keyword);
    this.fragment.historyWords.remove(keyword);
    this.fragment.refreshHistory();
  }
}
