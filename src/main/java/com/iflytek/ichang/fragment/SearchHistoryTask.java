/*
 * Drops one keyword from the comma-separated search history stored under
 * "artist_song_search_history" in doInBackground. In onPostExecute it asks SearchKeyWordsFragment
 * to reload the history when the result is true. Callers must pass the keyword as the first String
 * argument.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ihou.chang.app.IchangApplication;

// Removes the given keyword from the stored search history.
final class SearchHistoryTask extends IChangAsyncTask {
    final SearchKeyWordsFragment fragment;

    SearchHistoryTask(SearchKeyWordsFragment searchkeywordsfragment)
    {
        fragment = searchkeywordsfragment;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        String[] keywords = (String[])aobj;
        if (StringUtils.isEmptyArray(keywords))
            return Boolean.valueOf(false);
        String keyword = keywords[0].trim();
        if (StringUtils.isEmpty(keyword))
        {
            return Boolean.valueOf(false);
        } else
        {
            IchangApplication.getInstance().getApplicationContext();
            String history = PreferenceUtils.getInstance().getString("artist_song_search_history");
            // An empty history skips the rewrite but still returns true, so the history reloads.
            if (StringUtils.isNotEmpty(history))
            {
                // The limit of 10 caps the number of pieces; any further entries stay joined
                // inside the tenth piece.
                String[] entries = history.split(",", 10);
                StringBuilder builder = new StringBuilder();
                int i = 0;
                int j = 0;
                for (; j < entries.length; j++)
                {
                    // Matching is exact against the trimmed keyword; e.g. "a,b,c" minus "b" is
                    // stored as "a,c,".
                    if (keyword.equals(entries[j]))
                        continue;
                    if (j < entries.length && i < 10)
                    {
                        builder.append(entries[j]);
                        builder.append(",");
                        i++;
                    }
                }

                IchangApplication.getInstance().getApplicationContext();
                PreferenceUtils.getInstance().putString("artist_song_search_history", builder.toString());
            }
            return Boolean.valueOf(true);
        }
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        if (((Boolean)obj).booleanValue())
            fragment.loadSearchHistory();
    }
}
