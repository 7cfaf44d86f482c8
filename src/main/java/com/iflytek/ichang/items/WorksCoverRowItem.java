/*
 * Shows a row of up to three works, each slot with a cover, a type mark, a title, a nickname, and
 * gender and logo icons; the row item is a List of WorksInfo. An optional first argument to
 * initObj turns on numbered titles. refreshItem shows one slot per work and binds each through
 * bindWorkItem, storing the slot index as the cover's tag. onClick maps that tag back to the list
 * from the latest refresh, logs an analytics event chosen by the work's fromWhere, hands the
 * playlist to AsyncTaskLauncher and opens the work's details.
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
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.service.AsyncTaskLauncher;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.R;

import java.util.List;

public class WorksCoverRowItem implements View.OnClickListener, ListAware, AdapterItem {
    private View firstItem;
    private View secondItem;
    private View thirdItem;
    /**
     * Like the other view fields here, this is looked up again by each bindWorkItem call, so after
     * a refresh it refers to the last slot bound.
     */
    private ImageView typeIcon;
    private List<WorksInfo> works;
    private ImageView coverView;
    private TextView titleView;
    private TextView nicknameView;
    /**
     * Stays false unless initObj receives Boolean true as its first argument.
     */
    private boolean showIndex = false;
    private DisplayImageOptions displayOptions;
    private List<?> playlist;

    @Override
    public void initObj(Object... objects) {
        // When the argument array passes this check, its first element must be a Boolean or the
        // cast fails.
        if (StringUtils.isNotEmpty(objects)) {
            this.showIndex = ((Boolean) objects[0]).booleanValue();
        }
        this.displayOptions = ViewUtils.defaultDisplayOptions(R.drawable.album_page_cover);
    }

    @Override
    public int layoutId() {
        return R.layout.works_row_item2;
    }

    @Override
    public void inflateUI(View contentView) {
        this.firstItem = contentView.findViewById(R.id.first_rank);
        this.secondItem = contentView.findViewById(R.id.second_rank);
        this.thirdItem = contentView.findViewById(R.id.third_rank);
    }

    @Override
    public void refreshItem(Object item, int position, int index) {
        // Here the row item is the list of works itself, not a wrapper object.
        this.works = (List) item;
        switch (this.works.size()) {
            // Missing slots are set to INVISIBLE (4) and keep their place in the layout; filled
            // slots are set to VISIBLE (0) before binding.
            case 0:
                this.firstItem.setVisibility(4);
                this.secondItem.setVisibility(4);
                this.thirdItem.setVisibility(4);
                return;
            case 1:
                this.firstItem.setVisibility(0);
                this.secondItem.setVisibility(4);
                this.thirdItem.setVisibility(4);
                // The adapter position is used as the group index for title numbering.
                bindWorkItem(this.firstItem, position, 0, this.works.get(0));
                return;
            case 2:
                this.firstItem.setVisibility(0);
                this.secondItem.setVisibility(0);
                this.thirdItem.setVisibility(4);
                bindWorkItem(this.firstItem, position, 0, this.works.get(0));
                bindWorkItem(this.secondItem, position, 1, this.works.get(1));
                return;
            case 3:
                this.firstItem.setVisibility(0);
                this.secondItem.setVisibility(0);
                this.thirdItem.setVisibility(0);
                bindWorkItem(this.firstItem, position, 0, this.works.get(0));
                bindWorkItem(this.secondItem, position, 1, this.works.get(1));
                bindWorkItem(this.thirdItem, position, 2, this.works.get(2));
                return;
            // Lists with more than three works land here; nothing is rebound and the slots keep
            // their previous state.
            default:
                return;
        }
    }

    /**
     * Fills one slot from a work. With showIndex on, the title is numbered groupIndex * 3 +
     * rankIndex + 1, so the row at position 2, slot 1 reads 8. followed by the name. With it off,
     * only the name is shown.
     */
    private void bindWorkItem(View contentView, int groupIndex, int rankIndex, WorksInfo works) {
        this.coverView = (ImageView) contentView.findViewById(R.id.cover_image);
        this.coverView.setTag(Integer.valueOf(rankIndex));
        this.typeIcon = (ImageView) contentView.findViewById(R.id.works_type_icon);
        this.titleView = (TextView) contentView.findViewById(R.id.opus_name);
        this.nicknameView = (TextView) contentView.findViewById(R.id.nickname_view);

        this.coverView.setOnClickListener(this);
        ImageLoader.getInstance().displayImage(works.posterMiddle, this.coverView, this.displayOptions);
        // An mv cover takes priority over the chorus mark; other works hide the icon with GONE
        // (8).
        if ("mv".equals(works.coverType)) {
            this.typeIcon.setVisibility(0);
            this.typeIcon.setImageResource(R.drawable.video_mark);
        } else if (works.isChorusWork() || works.isChorusSongWork()) {
            this.typeIcon.setVisibility(0);
            this.typeIcon.setImageResource(R.drawable.chorus_mark);
        } else {
            this.typeIcon.setVisibility(8);
        }
        if (this.showIndex) {
            this.titleView.setText(String.format("%d.%s", new Object[]{Integer.valueOf((groupIndex * 3) + rankIndex + 1), works.name}));
        } else {
            this.titleView.setText(works.name);
        }
        this.nicknameView.setText(works.nickname);
        ViewUtils.showGenderAndLogo((ImageView) contentView.findViewById(R.id.male_icon), (ImageView) contentView.findViewById(R.id.logo_icon), works.gender, works.logos);
    }

    @Override
    public void onClick(View v) {
        // The slot index comes from the tag set in bindWorkItem.
        int index = ((Integer) v.getTag()).intValue();
        if (index < this.works.size()) {
            WorksInfo rankWorksInfo = this.works.get(index);
            // Only three fromWhere values log an event; any other value, or null, still opens the
            // details.
            if (rankWorksInfo.fromWhere != null) {
                if ("RecommendFragment".equals(rankWorksInfo.fromWhere)) {
                    Analytics.onEvent("S_QGRQB01");
                } else if ("RecommendDetails".equals(rankWorksInfo.fromWhere)) {
                    Analytics.onEvent("S_MGTD02");
                } else if ("NewSongDetails".equals(rankWorksInfo.fromWhere)) {
                    Analytics.onEvent("S_XGB02");
                }
            }
            // Runs before the details activity starts, using whatever list setPlaylist last
            // stored, which may be null.
            AsyncTaskLauncher.collectItemUuids(this.playlist);
            WorksDetailsActivity.start(v.getContext(), this.works.get(index).uuid);
        }
    }

    @Override
    public final void setPlaylist(List<?> playlist) {
        this.playlist = playlist;
    }
}
