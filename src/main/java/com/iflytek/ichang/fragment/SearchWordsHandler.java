/*
 * Handler callback for SearchWordsFragment that reloads the history tags on message code 1.
 * Returning false lets the Handler's own handleMessage run too.
 */
package com.iflytek.ichang.fragment;

import android.os.Handler;
import android.os.Message;

final class SearchWordsHandler
    implements Handler.Callback
{
    final SearchWordsFragment fragment;

    SearchWordsHandler(SearchWordsFragment searchwordsfragment)
    {
        fragment = searchwordsfragment;
    }

    @Override
    public final boolean handleMessage(Message message)
    {
        if (message.what == 1)
            fragment.loadHistoryTags();
        return false;
    }
}
