/*
 * Answers a dialog's buttons for SearchWordsFragment. Button index 1 clears the search history.
 * Any other button, or cancelling the dialog, leaves the history untouched.
 */
package com.iflytek.ichang.fragment;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class SearchWordsDialogCallback
    implements DialogButtonListener
{
    final SearchWordsFragment fragment;

    SearchWordsDialogCallback(SearchWordsFragment searchwordsfragment)
    {
        fragment = searchwordsfragment;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int i, Object obj)
    {
        if (i == 1)
            fragment.clearHistory();
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object obj)
    {
    }
}
