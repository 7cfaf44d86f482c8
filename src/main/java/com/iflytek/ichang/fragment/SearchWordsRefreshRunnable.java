/*
 * Posts message code 1 to the fragment's handler, the code SearchWordsHandler answers by reloading
 * the history tags.
 */
package com.iflytek.ichang.fragment;

final class SearchWordsRefreshRunnable
    implements Runnable
{
    final SearchWordsFragment fragment;

    SearchWordsRefreshRunnable(SearchWordsFragment searchwordsfragment)
    {
        fragment = searchwordsfragment;
    }

    @Override
    public final void run()
    {
        fragment.handler.sendEmptyMessage(1);
    }
}
