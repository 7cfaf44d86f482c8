package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.WebActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.utils.TimeUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

/**
 * A row of the message notifications: sender's avatar, title, text and time. A tap on the avatar opens the
 * sender, a tap on the row opens the notification's page when it has one.
 */
public class MessageNotificationItem implements AdapterItem, View.OnClickListener {

    private View container;
    private ImageView avatarView;
    private TextView titleView;
    private TextView contentView;
    private TextView timeView;
    private NotificationItem notification;
    private DisplayImageOptions avatarOptions;

    @Override
    public void initObj(Object... args) {
        avatarOptions = ViewUtils.createDisplayOptions(R.drawable.default_user_avatar_small_bg);
    }

    @Override
    public int layoutId() {
        return R.layout.list_item_message_notification_common;
    }

    @Override
    public void inflateUI(View view) {
        container = view.findViewById(R.id.notification_container);
        avatarView = (ImageView) view.findViewById(R.id.notification_avatar);
        titleView = (TextView) view.findViewById(R.id.notification_title);
        contentView = (TextView) view.findViewById(R.id.notification_content);
        timeView = (TextView) view.findViewById(R.id.notification_time);
        container.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object item, int position, int count) {
        notification = (NotificationItem) item;
        ImageLoader.getInstance().displayImage(notification.headerSmall, avatarView, avatarOptions);
        titleView.setText(notification.title != null ? notification.title : notification.nickname);
        contentView.setText(notification.content);
        timeView.setText(TimeUtils.formatTime(notification.createAt));
    }

    @Override
    public void onClick(View v) {
        if (v == avatarView) {
            PersonCenterActivity.start(v.getContext(), notification.uid);
        } else if (notification.url != null && notification.url.length() > 0) {
            WebActivity.start(v.getContext(), notification.url, notification.title);
        }
    }
}
