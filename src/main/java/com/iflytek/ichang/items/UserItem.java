/*
 * Binds one RankedWorksInfo to a row of a ranked works list, using the layout id that
 * RankedWorksInfo.getViewId also returns. refreshItem sets the rank icon, chorus icon, creator
 * avatar, level, play count and popularity of the bound item. Tapping the detail area logs an
 * event, collects feed uuids from the inherited items field and opens the works page for the item
 * bound last.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.service.AsyncTaskLauncher;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;

/**
 * 作品排名列表显示Item
 */
public class UserItem extends ListBackedItem implements View.OnClickListener, AdapterItem {
    /**
     * 显示参数
     */
    private DisplayImageOptions options;
    private ImageView      posterView, chorusIcon, rankIcon, avatarView, genderIcon, levelIcon;
    private TextView nicknameView, playCountView, levelNameView, popView;
    private View detailView;
    /**
     * 单个元素
     */
    private RankedWorksInfo item;

    @Override
    public void initObj(Object... objs) {
        // No init arguments are read; only the poster image options are prepared.
        this.options = ViewUtils.createDisplayOptions(2130837922);
    }

    @Override
    public int layoutId() {
        return 2130903345;
    }

    @Override
    public void inflateUI(View view) {
        this.detailView = view.findViewById(R.id.song_detail_container);
        this.avatarView = (ImageView) view.findViewById(R.id.avatar_round);
        this.genderIcon = (ImageView) view.findViewById(R.id.gender);
        this.rankIcon = (ImageView) view.findViewById(R.id.img_rank);
        this.posterView = (ImageView) view.findViewById(R.id.img_rank_poster);
        this.chorusIcon = (ImageView) view.findViewById(R.id.img_chorus);
        this.nicknameView = (TextView) view.findViewById(R.id.txt_nickname);
        this.playCountView = (TextView) view.findViewById(R.id.txt_play_summary);
        this.popView = (TextView) view.findViewById(R.id.txt_user_pop);
        this.levelIcon = (ImageView) view.findViewById(R.id.img_level);
        this.levelNameView = (TextView) view.findViewById(R.id.txt_level_name);
        // Only the detail container gets a click listener; every other view is display only.
        this.detailView.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object obj, int vi, int idx) {
        this.item = (RankedWorksInfo) obj;
        ImageLoader.getInstance().displayImage(item.poster, posterView, options);
        // The rank comes from item.rank and not from the list position. Ranks 1 to 3 get the same
        // three icons that ChorusBoardSongItem uses, and any other value, including 0, hides the
        // icon without showing a number.
        switch (item.rank) {
            case 1:
                this.rankIcon.setVisibility(View.VISIBLE);
                this.rankIcon.setImageResource(2130838311);
                break;
            case 2:
                this.rankIcon.setVisibility(View.VISIBLE);
                this.rankIcon.setImageResource(2130838313);
                break;
            case 3:
                this.rankIcon.setVisibility(View.VISIBLE);
                this.rankIcon.setImageResource(2130838312);
                break;
            default:
                this.rankIcon.setVisibility(View.GONE);
                break;
        }
        // Both chorus and chorus_song count as chorus works; any other opusType, including null,
        // hides the icon.
        if ("chorus".equals(item.opusType) || "chorus_song".equals(item.opusType)) {
            this.chorusIcon.setVisibility(View.VISIBLE);
        } else {
            this.chorusIcon.setVisibility(View.GONE);
        }
        this.nicknameView.setText(item.nickname);
        ViewUtils.showAvatarWithGender(avatarView, genderIcon, item.gender, item.logos);
        // Whether the icon is visible depends on levelIcon having text, but the icon drawn is
        // chosen by ViewUtils.showLevelIcon from item.level.
        if (StringUtils.isNotEmpty(item.levelIcon)) {
            ViewUtils.showLevelIcon(levelIcon, item.level);
            levelIcon.setVisibility(View.VISIBLE);
        } else {
            levelIcon.setVisibility(View.GONE);
        }
        levelNameView.setText(item.levelName);
        // playCount is inserted into a format string resource, and pop is shown as its decimal
        // string; for example, 1200 becomes "1200".
        playCountView.setText(playCountView.getContext().getString(2131231511, item.playCount));
        popView.setText(String.valueOf(item.pop));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.song_detail_container:
                Analytics.onEvent("JRBY_008");
                // Uuids are collected with collectFeedUuids, not collectSongUuids, before
                // WorksDetailsActivity opens.
                AsyncTaskLauncher.collectFeedUuids(items);
                WorksDetailsActivity.start(v.getContext(), item.uuid);
                break;
            default:
                break;
        }
    }
}
