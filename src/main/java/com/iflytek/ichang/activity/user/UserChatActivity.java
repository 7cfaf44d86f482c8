/*
 * One-to-one chat with a single peer. The start methods put the peer, an optional hint text and an
 * auto-send flag into the intent unless the peer is blocked, and getLayoutResId reads them back.
 * initData builds the message adapter, registers an IM listener for the peer and loads history
 * through UserChatLoadTask. Sending, paging, clicks, keyboard resizing and handler messages go to
 * helper classes that each receive this activity. The listener registered in initData is removed
 * in onDestroy under the same user id.
 */
package com.iflytek.ichang.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.controller.KRoomAuthorityManager;
import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.im.ImManager;
import com.iflytek.ichang.im.message.MessageSender;
import com.iflytek.ichang.im.receiver.ReceiverRegistry;
import com.iflytek.ichang.items.ChatTextItem;
import com.iflytek.ichang.items.KroomInviteLeftItem;
import com.iflytek.ichang.items.KroomInviteRightItem;
import com.iflytek.ichang.items.InviteChorusItem;
import com.iflytek.ichang.items.MyChatTextItem;
import com.iflytek.ichang.items.SystemNoticeItem;
import com.iflytek.ichang.items.TimeTipItem;
import com.iflytek.ichang.utils.BlockUtils;
import com.iflytek.ichang.utils.Callback;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.BottomChatListener;
import com.iflytek.ichang.views.BottomChatView;
import com.iflytek.ichang.views.OnResizeListener;
import com.iflytek.ichang.views.ResizeLayout;

import java.util.ArrayList;
import java.util.List;

