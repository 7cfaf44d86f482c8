/*
 * Reacts to the search history list for SearchKeyWordsFragment. Edit-mode changes toggle the clear
 * control and how many history words show. Item clicks pass the word to the host activity as a
 * SearchKeywordListener, and deletes remove the word and redraw the list.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.adapter.SearchHistoryItemListener;

final class SearchKeyWordsAdapterListener implements SearchHistoryItemListener {
  final SearchKeyWordsFragment fragment;

  SearchKeyWordsAdapterListener(SearchKeyWordsFragment searchKeyWordsFragment) {
    fragment = searchKeyWordsFragment;
  }

  @Override
  public final void onEditModeChanged(boolean paramBoolean) {
    if (paramBoolean) {
      this.fragment.setClearVisible(true);
      // Turning edit mode on expands the history before the list is refreshed.
      this.fragment.expandHistory();
      this.fragment.refreshHistoryList();
      return;
    }
    this.fragment.setClearVisible(false);
    // Entering edit mode shows the whole history (up to 10 words); leaving it goes back to 3.
    this.fragment.pageLimit = 3;
    this.fragment.refreshHistoryList();
  }

  @Override
  public final void onItemClick(String paramString) {
    // The host activity is cast without a type check, so it has to implement SearchKeywordListener
    // or the cast throws ClassCastException.
    SearchKeywordListener localSearchKeywordListener = (SearchKeywordListener) this.fragment.getHostActivity();
    if (localSearchKeywordListener != null)
      localSearchKeywordListener.onKeywordSelected(paramString, 30);
  }

  @Override
  public final void onItemDelete(String keyword) {
    // searchHotWord runs with the deleted word before that word is removed from historyWords, and
    // only then is the list redrawn.
    this.fragment.searchHotWord(keyword);
    this.fragment.historyWords.remove(keyword);
    this.fragment.refreshHistoryList();
  }
}
