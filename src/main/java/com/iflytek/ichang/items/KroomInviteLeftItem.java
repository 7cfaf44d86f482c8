/*
 * Renders a K-room invitation sent by the chat peer, shown on the left of the chat. initObj builds
 * the avatar and icon display options, inflateUI finds the views and takes the UserChatActivity
 * from the row's context, and refreshItem binds the time header, the peer avatar and the parsed
 * invitation. Tapping the avatar opens the peer's profile.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.activity.user.UserChatActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.InviteKroomInfo;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.TimeUtils;
import com.iflytek.ichang.utils.ViewUtils;

/**
 * K房广播邀请Item，左侧好友本人发的邀请
 * 头像(点击查看信息),时间,缩略图
 */
public class KroomInviteLeftItem implements View.OnClickListener, AdapterItem {

	private UserChatActivity chatActivity;

	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions kroomOptions;

	// 头像
	private ImageView avatarView;

	// 邀请文本内容区域
	private ImageView kroomIconView;
	private TextView contentView;
	// 发送时间
	private TextView timeView;

	private MessageEntity message;
	private InviteKroomInfo kroomInfo;

	@Override
	public void initObj(Object... aArgs) {
		// The options are built here, not in inflateUI, so initObj must run before the first
		// refreshItem or the loader receives null options.
		avatarOptions = ViewUtils.buildDisplayOptions(R.drawable.chorus_default_avatar);
		kroomOptions = ViewUtils.buildDisplayOptions(R.drawable.chorus_default_icon);
	}

	@Override
	public int layoutId() {
		return R.layout.invite_kroom_left_item;
	}

	@Override
	public void inflateUI(View convertView) {
		// This cast ties the item to rows inflated inside a UserChatActivity.
		chatActivity = (UserChatActivity) convertView.getContext();

		avatarView = (ImageView) convertView.findViewById(R.id.avatar_img);
		kroomIconView = (ImageView) convertView.findViewById(R.id.poster);
		contentView = (TextView) convertView.findViewById(R.id.content_txt);
		timeView = (TextView) convertView.findViewById(R.id.time_txt);

		avatarView.setOnClickListener(this);
	}

	@Override
	public void refreshItem(Object aItem, int aPosition, int aPageType) {
		message = (MessageEntity) aItem;
		// The sender is forced to the peer user, so the avatar and its click always refer to the
		// other party.
		message.userInfo = chatActivity.getPeerUser();
		// 显示时间
		if (chatActivity.isMessageTimedOut(aPosition - 1, message.createMsgTime.longValue())) {
			timeView.setVisibility(View.VISIBLE);
			timeView.setText(TimeUtils.formatMessageTime(message.createMsgTime.longValue()));
		} else {
			timeView.setVisibility(View.GONE);
		}

		ImageLoader.getInstance().displayImage(message.userInfo.avatar, avatarView, avatarOptions);

		// A null parse result leaves the icon and text from the recycled row.
		kroomInfo = JsonUtils.parseObject(message.message, InviteKroomInfo.class);
		if (kroomInfo != null) {
			// An empty icon URL uses the local kroom_invite_default drawable and skips the loader;
			// otherwise the URL loads with the chorus icon placeholder.
			if (StringUtils.isEmpty(kroomInfo.kroomIcon)) {
				kroomIconView.setImageResource(R.drawable.kroom_invite_default);
			} else {
				ImageLoader.getInstance().displayImage(kroomInfo.kroomIcon, kroomIconView, kroomOptions);
			}
			contentView.setText(kroomInfo.content);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the avatar has a listener; message comes from the last refreshItem call.
		if (v == avatarView) {
			// 点击查看用户信息
			PersonCenterActivity.start(chatActivity, message.userInfo.userid);
		}
	}
}
