/*
 * Shows a K room dynamic inside the works-style card: the room name as title, an optional
 * description, a joined-user count and the small poster as cover. A tap on the card enters the
 * room through a KRoomAuthorityManager passed to initObj. Every other click goes to the base
 * class.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.controller.KRoomAuthorityManager;
import com.iflytek.ichang.utils.StringUtils;

public class KRoomItem extends WorksDynamicItem {


    private TextView descView;
    private TextView userCountView;
    private PublicDynamicInfo.JoinKRoomDynamic roomInfo;
    private KRoomAuthorityManager authorityManager;

    @Override
    public void initObj(Object... args){
        super.initObj(args);
        // The manager is optional and can only come from the third argument; without it, taps on
        // the card do nothing.
        if (StringUtils.length(args) > 2 && args[2] instanceof KRoomAuthorityManager) {
            authorityManager = (KRoomAuthorityManager) args[2];
        }
    }

    @Override
    public int layoutId() {
        return 2130903358;
    }

    @Override
    public void inflateUI(View rootView) {
        super.inflateUI(rootView);
        descView = (TextView) container.findViewById(R.id.room_description);
        userCountView = (TextView) container.findViewById(R.id.room_user_count);
    }

    @Override
    public void refreshItem(Object data, int position, int reserved01) {
        super.refreshItem(data, position, reserved01);
        // The status text is set even when infoData is null, while the room fields are filled only
        // when it is present.
        statusView.setText(2131231471);
        roomInfo = (PublicDynamicInfo.JoinKRoomDynamic)dynamicInfo.infoData;
        if (roomInfo != null) {
            titleText.setText(roomInfo.name);
            if (StringUtils.isNotEmpty(roomInfo.desc)) {
                descView.setText(roomInfo.desc);
                descView.setVisibility(View.VISIBLE);
            } else {
                // Hiding the view on an empty description keeps a recycled row from showing the
                // previous room's text.
                descView.setVisibility(View.GONE);
            }
            userCountView.setText(String.format("已有%d人加入K歌房", roomInfo.userCount));
            String url = roomInfo.posterSmall;
            if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
                url = dynamicInfo.domain + url;
            }
            ImageLoader.getInstance().displayImage(url, coverImage, normalOptions);
        }
    }

    @Override
    public void onClick(View v) {
        // Card taps are handled here and never reach super.onClick; they need both the manager and
        // the room data set by refreshItem.
        if (v == container) {
            if (authorityManager != null && roomInfo != null) {
                Analytics.onEvent("K004");
                KRoom room = roomInfo.toKRoomItem();
                authorityManager.enterRoom(room);
            }
        } else {
            super.onClick(v);
        }
    }
}
