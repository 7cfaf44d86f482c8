/*
 * Renders a chorus invitation message in the chat list, and must be inflated inside a
 * UserChatActivity because inflateUI casts the row's context to it. refreshItem sets the message's
 * sender to the peer user and shows the time header only when the activity reports a gap from the
 * previous row. It then parses the message body JSON into InviteChorusInfo. onClick uses that
 * parsed info to open either the work's details or the recording screen, depending on subIrc.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.studio.SongRecordActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.activity.user.UserChatActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.im.InviteChorusInfo;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.TimeUtils;
import com.iflytek.ichang.utils.ViewUtils;

/**
 * 合唱被邀请等消息
 * 
 */
public class InviteChorusItem implements View.OnClickListener, AdapterItem {

    /**
     * Taken from the row's context; it supplies the peer user and the time-gap test, and it is the
     * context for every screen this item launches.
     */
    private UserChatActivity chatActivity;
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions posterOptions;

    // Item头部
    private ImageView avatarView;
    // 发送时间
    private TextView timeView;

    // Item内容区域
    private View actionArea;
    // 简介和封面图片
    private ImageView posterView;
    private TextView contentView;
    private TextView actionView;

    private MessageEntity message;
    private InviteChorusInfo chorusInfo;

    @Override
    public void initObj(Object... aArgs) {
    }

    @Override
    public int layoutId() {
        return R.layout.invite_chorus_item;
    }

    @Override
    public void inflateUI(View convertView) {
        // Both options sets are rebuilt on every inflation, each with its own placeholder
        // drawable.
        avatarOptions = ViewUtils.buildDisplayOptions(R.drawable.chorus_default_avatar);
        posterOptions = ViewUtils.buildDisplayOptions(R.drawable.chorus_default_icon);
        // Throws ClassCastException if this item is inflated under any other context.
        chatActivity = (UserChatActivity) convertView.getContext();

        avatarView = (ImageView) convertView.findViewById(R.id.avatar_img);
        posterView = (ImageView) convertView.findViewById(R.id.poster);
        contentView = (TextView) convertView.findViewById(R.id.content_txt);
        timeView = (TextView) convertView.findViewById(R.id.time_txt);
        actionView = (TextView) convertView.findViewById(R.id.btn_name);
        actionArea = convertView.findViewById(R.id.content_root);

        avatarView.setOnClickListener(this);
        actionArea.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object aItem, int aPosition, int aPageType) {
        message = (MessageEntity) aItem;
        // Overwrites whatever sender the message carried, so both the avatar and the avatar click
        // refer to the other party in the chat.
        message.userInfo = chatActivity.getPeerUser();
        // 显示时间
        if (chatActivity.isMessageTimedOut(aPosition - 1, message.createMsgTime.longValue())) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(TimeUtils.formatMessageTime(message.createMsgTime.longValue()));
        } else {
            timeView.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().displayImage(message.userInfo.avatar, avatarView, avatarOptions);

        // If parsing yields null, the label, content and poster keep their values from the
        // recycled row, and taps on the action area do nothing.
        chorusInfo = JsonUtils.parseObject(message.message, InviteChorusInfo.class);
        if (chorusInfo != null) {
            // subIrc 0 selects the "join chorus" label and any other value selects the "chorus
            // invite" label; onClick uses the same test to choose the target screen.
            if (chorusInfo.subIrc == 0) {
                actionView.setText("加入合唱");
            } else {
                actionView.setText("合唱邀请");
            }
            if (chorusInfo.content != null) {
                contentView.setText(chorusInfo.content);
            }
            // Appends a fixed 160 by 160 width and height query to the poster URL before loading.
            ImageLoader.getInstance().displayImage(chorusInfo.poster + "?w=160&h=160", posterView, posterOptions);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == avatarView) {
            // Opens the profile of the peer, because refreshItem replaced the message's userInfo.
            PersonCenterActivity.start(chatActivity, message.userInfo.userid);
        } else if (v == actionArea && chorusInfo != null) {
            // Each branch logs its own analytics event before launching. subIrc 0 opens the work's
            // details by uuid, and other values open the recording screen in download mode for the
            // same uuid.
            if (chorusInfo.subIrc == 0) {
                Analytics.onEvent("JRBY_020");
                WorksDetailsActivity.start(chatActivity, chorusInfo.uuid);
            } else {
                Analytics.onEvent("JRBY_021");
                SongRecordActivity.launchFromDownloadType(chatActivity, chorusInfo.uuid);
            }
        }

    }
}
