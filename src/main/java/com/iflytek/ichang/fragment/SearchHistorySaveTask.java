/*
 * Saves a search keyword into the comma-separated artist_song_search_history preference in a
 * background task, then asks SearchKeyWordsFragment to reload its history. A missing or blank
 * keyword returns false, and then no reload happens.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ihou.chang.app.IchangApplication;

final class SearchHistorySaveTask extends IChangAsyncTask {
  final SearchKeyWordsFragment fragment;

  SearchHistorySaveTask(SearchKeyWordsFragment searchKeyWordsFragment) {
    fragment = searchKeyWordsFragment;
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject2) {
    String[] arrayOfString1 = (String[]) paramArrayOfObject2;
    if (StringUtils.isEmpty(arrayOfString1)) {
      return Boolean.valueOf(false);
    }
    // The keyword is trimmed, so a keyword made only of spaces is rejected, and surrounding spaces
    // are never stored.
    String str1 = arrayOfString1[0].trim();
    if (StringUtils.isEmpty(str1)) {
      return Boolean.valueOf(false);
    }
    IchangApplication.getInstance().getApplicationContext();
    String str2 = PreferenceUtils.getInstance().getString("artist_song_search_history");
    if (StringUtils.isNotEmpty(str2)) {
      // The limit of 10 caps the split at 10 pieces. With fewer than 10 entries the keyword is
      // simply handed to addValue, and only a full history is rebuilt below.
      String[] arrayOfString2 = str2.split(",", 10);
      if (arrayOfString2.length < 10) {
        IchangApplication.getInstance().getApplicationContext();
        PreferenceUtils.getInstance().addValue("artist_song_search_history", str1);
      } else {
        // Rebuild the history with the new keyword first, skipping its older copy
        StringBuilder localStringBuilder1 = new StringBuilder();
        localStringBuilder1.append(str1);
        localStringBuilder1.append(",");
        // i counts the words already written, starting at 1 for the new keyword, so at most 9
        // older words follow it. Example: with a..j stored, keyword c gives "c,a,b,d,e,f,g,h,i,j,"
        // and keyword k gives "k,a,b,c,d,e,f,g,h,i,", so j drops off.
        int i = 1;
        for (int j = 0; j < arrayOfString2.length; ++j) {
          if (!(str1.equals(arrayOfString2[j]))) {
            if ((j >= arrayOfString2.length) || (i >= 10))
              continue;
            ++i;
            localStringBuilder1.append(arrayOfString2[j]);
            localStringBuilder1.append(",");
          }
        }
        IchangApplication.getInstance().getApplicationContext();
        PreferenceUtils.getInstance().putString("artist_song_search_history", localStringBuilder1.toString());
      }
    } else {
      IchangApplication.getInstance().getApplicationContext();
      PreferenceUtils.getInstance().addValue("artist_song_search_history", str1);
    }
    return Boolean.valueOf(true);
  }

  @Override
  protected final void onPostExecute(Object paramObject) {
    // Only a successful save triggers loadSearchHistory.
    if ((Boolean) paramObject)
      this.fragment.loadSearchHistory();
  }
}