public class UserChatActivity extends TitleBaseActivity implements
        OnResizeListener, BottomChatListener {
    /**
     * Static, so peers opened here stay cached by user id across activity instances for the life
     * of the process.
     */
    private static SparseArray<ImUserInfo> userCache = new SparseArray<ImUserInfo>();

    // views
    PullToRefreshListView chatList;
    BottomChatView chatInput;
    ListView messageListView;
    private ResizeLayout resizeLayout;

    /** 容器及item的适配器 */
    ItemAdapter messageAdapter;

    KRoomAuthorityManager authorityManager;

    /** 当前页码 */
    int pageIndex = 1;

    /** 消息实体 */
    List<MessageEntity> messages;

    /** 对方信息 */
    ImUserInfo peerUser;

    /** 当前用户信息 */
    private ImUserInfo currentUser;

    private String hintMsg;

    /** 是否自动发送 */
    private boolean autoSend = false;

    /**
     * Factories that let helper classes create callbacks bound to this activity, the first form
     * also carrying an index.
     */
    static Callback createIndexedCallback(UserChatActivity activity, int index) {
        return new UserChatIndexedCallback(activity, index);
    }

    static Callback createCallback(UserChatActivity activity) {
        return new UserChatCallback(activity);
    }

    /**
     * Created on first request and then reused for the rest of the activity's life.
     */
    static KRoomAuthorityManager getAuthorityManager(UserChatActivity activity) {
        if (activity.authorityManager == null) {
            activity.authorityManager = new KRoomAuthorityManager();
        }
        return activity.authorityManager;
    }

    public static void startChat(Context context, ImUserInfo user) {
        startChat(context, null, user);
    }

    /**
     * Nothing happens when the peer is blocked. Otherwise the extras are keyed "userInfo" and
     * "hintMsg", the same keys getLayoutResId reads.
     */
    public static void startChat(Context context, String hintMsg,
                                 ImUserInfo user) {
        boolean isBlocked = BlockUtils.isBlocked(context,
                user.userid.intValue());
        if (!isBlocked) {
            Intent intent = new Intent(context, UserChatActivity.class);
            Bundle bundle = new Bundle();
            if (user != null) {
                bundle.putSerializable("userInfo", user);
            }
            if (hintMsg != null) {
                bundle.putString("hintMsg", hintMsg);
            }
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

    }

    public static void startAutoSendChat(Context context, String hintMsg,
                                         ImUserInfo user) {
        boolean isBlocked = BlockUtils.isBlocked(context,
                user.userid.intValue());
        if (!isBlocked) {
            Intent intent = new Intent(context, UserChatActivity.class);
            Bundle bundle = new Bundle();
            if (user != null) {
                bundle.putSerializable("userInfo", user);
            }
            if (hintMsg != null) {
                bundle.putString("hintMsg", hintMsg);
            }
            // Only this variant sets the flag that makes initListeners send the hint text at once.
            bundle.putBoolean("isAutoSend", true);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

    }

    @Override
    protected final int getLayoutResId() {
        // With no peer or no current user the activity finishes, yet the layout id is still
        // returned; initData and onDestroy check peerUser before using it.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            peerUser = (ImUserInfo) bundle.getSerializable("userInfo");
            hintMsg = bundle.getString("hintMsg");
            autoSend = bundle.getBoolean("isAutoSend");
        }
        currentUser = MessageSender.getInstance().getCurrentUserInfo();
        if (currentUser != null && peerUser != null) {
            userCache.put(peerUser.userid, peerUser);
        } else {
            finish();
        }
        return R.layout.activity_chat_user;
    }

    @Override
    protected final boolean isTitleEnabled() {
        return false;
    }

    @Override
    protected final void initViews() {
        hideKeyboardOnTouch = true;
        Analytics.onEvent("ENTER_IM_COUNT");
        chatList = (PullToRefreshListView) findViewById(R.id.chat_list);
        resizeLayout = (ResizeLayout) findViewById(R.id.chat_resize_layout);
        chatInput = (BottomChatView) findViewById(R.id.chat_input_layout);
        messageListView = (ListView) chatList.i();

        messageListView.setAdapter(messageAdapter);

        addExcludedView(chatInput);
        addExcludedView(bodyView);
    }

    public final ImUserInfo getCurrentUser() {
        return currentUser;
    }

    public final ImUserInfo getPeerUser() {
        return peerUser;
    }

    @Override
    protected final void initData() {
        if (peerUser != null) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setBackgroundResource(R.drawable.bg_btn_person);
            setTitleText(peerUser.userName);

            if (StringUtils.isNotEmpty(hintMsg)) {
                chatInput.setHint(hintMsg);
            }
            // The adapter wraps this same messages list, so changes to messages show once
            // onDataChanged calls notifyDataSetChanged.
            messages = new ArrayList<MessageEntity>();
            messageAdapter = new ItemAdapter(context, messages);
            // Each row layout is paired with the item class that fills it; seven row kinds are
            // registered.
            messageAdapter.registerItem(R.layout.item_system_notice,
                    SystemNoticeItem.class);
            messageAdapter.registerItem(R.layout.item_time_tip, TimeTipItem.class);
            messageAdapter.registerItem(R.layout.user_chat_him_item, ChatTextItem.class);
            messageAdapter.registerItem(R.layout.user_chat_my_item, MyChatTextItem.class);

            messageAdapter.registerItem(R.layout.item_msg_invite_chorus_left, KroomInviteLeftItem.class);
            messageAdapter.registerItem(R.layout.item_msg_invite_chorus_right, KroomInviteRightItem.class);
            messageAdapter.registerItem(R.layout.item_msg_invite_chorus, InviteChorusItem.class);
            messageListView.setSelector(getResources().getDrawable(
                    R.drawable.aly_list_transparent_selector));
            messageListView.setAdapter(messageAdapter);
            // Keyed by the peer's id, the same key onDestroy unregisters.
            ReceiverRegistry.getInstance().registerListener(
                    peerUser.userid.intValue(), new UserChatImListener(this));

            // When the IM connection is down, message 2 is queued to UserChatHandler before
            // history loading starts.
            if (!ImManager.getInstance().isConnected()) {
                uiHandler.sendEmptyMessage(2);
            }
            // isLoadMore false marks the initial history load.
            loadMessages(false);
        }
    }

    @Override
    protected final void initListeners() {
        resizeLayout.setOnResizeListener(this);

        chatInput.setListener(this);

        rightButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);

        chatList.a(new UserChatRefreshListener(this));
        messageListView.setOnItemClickListener(new UserChatItemClickListener(this));
        messageListView.setOnItemLongClickListener(new UserChatItemLongClickListener(this));
        // 当从外面跳转到聊天界面将邀请内容发送
        if (autoSend && StringUtils.isNotEmpty(hintMsg)) {
            // Depends on messages and the adapter that initData built, since onSend starts a send
            // task for the hint text right away.
            onSend(hintMsg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so a change of the signed-in user while away is picked up.
        currentUser = MessageSender.getInstance().getCurrentUserInfo();
    }

    @Override
    public void onBackPressed() {
        // Closes the input bar's panels before the normal back handling.
        chatInput.hideAll();
        super.onBackPressed();
    }

    private View.OnClickListener clickListener = new UserChatClickListener(this);

    /**
     * 拉去消息
     */
    void loadMessages(boolean isLoadMore) {
        // Each call starts a new UserChatLoadTask, passing isLoadMore through unchanged.
        new UserChatLoadTask(this, isLoadMore).execute();
    }

    @SuppressLint("HandlerLeak")
    Handler uiHandler = new UserChatHandler(this);

    @Override
    public final void onResize(int w, int oldw) {
        LogUtils.debug("keyboard", "OnResize h=" + w + "oldh=" + oldw);
        // The log labels these values as heights. A shrink sets input mode 2 and sends message 4
        // after 300 ms; a grow or equal size posts UserChatPollRunnable after 150 ms.
        if (w < oldw) {
            chatInput.setMode(2);
            uiHandler.sendEmptyMessageDelayed(4, 300);
        } else {
            uiHandler.postDelayed(new UserChatPollRunnable(this), 150);
        }
    }

    @Override
    public final void onSend(String msgText) {
        // Empty text is ignored. Text of 500 characters is sent, while 501 characters is rejected
        // with a toast.
        if (!StringUtils.isEmpty(msgText)) {
            if (msgText.length() > 500) {
                ToastUtils.show("发送字符不能大于500个!");
            } else {
                // 文字消息
                new UserChatSendTask(this, msgText).execute();
            }
        }
    }

    @Override
    public final void onDataChanged() {
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        if (peerUser != null) {
            ReceiverRegistry.getInstance().unregisterListener(
                    peerUser.userid.intValue());
        }
    }

    public final boolean isMessageTimedOut(int index, long time) {
        // True when at least one minute separates time from the message at index. With
        // createMsgTime 10,000 and time 70,000 the interval is 60,000 ms, so the result is true.
        // An empty list or an index outside 0..size-1 gives false.
        int size = messages.size();
        if (size == 0) {
            return false;
        } else {
            if (index >= 0 && index < size) {
                MessageEntity msg = messages.get(index);
                long interval = time - msg.createMsgTime;
                return interval >= 60 * 1000; // >= 1min
            } else {
                return false;
            }
        }
    }
}
