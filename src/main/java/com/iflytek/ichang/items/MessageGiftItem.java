package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.UserCommentInfo;
import com.iflytek.ichang.utils.TimeUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

/**
 * A received comment or flower: sender's avatar and name, the text and time. A tap on the avatar opens the
 * sender, a tap on the row opens the commented work.
 */
public class MessageGiftItem implements AdapterItem, View.OnClickListener {

    private View container;
    private ImageView avatarView;
    private TextView nameView;
    private TextView contentView;
    private TextView timeView;
    private UserCommentInfo info;
    private DisplayImageOptions avatarOptions;

    @Override
    public void initObj(Object... args) {
        avatarOptions = ViewUtils.createDisplayOptions(R.drawable.default_user_avatar_small_bg);
    }

    @Override
    public int layoutId() {
        return R.layout.message_comment_item;
    }

    @Override
    public void inflateUI(View view) {
        container = view.findViewById(R.id.gift_container);
        avatarView = (ImageView) view.findViewById(R.id.gift_avatar);
        nameView = (TextView) view.findViewById(R.id.gift_name);
        contentView = (TextView) view.findViewById(R.id.gift_content);
        timeView = (TextView) view.findViewById(R.id.gift_time);
        container.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object item, int position, int count) {
        info = (UserCommentInfo) item;
        ImageLoader.getInstance().displayImage(info.headerSmall, avatarView, avatarOptions);
        nameView.setText(info.nickname);
        contentView.setText(info.content);
        timeView.setText(TimeUtils.formatTime(info.createAt));
    }

    @Override
    public void onClick(View v) {
        if (v == avatarView) {
            PersonCenterActivity.start(v.getContext(), info.uid);
        } else if (info.isWork()) {
            WorksDetailsActivity.start(v.getContext(), info.objId);
        }
    }
}
