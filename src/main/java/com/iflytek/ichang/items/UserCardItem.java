/*
 * Shows a user as a card: the avatar from the small poster URL, the nickname, and gender and logo
 * icons through ViewUtils.showGenderAndLogo. initObj has to run before refreshItem because it
 * builds the image options, with default_header as the placeholder. inflateUI also has to run
 * first, since it finds the views. It has no click handling.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.R;

public class UserCardItem implements AdapterItem {
    private ImageView avatarView;
    private TextView nicknameView;
    private ImageView genderIcon;
    private ImageView levelIcon;
    private DisplayImageOptions displayOptions;
    private User user;

    @Override
    public void initObj(Object... params) {
        this.displayOptions = ViewUtils.defaultDisplayOptions(R.drawable.default_header);
    }

    @Override
    public int layoutId() {
        return R.layout.user_card_item;
    }

    @Override
    public void inflateUI(View contentView) {
        this.avatarView = (ImageView) contentView.findViewById(R.id.header_view);
        this.nicknameView = (TextView) contentView.findViewById(R.id.nickname_view);
        this.genderIcon = (ImageView) contentView.findViewById(R.id.male_icon);
        this.levelIcon = (ImageView) contentView.findViewById(R.id.logo_icon);
    }

    @Override
    public void refreshItem(Object item, int order, int listType) {
        // The cast expects every row bound here to be a User.
        this.user = (User) item;
        ImageLoader.getInstance().displayImage(this.user.getPosterSmall(), this.avatarView, this.displayOptions);
        this.nicknameView.setText(this.user.getNickname());
        ViewUtils.showGenderAndLogo(this.genderIcon, this.levelIcon, this.user.getGender(), this.user.logos);
    }
}
