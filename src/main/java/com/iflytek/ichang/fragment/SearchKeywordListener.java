/*
 * Callback contract for reporting a searched keyword, a selected keyword, or a selected
 * MatchedWord suggestion.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.domain.MatchedWord;

public interface SearchKeywordListener
{

    public abstract void onKeywordSearched(String s, int i, boolean flag);

    public abstract void onKeywordSelected(String s, int i);

    public abstract void onMatchedWordSelected(MatchedWord matchedword);
}
