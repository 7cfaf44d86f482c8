/*
 * Shows one work in a nearby-works list. The row has the author's avatar, the cover, video and
 * chorus marks, the author's name with gender and logo icons, a distance, the title, and play,
 * flower and comment counts, with an optional title badge above. The row item is a WorksItemData.
 * refreshItem hides the content layer when it carries no work; otherwise it binds every view and
 * registers this object on the avatar and the cover. onClick uses the work from the latest
 * refresh: the avatar opens the author's personal page, and the cover hands the playlist to
 * AsyncTaskLauncher and opens the work's details.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.adapter.ListAware;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.service.AsyncTaskLauncher;
import com.iflytek.ichang.utils.DistanceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.RoundImageView;
import com.iflytek.ihou.chang.R;

import java.util.List;

public class WorksItemView implements View.OnClickListener, ListAware, AdapterItem {
    private DisplayImageOptions displayOptions;
    /**
     * Set from a Boolean first argument to initObj; stays false otherwise.
     */
    private boolean hideDistance;
    private RoundImageView posterView;
    private ImageView headerImage;
    private ImageView videoIcon;
    private ImageView chorusIcon;
    private TextView nicknameView;
    private TextView distanceView;
    private TextView nameView;
    private ImageView genderIcon;
    private ImageView logoIcon;
    private TextView playCountView;
    private TextView flowerCountView;
    private TextView commentCountView;
    private WorksItemData item;
    /**
     * Refers to the content_layer child, not the view passed to inflateUI.
     */
    private View contentView;
    private TextView badgeView;
    private List<?> playlist;

    @Override
    public void initObj(Object... args) {
        this.displayOptions = ViewUtils.defaultDisplayOptions(R.drawable.album_page_cover);
        // A first argument that is not a Boolean is ignored rather than cast.
        if (StringUtils.isNotEmpty(args) && (args[0] instanceof Boolean)) {
            this.hideDistance = ((Boolean) args[0]).booleanValue();
        }
    }

    @Override
    public int layoutId() {
        return R.layout.nearby_works_item;
    }

    @Override
    public void inflateUI(View contentView) {
        this.contentView = contentView.findViewById(R.id.content_layer);
        this.badgeView = (TextView) contentView.findViewById(R.id.badge_view);
        this.headerImage = (ImageView) contentView.findViewById(R.id.cover_image);
        this.videoIcon = (ImageView) contentView.findViewById(R.id.video_icon);
        this.chorusIcon = (ImageView) contentView.findViewById(R.id.chorus_icon);
        this.nicknameView = (TextView) contentView.findViewById(R.id.user_name);
        this.distanceView = (TextView) contentView.findViewById(R.id.distance_label);
        this.nameView = (TextView) contentView.findViewById(R.id.opus_name);
        this.genderIcon = (ImageView) contentView.findViewById(R.id.male_icon);
        this.logoIcon = (ImageView) contentView.findViewById(R.id.logo_icon);
        this.playCountView = (TextView) contentView.findViewById(R.id.songcycle_number);
        this.flowerCountView = (TextView) contentView.findViewById(R.id.flower_number);
        this.commentCountView = (TextView) contentView.findViewById(R.id.comment_number);
        this.posterView = (RoundImageView) contentView.findViewById(R.id.user_cover_img);
    }

    @Override
    public void refreshItem(Object item, int order, int listType) {
        this.item = (WorksItemData) item;
        // Rows without a work hide the content layer with INVISIBLE (4) and return before any view
        // or listener is bound.
        if (this.item.works == null) {
            this.contentView.setVisibility(4);
            return;
        }
        this.contentView.setVisibility(0);
        if (this.item.showTitle) {
            this.badgeView.setVisibility(0);
            this.badgeView.setText(this.item.title);
        } else {
            this.badgeView.setVisibility(8);
            // While the badge is GONE its text is also cleared.
            this.badgeView.setText("");
        }
        // A null headerMiddle is replaced by an empty string before loading.
        ImageLoader.getInstance().displayImage(this.item.works.headerMiddle != null ? this.item.works.headerMiddle : "", this.headerImage, this.displayOptions);
        if ("mv".equals(this.item.works.coverType)) {
            this.videoIcon.setVisibility(0);
        } else {
            this.videoIcon.setVisibility(8);
        }
        // The video and chorus marks are set independently, so a chorus work with an mv cover
        // shows both.
        if (this.item.works.isChorusWork() || this.item.works.isChorusSongWork()) {
            this.chorusIcon.setVisibility(0);
        } else {
            this.chorusIcon.setVisibility(8);
        }
        this.nicknameView.setText(this.item.works.nickname);
        ViewUtils.showGenderAndLogo(this.genderIcon, this.logoIcon, this.item.works.gender, this.item.works.logos);
        // A recommended row shows the recommend label in place of a distance, and this check comes
        // before hideDistance.
        if (this.item.isRecommend) {
            this.distanceView.setText("推荐");
        } else if (this.hideDistance) {
            this.distanceView.setText("");
        } else {
            // The distance is measured from the user's own address to the work's loc pair.
            // Longitude is passed before latitude, so loc[0] is read as longitude and loc[1] as
            // latitude.
            double distance = DistanceUtils.getDistance(UserAddress.getMyAddress().longitude, UserAddress.getMyAddress().latitude, this.item.works.loc[0], this.item.works.loc[1]);
            this.distanceView.setText(ViewUtils.formatDistance(distance));
        }
        ImageLoader.getInstance().displayImage(this.item.works.posterMiddle, this.posterView, this.displayOptions);
        this.nameView.setText(this.item.works.name);
        this.playCountView.setText(ViewUtils.formatCount(this.item.works.playCount));
        this.flowerCountView.setText(ViewUtils.formatCount(this.item.works.flowerCount));
        this.commentCountView.setText(ViewUtils.formatCount(this.item.works.commentCount));
        // Listeners are attached only on binds that carry a work; onClick then reads item.works
        // from that bind.
        this.headerImage.setOnClickListener(this);
        this.posterView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The avatar opens the author's page by uid and passes no playlist.
            case R.id.cover_image /* 2131166089 */:
                Analytics.onEvent("SYTC_02");
                PersonCenterActivity.start(v.getContext(), this.item.works.uid);
                return;
            case R.id.user_cover_img /* 2131166093 */:
                Analytics.onEvent("SYTC_03");
                AsyncTaskLauncher.collectCtUuids(playlist);
                WorksDetailsActivity.start(v.getContext(), this.item.works.uuid);
                return;
            default:
                return;
        }
    }

    @Override
    public final void setPlaylist(List<?> playlist) {
        this.playlist = playlist;
    }
}
