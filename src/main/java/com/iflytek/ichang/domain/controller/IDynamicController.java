package com.iflytek.ichang.domain.controller;

import android.widget.AdapterView;

import com.iflytek.ichang.domain.PublicDynamicInfo;

/** What a dynamic list item can ask of the screen showing it. */
public interface IDynamicController {

    void showDynamicBottomMenu(PublicDynamicInfo dynamicInfo);

    void showDeleteDynamicDialog(PublicDynamicInfo dynamicInfo);

    void showSendFlowerDialog(PublicDynamicInfo dynamicInfo);

    void startDynamicDetailActivity(PublicDynamicInfo dynamicInfo);

    void startDynamicDetailActivityForResult(PublicDynamicInfo dynamicInfo, int position);

    void startWorkCommentActivity(PublicDynamicInfo dynamicInfo);

    void startWorkDetailActivity(PublicDynamicInfo dynamicInfo);

    void startPersonDetailActivity(int uid);

    AdapterView.OnItemClickListener getOnDynamicItemClickListener();
}
