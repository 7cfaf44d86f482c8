/*
 * Confirmation dialog listener for SearchKeyWordsFragment: only the button with index 1 clears the
 * search history, while other buttons and cancelling leave it as is.
 */
package com.iflytek.ichang.fragment;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class SearchKeyWordsDialogListener implements DialogButtonListener {
  final SearchKeyWordsFragment fragment;

  SearchKeyWordsDialogListener(SearchKeyWordsFragment searchKeyWordsFragment) {
    fragment = searchKeyWordsFragment;
  }

  @Override
  public final void onButtonClicked(Dialog paramDialog, int paramInt, Object paramObject) {
    if (1 == paramInt)
      this.fragment.clearHistory();
  }

  @Override
  public final void onCancelDialog(Dialog paramDialog, Object paramObject) {
  }
}
