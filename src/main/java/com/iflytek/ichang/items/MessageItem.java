package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.im.MessageGroup;
import com.iflytek.ichang.utils.TimeUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

/**
 * A recent chat in the message list: the partner's avatar and name and the time of the last message.
 */
public class MessageItem implements AdapterItem {

    private ImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private DisplayImageOptions avatarOptions;

    @Override
    public void initObj(Object... args) {
        avatarOptions = ViewUtils.createDisplayOptions(R.drawable.default_user_avatar_small_bg);
    }

    @Override
    public int layoutId() {
        return R.layout.layout_item_message;
    }

    @Override
    public void inflateUI(View view) {
        avatarView = (ImageView) view.findViewById(R.id.message_avatar);
        nameView = (TextView) view.findViewById(R.id.message_name);
        timeView = (TextView) view.findViewById(R.id.message_time);
    }

    @Override
    public void refreshItem(Object item, int position, int count) {
        MessageGroup group = (MessageGroup) item;
        if (group.userInfo != null) {
            ImageLoader.getInstance().displayImage(group.userInfo.avatar, avatarView, avatarOptions);
            nameView.setText(group.userInfo.userName);
        } else {
            avatarView.setImageResource(R.drawable.default_user_avatar_small_bg);
            nameView.setText(group.groupId);
        }
        timeView.setText(TimeUtils.formatMessageTime(group.createTime));
    }
}
