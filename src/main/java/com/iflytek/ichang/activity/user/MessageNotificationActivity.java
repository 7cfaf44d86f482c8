/*
 * Shows the logged-in user's message notifications in a pull-to-refresh list, 20 per page.
 * initData builds an ItemAdapter of MessageNotificationItem rows and loads page 1, and
 * initListeners attaches the pull listener, the list action listener and a no-network retry
 * listener. requestData is a static entry point to the private loadData, whose results go to
 * MessageNotificationLoadCallback along with the reload flag.
 */
package com.iflytek.ichang.activity.user;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.m;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.MessageNotificationItem;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ihou.chang.app.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * [个人中心-消息通知]
 */
public class MessageNotificationActivity extends TitleBaseActivity {
    /**
     * 可下拉刷新的列表。
     */
    PullToRefreshListView refreshList;
    private ListView listView;
    ListController pageLoader = null;
    private ListHelper loadMoreHelper = null;
    /**
     * 下拉刷新监听
     *
     * @see MessageNotificationPullListener
     */
    private m<ListView> refreshListener;
    /**
     * the adapter to render items to list view.
     *
     * @see ItemAdapter
     */
    ItemAdapter adapter;
    /**
     * data collection for the items in adapter.
     */
    List<Object> items;
    BaseHintView hintView;

    int page = 1;

    static void requestData(MessageNotificationActivity activity, boolean isEncrypt) {
        activity.loadData(isEncrypt);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageNotificationActivity.class));
    }

    @Override
    protected final int getLayoutResId() {
        return 2130903284;
    }

    @Override
    protected final void initViews() {
        setTitleText("消息通知");
        refreshList = (PullToRefreshListView) this.findViewByIdTyped(2131165314);
        listView = (ListView) refreshList.i();
        hintView = (BaseHintView) this.findViewByIdTyped(2131166056);
    }

    @Override
    protected final void initData() {
        items = new ArrayList<Object>();  //显示的数据项目集合
        adapter = new ItemAdapter(this, items);  //Item集合放入Adapter
        adapter.registerItem(2130903380, MessageNotificationItem.class);
        loadMoreHelper = new ListHelper(new MessageNotificationRefreshListener(this));
        pageLoader = loadMoreHelper.attach(listView, adapter);
        listView.setAdapter(adapter);

        loadData(true);
    }

    /**
     * 设置下拉刷新监听、列表加载监听和无网络时的重试监听。
     */
    @Override
    protected final void initListeners() {
        // The pull listener is created once and reused if initListeners runs again.
        PullToRefreshListView pullList = refreshList;
        if (refreshListener == null) {
            refreshListener = new MessageNotificationPullListener(this); // 下拉监听
        }
        pullList.a(refreshListener);
        pageLoader.setActionListener(new MessageNotificationActionListener(this));
        hintView.setHintState(HintState.NO_NETWORK, new MessageNotificationNoNetworkListener(this)); //无网络时的重试监听
    }

    /**
     * 登录后加载消息通知列表。
     *
     * @param isEncrypt 是否从第一页重新加载，同时决定请求是否加密
     */
    private void loadData(boolean isEncrypt) {
        // When logged out, this returns without prompting a login.
        if (!UserManager.getInstance().isLogin()) {
            return;  //没有登陆禁止加载数据
        }

        int uid = UserManager.getInstance().getCurUser().getId();
        // The hint is hidden before the guard, so even a skipped call clears it. A pending load
        // blocks only requests for page 2 and later; while page is 1, a new load is sent anyway.
        hintView.setHintState(HintState.GONE);
        if (pageLoader.isLoading() && page != 1) {
            return;  //如果当前页面正在加载则禁止再次加载
        }

        // Encryption follows the flag, not the page: a reload (true) restarts at page 1 encrypted,
        // while a continuation (false) keeps the current page and goes unencrypted.
        if (isEncrypt) {
            page = 1;  //设置为第一页
        }

        pageLoader.setState(LoadState.load); //设置加载状态，显示加载动画

        ApiRequest request = new ApiRequest(ApiUrls.messageNotifyListApi);
        request.putInt("uid", uid); //当前登陆用户的id
        request.putInt("page", page); //当前页面
        request.putInt("limit", 20); //每页展示的条目数
        request.setEncrypted(isEncrypt);

        HttpRequestManager.sendRequestWithListener(getApplicationContext(), request, new MessageNotificationLoadCallback(this, isEncrypt));
    }
}
