package com.iflytek.ichang.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.activity.SystemMsgActivity;
import com.iflytek.ichang.activity.user.MessageGiftActivity;
import com.iflytek.ichang.activity.user.MessageNotificationActivity;
import com.iflytek.ichang.activity.user.MyCarePersonActivity;
import com.iflytek.ichang.activity.user.UserChatActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.MessageHeaderInfo;
import com.iflytek.ichang.domain.MessageUserHeadInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.MessageGroup;
import com.iflytek.ichang.domain.im.MsgGuestbook;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.im.ImMessageHandler;
import com.iflytek.ichang.im.message.EventBus;
import com.iflytek.ichang.im.message.ImMessageListener;
import com.iflytek.ichang.items.LetterItem;
import com.iflytek.ichang.items.MessageHeaderItem;
import com.iflytek.ichang.items.MessageItem;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

public class MainMsgTabFragment extends BaseFragment implements View.OnClickListener
        , AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    MessageUserHeadInfo headInfo;// 头
    private ListView listView;
    private TextView careButton;// 关注的人

    ListController listController;

    List<Object> itemList;
    List<Object> headerList;
    ItemAdapter itemAdapter;
    int pageIndex = 1;// 第几页

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_mainmsg_tab;
    }

    @Override
    protected final void initViews() {
        listView = findViewByIdTyped(R.id.xlistview);
        careButton = findViewByIdTyped(R.id.care_person_info);

        View titleBar = findViewByIdTyped(R.id.user_info_title_bar);
        BaseFragmentActivity.applyStatusBarPadding(titleBar);
    }

    @Override
    protected final void initData() {
        itemList = new ArrayList<>();
        headerList = new ArrayList<>();
        itemAdapter = new ItemAdapter(getHostActivity(), itemList);
        itemAdapter.registerItem(R.layout.messagecat_list_header, MessageHeaderItem.class);
        itemAdapter.registerItem(R.layout.layout_item_letter, LetterItem.class);
        itemAdapter.registerItem(R.layout.layout_item_message, MessageItem.class);

        //消息通知头
        MessageHeaderInfo msg1 = new MessageHeaderInfo();
        msg1.icon = R.drawable.icon_notice_messagenotify;
        msg1.name = "小秘书";
        headerList.add(msg1);
        //消息通知头
        MessageHeaderInfo msg2 = new MessageHeaderInfo();
        msg2.icon = R.drawable.icon_mine_messagecat;
        msg2.name = "收到的鲜花";
        headerList.add(msg2);
        //消息通知头
        MessageHeaderInfo msg3 = new MessageHeaderInfo();
        msg3.icon = R.drawable.icon_mine_messagecat_new;
        msg3.name = "评论我的";
        headerList.add(msg3);
        //消息通知
        MessageHeaderInfo msg4 = new MessageHeaderInfo();
        msg4.icon = R.drawable.icon_notice_messagenotify_new;
        msg4.name = "消息通知";
        headerList.add(msg4);

        itemList.addAll(headerList);
        headInfo = new MessageUserHeadInfo();
        headInfo.headMsg = "最近联系人";
        listController = new ListHelper(new MessageRefreshDialogListener(this)).build(listView, itemAdapter);
        listController.setOnRefreshClickListener(new MessageRefreshClickListener(this));
        listController.setLoadState(LoadState.hint);
        listView.setAdapter(itemAdapter);
    }

    void loadData(final boolean isPullRefresh) {
        if (isPullRefresh) {
            pageIndex = 1;
        } else {
            listController.setLoadState(LoadState.load);
        }
        MessageGroupLoadTask task = new MessageGroupLoadTask(this, isPullRefresh);
        task.execute();
    }

    @Override
    protected final void initListeners() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        careButton.setOnClickListener(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 5) {// 头和标题栏
            return false;
        }
        DialogUtils.showChoiceDialog("提示", "你确定要删除该记录吗?", new String[]{"删除", "取消"}, new MessageGroupDeleteListener(this, position), true, true, null);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {// 小秘书
            Analytics.onEvent("XMS001");
            SystemMsgActivity.start(getHostActivity());
        } else if (position == 1) {// 收到的鲜花
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().login();
            } else {
                Analytics.onEvent("X002");
                MessageGiftActivity.start(getHostActivity(), false);
            }
        } else if (position == 2) {// 评论我的
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().login();
            } else {
                Analytics.onEvent("X001");
                MessageGiftActivity.start(getHostActivity(), true);
            }
        } else if (position == 3) {// 消息通知
            Analytics.onEvent("X_004");
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().login();
            } else {
                MessageNotificationActivity.start(getHostActivity());
            }
        } else {// 聊天
            Object obj = itemList.get(position);
            if (obj != null && obj instanceof MessageGroup) {
                MessageGroup info = (MessageGroup) itemList.get(position);
                UserChatActivity.startChat(getHostActivity(), info.userInfo);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == careButton) {// 关注的人
            Analytics.onEvent("X003");
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().login();
            } else {
                MyCarePersonActivity.start(getHostActivity());
            }
        }
    }

    private ImMessageListener messageListener = new MessageDataChangeListener(this);

    @Override
    public void onResume() {
        super.onResume();
        //消息列表需要监听 消息通知
        loadData(true);
        EventBus.getInstance().register(2, messageListener);
        EventBus.getInstance().register(MsgGuestbook.MSG_GUESTBOOK_CHANGE, messageListener);
        int type[] = new int[]{3, 0, 1, 4, 7, 6};


        for (int msgType : type) {// 查看邀请是否有未处理的邀请
            ImMessageHandler.hasGuestbook(msgType);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(2, messageListener);
        EventBus.getInstance().unregister(MsgGuestbook.MSG_GUESTBOOK_CHANGE, messageListener);
    }
}
