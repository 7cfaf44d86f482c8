package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.user.UserChatActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.utils.RichTextUtils;
import com.iflytek.ichang.utils.TimeUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

/**
 * A text message of the chat partner, on the left with their avatar and name, the time above it when
 * it is far from the previous message. Works inside UserChatActivity only.
 */
public class ChatTextItem implements AdapterItem {

    UserChatActivity chatActivity;
    private DisplayImageOptions avatarOptions;
    private ImageView avatarView;
    private TextView timeView;
    private TextView nameView;
    private TextView contentView;

    @Override
    public void initObj(Object... args) {
        avatarOptions = ViewUtils.buildDisplayOptions(R.drawable.chorus_default_avatar);
    }

    @Override
    public int layoutId() {
        return R.layout.user_chat_him_item;
    }

    @Override
    public void inflateUI(View view) {
        chatActivity = (UserChatActivity) view.getContext();
        avatarView = (ImageView) view.findViewById(R.id.avatar_img);
        timeView = (TextView) view.findViewById(R.id.time_txt);
        nameView = (TextView) view.findViewById(R.id.name_txt);
        contentView = (TextView) view.findViewById(R.id.content_txt);
    }

    /** Whose message the row shows. */
    ImUserInfo sender() {
        return chatActivity.getPeerUser();
    }

    @Override
    public void refreshItem(Object item, int position, int count) {
        MessageEntity message = (MessageEntity) item;
        if (chatActivity.isMessageTimedOut(position - 1, message.createMsgTime.longValue())) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(TimeUtils.formatMessageTime(message.createMsgTime.longValue()));
        } else {
            timeView.setVisibility(View.GONE);
        }
        ImUserInfo sender = sender();
        nameView.setText(sender == null ? "" : sender.userName);
        ImageLoader.getInstance().displayImage(sender == null ? null : sender.avatar, avatarView, avatarOptions);
        RichTextUtils.setRichText(message.message, contentView, false);
    }
}
