/*
 * Shows one row of a popularity ranking with up to three works side by side. Each slot holds a
 * cover, a type mark, a numbered title, a nickname, and gender and logo icons. refreshItem takes a
 * PopularityRankOfCountry, shows one slot view per work and calls bindRankItem for each. Each
 * slot's index is stored as its cover's tag, so the shared onClick can map a tap back to a work in
 * the list kept from the latest refresh. setPlaylist stores the list handed to AsyncTaskLauncher
 * before the details page opens.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.adapter.ListAware;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.PopularityRankOfCountry;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.service.AsyncTaskLauncher;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.R;

import java.util.List;

public class PopularityRankRowItem implements View.OnClickListener, ListAware, AdapterItem {
    private View firstRank;
    private View secondRank;
    private View thirdRank;
    /**
     * Like the other view fields below, this is looked up again by each bindRankItem call, so
     * after a refresh it refers to the last slot bound.
     */
    private ImageView typeIcon;
    private PopularityRankOfCountry rankData;
    /**
     * Works from the latest refresh; onClick indexes it with the tapped cover's tag.
     */
    private List<WorksInfo> works;
    private ImageView coverView;
    private TextView titleView;
    private TextView nicknameView;
    private DisplayImageOptions displayOptions;
    /**
     * Stays null until setPlaylist is called.
     */
    private List<?> playlist = null;

    @Override
    public void initObj(Object... objects) {
        this.displayOptions = ViewUtils.defaultDisplayOptions(R.drawable.album_page_cover);
    }

    @Override
    public int layoutId() {
        return R.layout.popularity_rank_row_item;
    }

    @Override
    public void inflateUI(View contentView) {
        this.firstRank = contentView.findViewById(R.id.first_rank);
        this.secondRank = contentView.findViewById(R.id.second_rank);
        this.thirdRank = contentView.findViewById(R.id.third_rank);
    }

    @Override
    public void refreshItem(Object item, int position, int index) {
        this.rankData = (PopularityRankOfCountry) item;
        this.works = this.rankData.datas;
        // Unused slots are set to INVISIBLE (4) rather than GONE, so they keep their place in the
        // layout; filled slots are set to VISIBLE (0) before binding.
        switch (this.works.size()) {
            case 0:
                this.firstRank.setVisibility(4);
                this.secondRank.setVisibility(4);
                this.thirdRank.setVisibility(4);
                return;
            case 1:
                this.firstRank.setVisibility(0);
                this.secondRank.setVisibility(4);
                this.thirdRank.setVisibility(4);
                bindRankItem(this.firstRank, this.rankData.groupPosition, 0, this.works.get(0));
                return;
            case 2:
                this.firstRank.setVisibility(0);
                this.secondRank.setVisibility(0);
                this.thirdRank.setVisibility(4);
                bindRankItem(this.firstRank, this.rankData.groupPosition, 0, this.works.get(0));
                bindRankItem(this.secondRank, this.rankData.groupPosition, 1, this.works.get(1));
                return;
            case 3:
                this.firstRank.setVisibility(0);
                this.secondRank.setVisibility(0);
                this.thirdRank.setVisibility(0);
                bindRankItem(this.firstRank, this.rankData.groupPosition, 0, this.works.get(0));
                bindRankItem(this.secondRank, this.rankData.groupPosition, 1, this.works.get(1));
                bindRankItem(this.thirdRank, this.rankData.groupPosition, 2, this.works.get(2));
                return;
            // Lists with more than three works land here, so no slot is bound and visibility stays
            // as the previous bind left it.
            default:
                return;
        }
    }

    /**
     * Fills one slot from a work. groupIndex is the rank group's position and rankIndex is the
     * slot, from 0 to 2. The title number is groupIndex * 3 + rankIndex + 1, so group 2, slot 1
     * gives 8.
     */
    private void bindRankItem(View contentView, int groupIndex, int rankIndex, WorksInfo works) {
        this.coverView = (ImageView) contentView.findViewById(R.id.cover_image);
        // This tag is how onClick finds which work the tapped cover belongs to.
        this.coverView.setTag(Integer.valueOf(rankIndex));
        this.typeIcon = (ImageView) contentView.findViewById(R.id.rank_type_icon);
        this.titleView = (TextView) contentView.findViewById(R.id.opus_name);
        this.nicknameView = (TextView) contentView.findViewById(R.id.nickname_view);

        this.coverView.setOnClickListener(this);
        ImageLoader.getInstance().displayImage(works.posterMiddle, this.coverView, this.displayOptions);
        // An mv cover takes priority over the chorus mark; works with neither hide the icon with
        // GONE (8).
        if ("mv".equals(works.coverType)) {
            this.typeIcon.setVisibility(0);
            this.typeIcon.setImageResource(R.drawable.video_mark);
        } else if (works.isChorusWork() || works.isChorusSongWork()) {
            this.typeIcon.setVisibility(0);
            this.typeIcon.setImageResource(R.drawable.chorus_mark);
        } else {
            this.typeIcon.setVisibility(8);
        }
        // For example, group 0, slot 2 for a work named X reads 3.X.
        this.titleView.setText(String.format("%d.%s", new Object[]{Integer.valueOf((groupIndex * 3) + rankIndex + 1), works.name}));
        this.nicknameView.setText(works.nickname);
        ViewUtils.showGenderAndLogo((ImageView) contentView.findViewById(R.id.male_icon), (ImageView) contentView.findViewById(R.id.logo_icon), works.gender, works.logos);
    }

    @Override
    public void onClick(View v) {
        // Only covers get this listener, and each carries the Integer tag set in bindRankItem.
        int index = ((Integer) v.getTag()).intValue();
        // Taps do nothing when the slot index is past the end of the current list or the work's
        // tag is null.
        if (index < this.works.size() && this.works.get(index).tag != null) {
            Analytics.onEvent("S_QGRQB01");
            AsyncTaskLauncher.collectWorksUuids(this.playlist);
            WorksDetailsActivity.start(v.getContext(), this.works.get(index).uuid);
        }
    }

    @Override
    public final void setPlaylist(List<?> playlist) {
        this.playlist = playlist;
    }
}
