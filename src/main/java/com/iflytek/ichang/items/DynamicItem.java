package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.controller.IDynamicController;
import com.iflytek.ichang.utils.TimeUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

/**
 * Base of a dynamic row: the author's avatar and name, the time, a status line, the text, and the flower,
 * comment and menu buttons, all handed to the controller. initObj takes the controller and the list type
 * (0 home list, 1 person center, 2 dynamic detail). In the dynamic detail header (DynamicHeaderView) the item
 * fills only the subject block, so the author and button views are absent there and skipped.
 */
public abstract class DynamicItem implements AdapterItem, View.OnClickListener {

    protected IDynamicController controller;
    protected int listType;
    protected PublicDynamicInfo dynamicInfo;
    protected int position;

    protected ImageView avatarView;
    protected TextView nicknameView;
    protected TextView timeView;
    protected TextView statusView;
    protected TextView contentView;
    protected TextView flowerView;
    protected TextView commentView;
    protected View moreView;
    private DisplayImageOptions avatarOptions;

    @Override
    public void initObj(Object... args) {
        controller = (IDynamicController) args[0];
        listType = (Integer) args[1];
        avatarOptions = ViewUtils.createDisplayOptions(R.drawable.default_user_avatar_small_bg, ViewUtils.dpToPx(50.0F));
    }

    @Override
    public void inflateUI(View rootView) {
        avatarView = (ImageView) rootView.findViewById(R.id.dynamic_avatar);
        nicknameView = (TextView) rootView.findViewById(R.id.dynamic_nickname);
        timeView = (TextView) rootView.findViewById(R.id.dynamic_time);
        statusView = (TextView) rootView.findViewById(R.id.dynamic_status);
        contentView = (TextView) rootView.findViewById(R.id.dynamic_content);
        flowerView = (TextView) rootView.findViewById(R.id.dynamic_flower);
        commentView = (TextView) rootView.findViewById(R.id.dynamic_comment);
        moreView = rootView.findViewById(R.id.dynamic_more);
        for (View view : new View[] { avatarView, nicknameView, flowerView, commentView, moreView }) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void refreshItem(Object data, int position, int count) {
        dynamicInfo = (PublicDynamicInfo) data;
        this.position = position;
        dynamicInfo.getInfoData();
        contentView.setText(dynamicInfo.content);
        contentView.setVisibility(dynamicInfo.content == null || dynamicInfo.content.length() == 0 ? View.GONE : View.VISIBLE);
        if (avatarView == null) {
            return;
        }
        String avatar = dynamicInfo.headerSmall;
        if (avatar != null && !avatar.startsWith("http://") && !avatar.startsWith("https://")) {
            avatar = dynamicInfo.domain + avatar;
        }
        ImageLoader.getInstance().displayImage(avatar, avatarView, avatarOptions);
        nicknameView.setText(dynamicInfo.nickname);
        timeView.setText(TimeUtils.formatTime(dynamicInfo.createAt * 1000L));
        // Own dynamics count their own flowers and comments, the others those of their subject.
        if (dynamicInfo.isNormalDynamic()) {
            flowerView.setText(ViewUtils.formatCount(dynamicInfo.dFlowerCount));
            commentView.setText(ViewUtils.formatCount(dynamicInfo.dCommentCount));
        } else {
            flowerView.setText(ViewUtils.formatCount(dynamicInfo.flowerCount));
            commentView.setText(ViewUtils.formatCount(dynamicInfo.commentCount));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == avatarView || v == nicknameView) {
            controller.startPersonDetailActivity(dynamicInfo.uid);
        } else if (v == flowerView) {
            controller.showSendFlowerDialog(dynamicInfo);
        } else if (v == commentView) {
            if (dynamicInfo.isNormalDynamic()) {
                controller.startDynamicDetailActivityForResult(dynamicInfo, position);
            } else {
                controller.startWorkCommentActivity(dynamicInfo);
            }
        } else if (v == moreView) {
            controller.showDynamicBottomMenu(dynamicInfo);
        }
    }
}
