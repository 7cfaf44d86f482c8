/*
 * Builds the recommend page's rows from a successful response by rewriting the fragment's dataList
 * in a fixed order. First comes a title, the body's recommendMVs grouped three per WorksRowInfo
 * with sourceType 1, and a more link. Next is the titled national chart built from countryMVs,
 * grouped the same way with sourceType 2 and followed by its own more link. Then a titled 24-hour
 * chart adds its newMVs entries one by one, followed by a more link. Last come a hot-topics title,
 * one item holding all recommendTags and a final padded more link. A failed response returns at
 * once and leaves dataList untouched; nothing here refreshes an adapter.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.HotTagInfo;
import com.iflytek.ichang.domain.HotTagInfoTag;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ResultListener;
import com.iflytek.ichang.items.PaddedTextItemData;
import com.iflytek.ichang.items.TitleSubtitleInfo;
import com.iflytek.ichang.items.WorksGridInfo;
import com.iflytek.ichang.items.WorksRowInfo;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.ViewUtils;

import java.util.Iterator;
import java.util.List;

/**
 * <p/>
 * 推荐Fragment的数据Listener
 */
final class RecommendLoadListener implements ResultListener {
  final RecommendFragment fragment;

  RecommendLoadListener(RecommendFragment recommendFragment) {
    fragment = recommendFragment;
  }

  @Override
  public final void result(VolleyError paramVolleyError, ApiResponse paramHttpResponse2) {
    if (!(paramHttpResponse2.result.isSuccess())) return;
    // Clearing first means a reload replaces every section instead of appending to the previous
    // ones.
    this.fragment.dataList.clear();
    TitleSubtitleInfo localTitleSubtitleInfo1 = new TitleSubtitleInfo();
    localTitleSubtitleInfo1.title = "星乐精选";
    this.fragment.dataList.add(localTitleSubtitleInfo1);
    WorksRowInfo localWorksRowInfo1 = new WorksRowInfo();
    List localList1 = JsonUtils.parseList(paramHttpResponse2.result.getBodyValue("recommendMVs"), WorksInfo.class);
    // i counts finished rows, so each row gets its position within its own section; it restarts at
    // 0 for the national chart.
    int i = 0;
    for (int j = 0; j < localList1.size(); ++j) {
      WorksInfo localRecommendMV = (WorksInfo) localList1.get(j);
      localWorksRowInfo1.sourceType = 1;
      localWorksRowInfo1.works.add(localRecommendMV);
      // A row is added once it holds three works, and a fresh row is started. Example: 7 works
      // give rows 0 and 1 with three works each, and the loop ends with one work left over for the
      // check below.
      if (localWorksRowInfo1.works.size() != 3)
        continue;
      this.fragment.dataList.add(localWorksRowInfo1);
      // Setting rowIndex after the add still reaches the stored entry, because dataList holds the
      // same object.
      localWorksRowInfo1.rowIndex = i;
      localWorksRowInfo1 = new WorksRowInfo();
      ++i;
    }
    // A partial last row of 1 or 2 works is kept with the next index. After exactly 6 works the
    // last row is empty and is dropped, and an empty response list adds no rows at all, though the
    // title and more link still appear.
    if ((localWorksRowInfo1.works.size() > 0) && (localWorksRowInfo1.works.size() < 3)) {
      localWorksRowInfo1.rowIndex = i;
      this.fragment.dataList.add(localWorksRowInfo1);
    }
    PaddedTextItemData localPaddedTextItemData1 = new PaddedTextItemData();
    localPaddedTextItemData1.paddingTop = 1;
    localPaddedTextItemData1.setClickListener(this.fragment.createRecommendMoreListener());
    this.fragment.dataList.add(localPaddedTextItemData1);
    TitleSubtitleInfo localTitleSubtitleInfo2 = new TitleSubtitleInfo();
    localTitleSubtitleInfo2.title = "全国榜";
    localTitleSubtitleInfo2.subtitle = "按周人气排行";
    this.fragment.dataList.add(localTitleSubtitleInfo2);
    WorksRowInfo localWorksRowInfo2 = new WorksRowInfo();
    List localList2 = JsonUtils.parseList(paramHttpResponse2.result.getBodyValue("countryMVs"), WorksInfo.class);
    i = 0;
    for (int k = 0; k < localList2.size(); ++k) {
      WorksInfo localRecommendMV = (WorksInfo) localList2.get(k);
      localWorksRowInfo2.sourceType = 2;
      localWorksRowInfo2.works.add(localRecommendMV);
      if (localWorksRowInfo2.works.size() != 3)
        continue;
      this.fragment.dataList.add(localWorksRowInfo2);
      localWorksRowInfo2.rowIndex = i;
      localWorksRowInfo2 = new WorksRowInfo();
      ++i;
    }
    if ((localWorksRowInfo2.works.size() > 0) && (localWorksRowInfo2.works.size() < 3)) {
      localWorksRowInfo2.rowIndex = i;
      this.fragment.dataList.add(localWorksRowInfo2);
    }
    PaddedTextItemData localPaddedTextItemData2 = new PaddedTextItemData();
    localPaddedTextItemData2.paddingTop = 1;
    localPaddedTextItemData2.setClickListener(this.fragment.createCountryMoreListener());
    this.fragment.dataList.add(localPaddedTextItemData2);
    TitleSubtitleInfo localTitleSubtitleInfo3 = new TitleSubtitleInfo();
    localTitleSubtitleInfo3.title = "24小时热歌榜";
    localTitleSubtitleInfo3.subtitle = "按每日人气排序";
    this.fragment.dataList.add(localTitleSubtitleInfo3);
    List localList3 = JsonUtils.parseList(paramHttpResponse2.result.getBodyValue("newMVs"), WorksGridInfo.class);
    Iterator localIterator = localList3.iterator();
    // Unlike the two sections above, these entries go into dataList one per item instead of being
    // grouped in threes.
    while (localIterator.hasNext()) {
      WorksInfo localRecommendMV = (WorksInfo) localIterator.next();
      this.fragment.dataList.add(localRecommendMV);
    }
    PaddedTextItemData localPaddedTextItemData3 = new PaddedTextItemData();
    localPaddedTextItemData3.setClickListener(this.fragment.createHotMoreListener());
    this.fragment.dataList.add(localPaddedTextItemData3);
    TitleSubtitleInfo localTitleSubtitleInfo4 = new TitleSubtitleInfo();
    localTitleSubtitleInfo4.title = "热门话题";
    this.fragment.dataList.add(localTitleSubtitleInfo4);
    List localList4 = JsonUtils.parseList(paramHttpResponse2.result.getBodyValue("recommendTags"), HotTagInfo.class);
    // All tags share one HotTagInfoTag, so the whole topic list takes a single row of dataList.
    HotTagInfoTag localHotTagInfoTag = new HotTagInfoTag();
    localHotTagInfoTag.datas.addAll(localList4);
    this.fragment.dataList.add(localHotTagInfoTag);
    PaddedTextItemData localPaddedTextItemData4 = new PaddedTextItemData();
    localPaddedTextItemData4.setClickListener(this.fragment.createTagMoreListener());
    localPaddedTextItemData4.paddingTop = 1;
    // Only this last more link gets bottom padding, 6dp converted to pixels, which closes the
    // page.
    localPaddedTextItemData4.paddingBottom = ViewUtils.dpToPx(6.0F);
    this.fragment.dataList.add(localPaddedTextItemData4);
  }
}
