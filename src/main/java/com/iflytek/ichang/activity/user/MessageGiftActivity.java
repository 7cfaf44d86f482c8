/*
 * Lists the logged-in user's received comments or flowers, chosen by the isComment extra, with
 * paging through ListHelper and deletion of comment entries. initData resets the matching message
 * counters and loads page 1; loadMore continues from the current page, and responses go to
 * MessageGiftLoadCallback along with the requested type. Deleting an entry sends a work-comment or
 * dynamic-comment delete request, whose reply is handled by MessageGiftDeleteCallback.
 */
package com.iflytek.ichang.activity.user;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.data.message.MessageCounter;
import com.iflytek.ichang.domain.UserCommentInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.PushMessageEntity;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.im.ImMessageHandler;
import com.iflytek.ichang.items.MessageGiftItem;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.dialog.DialogButtonListener;
import com.iflytek.ihou.chang.app.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的鲜花、评论我的 消息列表。
 */
public class MessageGiftActivity extends TitleBaseActivity {

    private ListView listView;
    /**
     * true:评论列表
     * false:鲜花列表
     */
    boolean isComment;
    ListController pageLoader;
    /**
     * the adapter to render items to list view.
     *
     * @see ItemAdapter
     */
    ItemAdapter adapter;
    List<Object> items;
    BaseHintView hintView;

    int page = 1;

    static DialogButtonListener createDeleteDialogListener(MessageGiftActivity activity, UserCommentInfo info) {
        return new MessageGiftDeleteDialogListener(activity, info);
    }

    /**
     * Passes false, so the current page number is kept rather than reset to 1.
     */
    static void loadMore(MessageGiftActivity activity) {
        activity.loadData(false);
    }

    /**
     * 删除一条评论消息，未登录时先登录。
     */
    static void deleteMessage(MessageGiftActivity activity, UserCommentInfo info) {
        // When logged out, login() is started and nothing is sent. Only comment-type entries that
        // are works or dynamics get a request: works are keyed by uuid, and dynamics by dcid plus
        // the session token. Any other entry builds no request.
        ApiRequest request = null;
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().login();
        } else {
            activity.showMessageDialog("删除中...", true, null);
            if (info.isAboutTypeComment()) {
                if (info.isWork()) {
                    request = new ApiRequest("delComment");
                    request.putObject("uid", UserManager.getInstance().getCurUser().getId());
                    request.putString("uuid", info.cid);
                } else if (info.isDynamic()) {
                    request = new ApiRequest(ApiUrls.dynamicCommentDelApi);
                    request.putObject("uid", UserManager.getInstance().getCurUser().getId());
                    request.putString("dcid", info.cid);
                    request.putString("token", UserManager.getInstance().getCurUser().getToken());
                }
            }
            if (request != null) {
                HttpRequestManager.sendRequestWithListener(activity.context, request, new MessageGiftDeleteCallback(activity, info));
            }
        }
    }

    @Override
    protected final int getLayoutResId() {
        // isComment is read here as a side effect of returning the layout, and initData and
        // onResume rely on it.
        isComment = this.getIntent().getBooleanExtra("isComment", false);
        return 2130903267;
    }

    /**
     * start the MessageGiftActivity.
     *
     * @param context
     * @param isComment true显示评论列表，false显示鲜花列表
     */
    public static void start(Context context, boolean isComment) {
        Intent intent = new Intent(context, MessageGiftActivity.class);
        intent.putExtra("isComment", isComment);
        context.startActivity(intent);
    }

    @Override
    protected final void initViews() {
        listView = (ListView) this.findViewByIdTyped(2131165314);
        hintView = (BaseHintView) this.findViewByIdTyped(2131166056);
        listView.setDivider(getResources().getDrawable(2130839230));
        listView.setDividerHeight(1);
    }

    @Override
    protected final void initData() {
        String title = isComment ? "评论我的" : "收到的鲜花";
        setTitleText(title);
        items = new ArrayList<Object>();

        adapter = new ItemAdapter(context, items);
        // Every list entry is rendered as a MessageGiftItem with this layout.
        adapter.registerItem(2130903411, MessageGiftItem.class); // 注册条目类型

        pageLoader = new ListHelper(new MessageGiftRefreshListener(this)).attach(listView, adapter);
        pageLoader.setActionListener(new MessageGiftActionListener(this));
        listView.setAdapter(adapter);

        if (isComment) {
            // Both counters of the shown kind are reset; a comment list, for example, clears
            // "comment" and "dcomment".
            MessageCounter.resetCount("comment");
            MessageCounter.resetCount("dcomment");
        } else {
            MessageCounter.resetCount("flower");
            MessageCounter.resetCount("dflower");
        }

        loadData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isComment) {
            ImMessageHandler.hasGuestbook(Integer.valueOf(3)); //IM评论消息
            PushMessageEntity.delMessage("comment");
        } else {
            ImMessageHandler.hasGuestbook(Integer.valueOf(4)); //IM鲜花消息
            PushMessageEntity.delMessage("flower");
        }
    }

    /**
     * 设置点击和长按监听
     */
    @Override
    protected final void initListeners() {
        listView.setOnItemClickListener(new MessageGiftItemClickListener(this));
        listView.setOnItemLongClickListener(new MessageGiftItemLongClickListener(this));
    }

    /**
     * 加载数据
     * 未登录时先登录；正在加载时不重复加载。
     * 根据当前是加载评论还是鲜花消息，请求不同类型的数据
     *
     * @param isEncrypt 是否从第一页重新加载
     */
    private void loadData(boolean isEncrypt) {
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().login();
            return;  //没有登陆过禁止加载数据
        }
        // The loading state doubles as a guard: a second call while a request is pending returns
        // early, so the same page is not requested twice.
        if (pageLoader.isLoading()) {
            return;  //如果当前页面正在加载则禁止再次加载
        }

        pageLoader.setState(LoadState.load); //设置加载状态，显示加载动画
        if (isComment) { //根据当前是评论还是鲜花请求不同数据
            requestList("comment", isEncrypt);
        } else {
            requestList("flower", isEncrypt);
        }
    }

    /**
     * 请求鲜花或评论列表。
     *
     * @param type         评论或是鲜花
     * @param isEncryption 是否从第一页重新加载
     */
    private void requestList(String type, final boolean isEncryption) {
        // A reload resets page to 1. Encryption follows the page, so any request for page 1 is
        // encrypted and later pages are not; each page holds at most 15 entries.
        if (isEncryption) {
            page = 1;
        }
        ApiRequest request = new ApiRequest(ApiUrls.messageNotifyListApi);
        request.putObject("uid", UserManager.getMyUserInfo().getId());
        request.putString("type", type);
        request.putInt("page", page);
        request.putInt("limit", 15);
        request.setEncrypted(page == 1);

        HttpRequestManager.sendRequestWithListener(context, request, new MessageGiftLoadCallback(this, isEncryption, type));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
