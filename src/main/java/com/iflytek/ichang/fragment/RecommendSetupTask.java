/*
 * Runnable that builds the recommend screen's list. It sets up the gallery, creates an ItemAdapter
 * over fragment.items, registers nine item classes each under its own integer key, and attaches
 * the adapter to listView. Only then does it start the banner and data loads, so loading begins
 * after the adapter is in place on the list view.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.items.HomeEntryItem;
import com.iflytek.ichang.items.PopularityRankRowItem;
import com.iflytek.ichang.items.PopularityRankTitleItem;
import com.iflytek.ichang.items.PaddedTextItem;
import com.iflytek.ichang.items.RecommendCoverItem;
import com.iflytek.ichang.items.HotTagListItem;
import com.iflytek.ichang.items.TitleSubtitleItem;
import com.iflytek.ichang.items.WorksRowItem;
import com.iflytek.ichang.items.WorksGridItem;

final class RecommendSetupTask implements Runnable {
    final RecommendFragment fragment;

    RecommendSetupTask(RecommendFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public final void run() {
        fragment.setupGallery();
        fragment.adapter = new ItemAdapter(fragment.getHostContext(), fragment.items);
        // HomeEntryItem is the only registration that also receives the host activity.
        fragment.adapter.registerItem(2130903468, HomeEntryItem.class, fragment.getActivity());
        fragment.adapter.registerItem(2130903451, PopularityRankRowItem.class);
        fragment.adapter.registerItem(2130903452, PopularityRankTitleItem.class);
        fragment.adapter.registerItem(2130903391, PaddedTextItem.class);
        fragment.adapter.registerItem(2130903467, RecommendCoverItem.class);
        fragment.adapter.registerItem(2130903466, HotTagListItem.class);
        fragment.adapter.registerItem(2130903371, TitleSubtitleItem.class);
        fragment.adapter.registerItem(2130903370, WorksRowItem.class);
        fragment.adapter.registerItem(2130903369, WorksGridItem.class);
        fragment.listView.setAdapter(fragment.adapter);
        fragment.loadBanners();
        fragment.loadData();
    }
}
