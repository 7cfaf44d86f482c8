package com.iflytek.ichang.items;

import android.view.View;

import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.controller.KRoomAuthorityManager;
import com.iflytek.ihou.chang.app.R;

/**
 * A system dynamic in the recent dynamics list. When it is about a KTV room, a tap on the room enters it
 * through the KRoomAuthorityManager given to initObj after the DelCallback.
 */
public class DynamicSystemItem extends RecentDynamicItem {

    private KRoomAuthorityManager authorityManager;
    private View roomView;

    @Override
    public void initObj(Object... args) {
        super.initObj(args);
        authorityManager = (KRoomAuthorityManager) args[1];
    }

    @Override
    public int layoutId() {
        return R.layout.recent_dynamic_system;
    }

    @Override
    public void inflateUI(View view) {
        super.inflateUI(view);
        roomView = view.findViewById(R.id.recent_room);
        roomView.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object item, int position, int count) {
        super.refreshItem(item, position, count);
        roomView.setVisibility(dynamicInfo.infoData instanceof PublicDynamicInfo.JoinKRoomDynamic ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String describe(PublicDynamicInfo info) {
        return "系统通知";
    }

    @Override
    public void onClick(View v) {
        if (v == roomView) {
            authorityManager.enterRoom(((PublicDynamicInfo.JoinKRoomDynamic) dynamicInfo.infoData).toKRoomItem());
        } else {
            super.onClick(v);
        }
    }
}
