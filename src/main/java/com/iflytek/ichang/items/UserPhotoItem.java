/*
 * Shows one photo in a user's album grid and handles taps in two modes, which it checks with the
 * owning MyPhotoActivity. In edit mode a tap toggles the photo's isSelect flag, swaps the check
 * icon and reports the change to the activity. Otherwise it collects the middle-size URL of every
 * photo in the shared list and opens BigPhotoActivity at this cell's position. initObj expects the
 * activity as its first argument and the full photo list as its second.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.BigPhotoActivity;
import com.iflytek.ichang.activity.user.MyPhotoActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.UserPhotoInfo;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.util.ArrayList;
import java.util.List;

public class UserPhotoItem implements View.OnClickListener, AdapterItem {
    private ImageView coverImage;
    private ImageView selectedIcon;
    private MyPhotoActivity activity;
    private UserPhotoInfo photo;
    private List<UserPhotoInfo> photos;
    private int position;
    private DisplayImageOptions displayOptions;

    @Override
    public void initObj(Object... params) {
        this.activity = (MyPhotoActivity) params[0];
        // The target size is 100 dp converted to pixels through the application context.
        this.displayOptions = ViewUtils.sizedDisplayOptions(R.drawable.album_page_cover, ViewUtils.dip2px(IchangApplication.getInstance(), 100.0f));
        // The list is kept by reference; the full-screen URL list is built from it at tap time.
        this.photos = (List) params[1];
    }

    @Override
    public int layoutId() {
        return R.layout.userphoto_item2;
    }

    @Override
    public void inflateUI(View contentView) {
        this.coverImage = (ImageView) contentView.findViewById(R.id.cover_image);
        this.selectedIcon = (ImageView) contentView.findViewById(R.id.selected_icon);
        this.coverImage.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object item, int order, int listType) {
        // Stored so that a tap opens the full-screen viewer at this cell's position.
        this.position = order;
        this.photo = (UserPhotoInfo) item;
        // Outside edit mode the check icon is INVISIBLE (4), so it keeps its place in the layout.
        this.selectedIcon.setVisibility(this.activity.isEditMode() ? 0 : 4);
        this.selectedIcon.setImageResource(this.photo.isSelect ? R.drawable.icon_selected : R.drawable.icon_unselected);
        ImageLoader.getInstance().displayImage(this.photo.posterMiddle, this.coverImage, this.displayOptions);
    }

    @Override
    public void onClick(View view) {
        if (view == this.coverImage) {
            // Edit mode is read here through the view's context, while refreshItem reads it from
            // the stored activity.
            if (((MyPhotoActivity) view.getContext()).isEditMode()) {
                this.photo.isSelect = !this.photo.isSelect;
                this.selectedIcon.setImageResource(this.photo.isSelect ? R.drawable.icon_selected : R.drawable.icon_unselected);
                // The flag is flipped before selectPhoto runs, so the activity receives the new
                // selection state.
                this.activity.selectPhoto(this.photo.isSelect, this.photo);
                return;
            }
            Analytics.onEvent("XC003");
            ArrayList<String> photos = new ArrayList<>();
            for (UserPhotoInfo each : this.photos) {
                photos.add(each.posterMiddle);
            }
            BigPhotoActivity.startFromView(view, this.position, photos);
        }
    }
}
