/*
 * Handles the hot-word response for SearchKeyWordsFragment. On success it parses each list entry,
 * given as a JSON string, into a HotWord, turns at most the first 10 into TagItems stored in the
 * fragment's hotWordItems, shows the history and keyword sections and hands the tags to
 * hotTagsView. On failure it asks the host SearchCenterActivity to hide its keywords when there is
 * no search history, and otherwise hides both sections.
 */
package com.iflytek.ichang.fragment;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.studio.SearchCenterActivity;
import com.iflytek.ichang.domain.HotWord;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.TagItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class HotWordsCallback implements UiResultCallback {
  final SearchKeyWordsFragment fragment;

  HotWordsCallback(SearchKeyWordsFragment searchKeyWordsFragment) {
    fragment = searchKeyWordsFragment;
  }

  @Override
  public final void resultUI(VolleyError paramVolleyError, ApiResponse paramHttpResponse2) {
    // Loading is hidden before any branch, so it goes away on success, on failure and on the early
    // return for an empty list alike.
    fragment.hideLoading();
    if (paramHttpResponse2.result.isSuccess()) {
      ArrayList localArrayList1 = new ArrayList();
      List localList = paramHttpResponse2.result.getListBody();
      if (StringUtils.isNotEmpty(localList)) {
        Iterator localIterator = localList.iterator();
        HotWord localHotSongSearchKeyword;
        while (localIterator.hasNext()) {
          // Each list element is cast to String and parsed as a JSON object, and its keyword and
          // isRed fields are read.
          JSONObject localJsonObject = JsonUtils.parseObject((String) localIterator.next());
          localHotSongSearchKeyword = new HotWord();
          localHotSongSearchKeyword.setKeyword(localJsonObject.getString("keyword"));
          localHotSongSearchKeyword.setRed(localJsonObject.getBooleanValue("isRed"));
          localArrayList1.add(localHotSongSearchKeyword);
        }
      }
      // An empty or missing list returns here, so the previous hotWordItems and section visibility
      // stay as they were.
      if (localArrayList1.isEmpty())
        return;
      // The list is created on first use and emptied otherwise, so tags from an earlier response
      // never mix with the new ones.
      if (this.fragment.hotWordItems == null)
        this.fragment.hotWordItems = new ArrayList<TagItem>();
      else
        this.fragment.hotWordItems.clear();
      int j = localArrayList1.size();
      // Caps the tags at 10: a response with 15 words yields 10 tags, while one with 4 words
      // yields 4.
      if (j > 10)
        j = 10;
      for (int k = 0; k < j; ++k) {
        HotWord localHotSongSearchKeyword = (HotWord) localArrayList1.get(k);
        // Both resource ids passed to TagItem are picked by isRed, so red and normal words differ
        // in both.
        int m = localHotSongSearchKeyword.isRed() ? 2131296405 : 2131296370;
        int i1 = localHotSongSearchKeyword.isRed() ? 2130837560 : 2130837559;
        this.fragment.hotWordItems.add(new TagItem(localHotSongSearchKeyword.getKeyword(), i1, m));
      }
      fragment.setHistoryVisible(true);
      fragment.setKeywordsVisible(true);
      this.fragment.hotTagsView.setTags(this.fragment.hotWordItems);
      return;
    }
    // Failure path: whether historyWords is empty decides if the whole keyword area is hidden or
    // only its two sections.
    if (StringUtils.isEmpty(this.fragment.historyWords)) {
      ((SearchCenterActivity) this.fragment.getHostActivity()).hideKeyWords();
    } else {
      fragment.setHistoryVisible(false);
      fragment.setKeywordsVisible(false);
    }
  }
}
