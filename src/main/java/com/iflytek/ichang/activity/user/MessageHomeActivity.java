/*
 * Shows the message home list: three fixed header rows (secretary, received flowers, comments on
 * me) followed by entries that LoadMessagesTask puts into the shared messageItems list behind one
 * ItemAdapter. onResume reloads from page 1, subscribes imListener to guestbook-change events and
 * clears IM notifications, and onPause unsubscribes. Clicks on the first rows open fixed screens,
 * with login required for rows 1 and 2 and for the start-chat title button. Later rows are treated
 * as MessageGroup conversations that can be opened or, on long press, deleted through a
 * confirmation dialog.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.ichang.activity.SystemMsgActivity;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.MessageHeaderInfo;
import com.iflytek.ichang.domain.MessageUserHeadInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.MessageGroup;
import com.iflytek.ichang.domain.im.MsgGuestbook;
import com.iflytek.ichang.items.LetterItem;
import com.iflytek.ichang.items.MessageHeaderItem;
import com.iflytek.ichang.items.MessageItem;
import com.iflytek.ichang.im.ImConversationHelper;
import com.iflytek.ichang.im.message.EventBus;
import com.iflytek.ichang.im.message.ImMessageListener;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息首页(Messages)
 */
public class MessageHomeActivity
  extends TitleBaseActivity
  implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    
    /**
     * Load-state controller returned by ListHelper.attach; loadData sets it to load when fetching
     * a further page.
     */
    ListController statusView;
    private ListView messageList;
    
    /**
     * 1-based page counter, reset to 1 by every refreshing loadData.
     */
    int pageIndex = 1;
    
    /**
     * Backing list of the adapter. Header entries occupy indices 0–2 and later indices hold loaded
     * items, so ListView positions map straight onto it.
     */
    List<Object> messageItems;
    
    ItemAdapter messageAdapter;
    
    List<Object> headerItems;
    
    /**
     * Holds the 最近联系人 section title; created in initData.
     */
    MessageUserHeadInfo userHeadInfo;

    private ImMessageListener imListener = new MessageImListener(this);

    /**
     * Precondition: context must be an Activity, since it is cast to set the enter transition; any
     * other Context throws ClassCastException after the start call.
     */
    public static void start(final Context context) {
        context.startActivity(new Intent(context, MessageHomeActivity.class));
        ((Activity) context).overridePendingTransition(2130968617, 2130968582);
    }

    @Override
    protected final int getLayoutResId() {
        return 2130903215;
    }

    @Override
    protected final void initViews() {
        messageList = (ListView)findViewById(2131099816);
    }

    @Override
    protected final void initData() {
        setTitleText("消息");
        // rightButton comes from TitleBaseActivity; resource 0 clears its background so only the
        // text shows.
        rightButton.setBackgroundResource(0);
        rightButton.setText("发起聊天");
        rightButton.setVisibility(View.VISIBLE);
        messageItems = new ArrayList<Object>();
        headerItems = new ArrayList<Object>();
        messageAdapter = new ItemAdapter(context, messageItems);
        messageAdapter.registerItem(2130903302, MessageHeaderItem.class, new Object[0]);
        messageAdapter.registerItem(2130903301, MessageItem.class, new Object[0]);
        messageAdapter.registerItem(2130903303, LetterItem.class, new Object[0]);
        MessageHeaderInfo messageHeaderInfo;
        (messageHeaderInfo = new MessageHeaderInfo()).icon = 2130838035;
        messageHeaderInfo.name = "小秘书";
        this.headerItems.add(messageHeaderInfo);
        (messageHeaderInfo = new MessageHeaderInfo()).icon = 2130838033;
        messageHeaderInfo.name = "收到的鲜花";
        this.headerItems.add(messageHeaderInfo);
        (messageHeaderInfo = new MessageHeaderInfo()).icon = 2130838032;
        messageHeaderInfo.name = "评论我的";
        this.headerItems.add(messageHeaderInfo);
        // Headers are added before the adapter is attached, so they take positions 0, 1 and 2.
        messageItems.addAll(headerItems);
        userHeadInfo = new MessageUserHeadInfo();
        userHeadInfo.headMsg = "最近联系人";
        // The helper is attached before the adapter is set on the list, and it starts in the hint
        // state until loadData changes it.
        statusView = new ListHelper(new StatusViewCallback(this)).attach(messageList, messageAdapter);
        statusView.setActionListener(new RefreshListener(this));
        statusView.setState(LoadState.hint);
        messageList.setAdapter(messageAdapter);
    }

    @Override
    protected final void initListeners() {
    	messageList.setOnItemClickListener(this);
    	messageList.setOnItemLongClickListener(this);
    	rightButton.setOnClickListener(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Returning false for the fixed rows 0–3 leaves the long press unconsumed, so no delete
        // dialog appears for them.
        if (position <= 3) {
            return false;
        }
        // The listener is given the pressed position so the chosen entry can be found when 删除 is
        // picked.
        DialogUtils.show("提示", "你确定要删除该记录吗?", new String[]{"删除", "取消"}, 
        		new DeleteRecordListener(this, position), true, true, null);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            SystemMsgActivity.start(context);
            return;
        }
        if (position == 1) {
            if (UserManager.getInstance().isLogin()) {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "X002");
                MessageGiftActivity.start(context, false);
                return;
            }
            UserManager.getInstance().login();
            return;
        }
        if (position == 2) {
            if (UserManager.getInstance().isLogin()) {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "X001");
                MessageGiftActivity.start(context, true);
                return;
            }
            UserManager.getInstance().login();
            return;
        }
        // Row 3 is a fixed row with no click action.
        if (position == 3) {
        	return;
        }
        // Every row past 3 must be a MessageGroup, or this cast throws.
        MessageGroup messageGroup = (MessageGroup) messageItems.get(position);
        UserChatActivity.startChat(context, messageGroup.userInfo);
    }

    @Override
    public void onClick(View view) {
        // The analytics event is logged before the login check, so it is recorded even when the
        // tap leads to login.
        if (view == rightButton) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "X003");
            if (UserManager.getInstance().isLogin()) {
                MyCarePersonActivity.start(context);
                return;
            }
            UserManager.getInstance().login();
            return;
        }
    }

    @Override
    public void onBackPressed() {
        // Routes back through finish so the exit transition below is applied.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(2130968582, 2130968611);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 on every return to the screen, including the first.
        loadData(true);
        // The listener is added in onResume and removed in onPause under the same event, so IM
        // events only reach this screen while it is in the foreground.
        EventBus.getInstance().register(MsgGuestbook.MSG_GUESTBOOK_CHANGE, imListener);
        // Clears IM notifications for four categories while the screen is visible.
        ImConversationHelper.clearNotification(Integer.valueOf(3));
        ImConversationHelper.clearNotification(Integer.valueOf(0));
        ImConversationHelper.clearNotification(Integer.valueOf(1));
        ImConversationHelper.clearNotification(Integer.valueOf(4));
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(MsgGuestbook.MSG_GUESTBOOK_CHANGE, imListener);
    }

    void loadData(boolean refresh) {
        // A refresh resets paging without switching to the load state. A next-page load keeps
        // pageIndex and shows the loading state.
        if (refresh) {
            pageIndex = 1;
        } else {
            statusView.setState(LoadState.load);
        }
        // The task gets this activity and the refresh flag.
        new LoadMessagesTask(this, refresh).execute(new Void[0]);
    }
}
