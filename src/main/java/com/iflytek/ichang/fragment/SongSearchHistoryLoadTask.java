/*
 * Reads the comma-separated artist_song_search_history preference in the background, then replaces
 * the fragment's historyWords with its entries and refreshes the history list.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;

import java.util.Arrays;

final class SongSearchHistoryLoadTask extends IChangAsyncTask<Void, Void, String[]> {
  final SearchKeyWordsFragment fragment;

  SongSearchHistoryLoadTask(SearchKeyWordsFragment searchKeyWordsFragment) {
    fragment = searchKeyWordsFragment;
  }

  @Override
  protected final String[] doInBackground(Void... paramArrayOfVoid) {
    this.fragment.getHostActivity();
    String str = PreferenceUtils.getInstance().getString("artist_song_search_history");
    if (StringUtils.isNotEmpty(str))
      return str.split(",");
    return null;
  }

  @Override
  protected final void onPostExecute(String[] arrayOfString) {
    // historyWords is cleared even when nothing is stored, so an empty preference also empties the
    // list shown.
    this.fragment.historyWords.clear();
    if (!(StringUtils.isEmpty(arrayOfString)))
      this.fragment.historyWords.addAll(Arrays.asList(arrayOfString));
    this.fragment.refreshHistoryList();
  }
}
