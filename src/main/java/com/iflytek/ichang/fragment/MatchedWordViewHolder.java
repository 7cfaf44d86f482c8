/*
 * Caches the icon, keyword and type views of one suggestion row, so MatchedWordAdapter can rebind
 * recycled rows without repeating findViewById.
 */
package com.iflytek.ichang.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class MatchedWordViewHolder
{
    final MatchedWordAdapter adapter;
    ImageView iconView;
    TextView keywordView;
    TextView typeView;

    private MatchedWordViewHolder(MatchedWordAdapter matchedwordadapter)
    {
        adapter = matchedwordadapter;
    }

    MatchedWordViewHolder(MatchedWordAdapter matchedwordadapter, byte byte0)
    {
        this(matchedwordadapter);
    }
}
