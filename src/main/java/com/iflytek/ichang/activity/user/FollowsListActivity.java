/*
 * Shows one user's followed users or fans as a paged, pull-to-refresh list, and lets the logged-in
 * viewer follow or unfollow people from it. Pages are fetched by loadPage, and the static
 * on*PageLoaded helpers replace or append them into users, which the adapter displays. When the
 * viewer is logged in and the list belongs to someone else, each loaded page is passed to
 * requestRelations, and applyRelations merges the answer into each User's friendStatus. Follow
 * changes seen here, or on a profile opened with request code 3, set resultChanged, which finish
 * turns into RESULT_OK for the caller.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.UserListAdapter;
import com.iflytek.ichang.adapter.UserViewHolder;
import com.iflytek.ichang.domain.FriendRelation;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.PushMessageEntity;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.im.ImMessageHandler;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注列表、粉丝列表。
 */
public class FollowsListActivity extends TitleBaseActivity {
    /** 请求时传给ApiRequest的标志。 */
    protected boolean signed = false;

    UserListAdapter adapter;
    ListView listView;
    PullToRefreshListView refreshListView;
    /**
     * Rebuilt together with adapter in setupAdapter and null until then, which is why the
     * finishLoad and error helpers check it first.
     */
    ListController pageLoader;

    // 当前页码，用于加载数据
    int page;

    // 列表里的数据，传给Adapter显示
    List<User> users;

    // 登录用户的ID，未登录时为-1
    int myUid;
    // 显示列表所属用户的ID
    private int targetUid;

    RelativeLayout emptyView;
    ImageView emptyIcon;
    TextView emptyText;
    Button emptyButton;

    // 跳转时决定打开关注列表还是粉丝列表
    int mode;
    public static final int TYPE_FOLLOW = 1; // 关注列表
    public static final int TYPE_FAN = 2; // 粉丝列表

    // 列表中的关注状态有变化时，返回值设为RESULT_OK
    boolean resultChanged = false;

    /**
     * 取消关注该用户。
     */
    static void unfollow(FollowsListActivity activity, User user) {
        activity.showMessageDialog(activity.context.getResources().getString(2131230925), true, null);
        ApiRequest request = new ApiRequest(activity.getUnfollowApi(), activity.signed);
        // uid comes from the current session rather than myUid, so this must only run while logged
        // in; the reply goes to UserFollowCallback together with the affected user.
        request.putObject("uid", UserManager.getInstance().getCurUser().getId());
        request.putInt("fid", user.uid);
        HttpRequestManager.sendRequest(activity.context, request, null, new UserFollowCallback(activity, user));
    }

    /**
     * 第一页数据返回后，替换列表中的数据。
     */
    static void onFirstPageLoaded(FollowsListActivity activity, List list) {
        // Statuses are reset before the rows are shown, so old values are not displayed while
        // refreshRelations below fetches fresh ones for another user's list.
        activity.clearRelationsForList(list);
        if (activity.adapter == null) {
            // On the first load, a new ArrayList copy of the page becomes users and setupAdapter
            // builds the adapter around it; later first pages (pull to refresh) clear and refill
            // that same list so the adapter keeps its reference.
            activity.users = new ArrayList<User>();
            activity.users.addAll(list);
            activity.setupAdapter(activity.users);
        } else {
            activity.users.clear();
            activity.users.addAll(list);
            activity.adapter.notifyDataSetChanged();
        }
        activity.refreshRelations(list);
    }

    /**
     * 更新列表中该用户对应的条目。
     */
    static void updateUserInView(FollowsListActivity activity, User user) {
        // Skipped when nothing is shown. replaceUser updates the adapter's data; then only the
        // currently attached child views are rebound, matched by the uid stored as the tag of each
        // holder's actionView, and every match marks resultChanged.
        if (activity.adapter != null && !activity.adapter.isEmpty()) {
            activity.adapter.replaceUser(user);
            for (int i = 0; i < activity.listView.getChildCount(); i++) {
                Object tag = activity.listView.getChildAt(i).getTag();
                if (tag != null) {
                    UserViewHolder holder = (UserViewHolder) tag;
                    Integer actionObject = (Integer) holder.actionView.getTag();
                    if (actionObject != null && actionObject.intValue() == user.uid) {
                        UserListAdapter.bindUser(holder, user);
                        activity.resultChanged = true;
                    }
                }
            }
        }
    }

    /**
     * 后续页数据返回后，追加到列表中。
     */
    static void onMorePageLoaded(FollowsListActivity activity, List list) {
        activity.clearRelationsForList(list);
        if (activity.adapter == null) {
            // With no adapter yet, the received list itself becomes users; otherwise the page is
            // appended to the existing list.
            activity.users = list;
            activity.setupAdapter(activity.users);
        } else {
            activity.users.addAll(list);
            activity.adapter.notifyDataSetChanged();
        }
        activity.refreshRelations(list);
    }

    /**
     * 点击关注按钮：未关注时关注，已关注时确认后取消关注。
     */
    static void toggleFollow(FollowsListActivity activity, User user) {
        // When logged out (myUid -1), the click does nothing. A status of null, "none" or "right"
        // sends a follow request; "left" or "both" asks for confirmation first; any other status
        // does nothing. Example: status "right" for user 42 posts uid=myUid and fid=42 to
        // getFollowApi().
        if (-1 != activity.myUid) {
            if (user.friendStatus != null && !"none".equals(user.friendStatus) && !"right".equals(user.friendStatus)) {
                if ("left".equals(user.friendStatus) || "both".equals(user.friendStatus)) {
                    DialogUtils.showDialog(null, "确定不再关注此人？",
                            new String[]{"取消", "确定"}, new UnfollowConfirmListener(activity, user), true, true, null);
                }
            } else {
                activity.showMessageDialog(activity.context.getResources().getString(2131230924), true, null);
                ApiRequest request = new ApiRequest(activity.getFollowApi(), activity.signed);
                request.putInt("uid", activity.myUid);
                request.putInt("fid", user.uid);
                HttpRequestManager.sendRequest(activity.context, request, null, new FollowActionCallback(activity, user));
            }
        }
    }

    /**
     * Reports a finished load with more pages available, passing the current page and the item
     * count (0 before an adapter exists).
     */
    static void finishLoadHasMore(FollowsListActivity activity) {
        if (activity.pageLoader != null) {
            activity.pageLoader.finishLoad(true, activity.page, activity.adapter == null ? 0 : activity.adapter.getCount(), null);
        }
    }

    /**
     * 按列表类型显示提示视图，不显示按钮。
     */
    static void showHintView(FollowsListActivity activity) {
        // Mode 2 (fan) and mode 1 (follow) each set their own icon and text and hide the button;
        // any other mode leaves the empty view's contents as they were before it is passed to
        // refreshListView.
        if (2 == activity.mode) {
            activity.emptyIcon.setImageResource(2130838095);
            activity.emptyText.setText(2131231193);
            activity.emptyButton.setVisibility(View.GONE);
        } else if (1 == activity.mode) {
            activity.emptyIcon.setImageResource(2130838103);
            activity.emptyText.setText(2131231194);
            activity.emptyButton.setVisibility(View.GONE);
        }
        activity.refreshListView.a(activity.emptyView);
    }

    /**
     * Same as finishLoadHasMore, but reports that no further page exists.
     */
    static void finishLoadNoMore(FollowsListActivity activity) {
        if (activity.pageLoader != null) {
            activity.pageLoader.finishLoad(false, activity.page, activity.adapter == null ? 0 : activity.adapter.getCount(), null);
        }
    }

    /**
     * 列表无数据时显示的视图。
     */
    static void showNoDataView(FollowsListActivity activity) {
        // Any mode other than 1 gets the fan text. The button is shown and gets a click listener.
        if (activity.mode == 1) {
            activity.emptyIcon.setImageResource(2130838093);
            activity.emptyText.setText("暂无关注");
        } else {
            activity.emptyIcon.setImageResource(2130838093);
            activity.emptyText.setText("暂无粉丝");
        }
        activity.emptyButton.setVisibility(View.VISIBLE);
        activity.emptyButton.setOnClickListener(new FollowsSearchClickListener(activity));
        activity.refreshListView.a(activity.emptyView);
    }

    /**
     * Only switches the pager to its error state, and does nothing before setupAdapter has created
     * pageLoader.
     */
    static void showLoadError(FollowsListActivity activity) {
        if (activity.pageLoader != null) {
            activity.pageLoader.setState(LoadState.error);
        }
    }

    /**
     * The three starters differ only in mode and in whether an Activity or a Fragment receives the
     * result. All use request code 9029, and the result is RESULT_OK only when a follow status
     * changed (see finish).
     */
    public static void startFollowList(Activity activity, int uid) {
        Bundle bundle = new Bundle();
        bundle.putInt("uid", uid);
        bundle.putInt("mode", TYPE_FOLLOW);
        Intent intent = new Intent(activity.getApplicationContext(), FollowsListActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9029);
    }

    public static void startFanList(Activity activity, int uid) {
        Bundle bundle = new Bundle();
        bundle.putInt("uid", uid);
        bundle.putInt("mode", TYPE_FAN);
        Intent intent = new Intent(activity.getApplicationContext(), FollowsListActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9029);
    }

    public static void startFanListFromFragment(Fragment fragment, int uid) {
        Bundle bundle = new Bundle();
        bundle.putInt("uid", uid);
        bundle.putInt("mode", TYPE_FAN);
        Intent intent = new Intent(fragment.getActivity().getApplicationContext(), FollowsListActivity.class);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 9029);
    }

    @Override
    protected final int getLayoutResId() {
        return 2130903077;
    }

    @Override
    protected void initViews() {
        // listView is taken from the pull-to-refresh wrapper. emptyView is inflated with a null
        // parent and is passed to refreshListView only later, by showHintView or showNoDataView.
        refreshListView = (PullToRefreshListView) this.findViewById(2131165438);
        listView = refreshListView.i();
        emptyView = (RelativeLayout) LayoutInflater.from(context).inflate(2130903460, null);
        emptyIcon = (ImageView) emptyView.findViewById(2131166051);
        emptyText = (TextView) emptyView.findViewById(2131166053);
        emptyButton = (Button) emptyView.findViewById(2131166055);
    }

    @Override
    protected final void initData() {
        // myUid is -1 when logged out, and a missing uid extra also yields -1 for targetUid; mode
        // defaults to TYPE_FOLLOW. getExtras() is dereferenced, so the Intent must carry extras,
        // as the start methods provide.
        myUid = UserManager.getInstance().isLogin() ? UserManager.getInstance().getCurUser().getId() : -1;
        targetUid = getIntent().getExtras().getInt("uid", -1);
        mode = getIntent().getExtras().getInt("mode", TYPE_FOLLOW);
        updateTitle();

        // Starts with an empty list and adapter, so the isEmpty checks in onResume lead to
        // refreshList for the first page.
        users = new ArrayList<User>();
        setupAdapter(users);
    }

    @Override
    protected final void initListeners() {
        // 下拉刷新
        refreshListView.a(new FollowsPullRefreshListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (UserManager.getInstance().isLogin()) {
            // When logged in, the previous myUid is kept so that a switch of account on an already
            // filled list only re-queries relations instead of reloading pages.
            final int originalUid = myUid;
            myUid = UserManager.getInstance().getCurUser().getId();
            if (null == adapter || adapter.isEmpty()) {
                refreshList();
            } else if (myUid != originalUid) {
                // 登录用户变化后重新查询关系
                requestRelations(users);
            }
        } else {
            // When logged out, a filled list keeps its rows but every status becomes "none".
            myUid = -1;
            if (null == adapter || adapter.isEmpty()) {
                refreshList();
            } else {
                markNoRelation(users);
            }
        }

        updateTitle();

        ImMessageHandler.hasGuestbook(2); // IM关注消息
        PushMessageEntity.delMessage("follow");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            // Request code 3 is the one openProfile uses. An empty followStatus, or a uid for
            // which isMiguUser is true, leaves the list untouched.
            if (3 == requestCode) {
                // 从个人中心返回后，更新对应用户的关注状态
                final int uid = data.getIntExtra("uid", -1);
                final String followStatus = data.getStringExtra("followStatus");
                if (StringUtils.isEmpty(followStatus)) {
                    return;
                }
                if (UserManager.isMiguUser(uid)) {
                    return;
                }
                if (null != adapter && !adapter.isEmpty() && null != users && !users.isEmpty()) {
                    // Every matching User in the data is updated; then only the on-screen rows
                    // whose action view carries that uid are redrawn.
                    for (User user : users) {
                        if (uid == user.uid) {
                            user.friendStatus = followStatus;
                        }
                    }
                    // 逐一检查，若有则修改
                    // 有按钮的都打了tag
                    for (int i = 0; i < listView.getChildCount(); i++) {
                        final View view = listView.getChildAt(i);
                        final Object tag = view.getTag();
                        if (null != tag) {
                            final UserViewHolder holder = (UserViewHolder) tag;
                            final Integer actionObject = (Integer) holder.actionView.getTag();
                            if (null != actionObject && actionObject.intValue() == uid) {
                                // 找见了
                                UserListAdapter.updateRelation(holder, followStatus);
                                resultChanged = true;
                            }
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through the overridden finish, so the result code is set before the
        // activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void finish() {
        // resultChanged is set by updateUserInView and onActivityResult; when set, the caller gets
        // RESULT_OK and can refresh, otherwise RESULT_CANCELED.
        if (resultChanged) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        super.finish();
    }

    /**
     * 根据用户的身份，设置标题的内容
     */
    void updateTitle() {
        // When logged out, myUid is -1, so the list counts as another user's unless targetUid is
        // also -1. Modes other than 1 and 2 leave the title unchanged.
        if (myUid == targetUid) {
            // 自己看自己
            if (FollowsListActivity.TYPE_FOLLOW == mode) {
                // 我的、关注
                setTitle(2131231189);
            } else if (FollowsListActivity.TYPE_FAN == mode) {
                // 我的、粉丝
                setTitle(2131231190);
            }
        } else {
            // 别人的个人中心
            if (FollowsListActivity.TYPE_FOLLOW == mode) {
                // 别人的、关注
                setTitle(2131231191);
            } else if (FollowsListActivity.TYPE_FAN == mode) {
                // 别人的、粉丝
                setTitle(2131231192);
            }
        }
    }

    /**
     * 拉取完数据后，检测关系，必要时通过网络拉取并更新。
     *
     * @param list 拉取到的数据
     */
    private void refreshRelations(List<User> list) {
        // Relations are queried only when logged in and viewing another user's list; on the
        // viewer's own list, the statuses that came with the page are kept.
        if (-1 == myUid) {
            // 未登录不查关系
            return;
        } else if (targetUid != myUid) {
            // 别人的个人中心，才需要显示或刷新用户和登录用户的关系
            requestRelations(list);
        }
    }

    /**
     * 通过API查询列表中用户与登录用户的关系。
     *
     * @param list 要显示关系的用户列表
     */
    private void requestRelations(List<User> list) {
        // uid is captured once, and a null or empty list sends nothing. Example: users with uid 5
        // and 9 produce oids [5, 9], and FriendRelationResultCallback receives the answer.
        final int uid = myUid;
        if (null != list && !list.isEmpty()) {
            int[] oids = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                oids[i] = list.get(i).uid;
            }
            final ApiRequest request = new ApiRequest(getCheckRelationApi(), signed);
            request.putInt("uid", uid);
            request.putIntArray("oids", oids);
            HttpRequestManager.sendRequestWithListener(context, request, new FriendRelationResultCallback(this));
        }
    }

    /**
     * 刷新列表：将页码置为1并重新拉取数据。
     */
    final void refreshList() {
        // The loading state is shown only for an empty list, so refreshing a filled list keeps its
        // rows visible.
        if (adapter == null || adapter.isEmpty()) {
            showLoading();
        }

        this.resetPageAndLoad();
    }

    final void resetPageAndLoad() {
        page = 1;
        this.loadPage();
    }

    /**
     * 内部服务名：关注列表。如“listFollowUser”
     */
    protected String getFollowListApi() {
        return "listFollowUser";
    }

    /**
     * 内部服务名：粉丝列表。
     */
    protected String getFansListApi() {
        return "listFans";
    }

    /**
     * 加载当前页面列表数据。
     */
    final void loadPage() {
        // The API follows mode, and uid is the list owner (targetUid), not the viewer. Pages hold
        // at most 10 users, and only page 1 is sent encrypted; page 3, for example, goes
        // unencrypted.
        String api = null;
        if (FollowsListActivity.TYPE_FOLLOW == mode) {
            api = getFollowListApi();
        } else if (FollowsListActivity.TYPE_FAN == mode) {
            api = getFansListApi();
        }
        ApiRequest request = new ApiRequest(api, signed);
        request.putInt("uid", targetUid);
        request.putInt("page", page);
        request.putInt("limit", 10);
        request.setEncrypted(1 == page ? true : false);
        HttpRequestManager.sendRequestWithListener(context, request, new FollowsListResultCallback(this));
    }

    /**
     * 内部服务名：查询关注关系。
     */
    protected String getCheckRelationApi() {
        return "checkRelation";
    }

    /**
     * 将列表中的所有用户和当前登录用户的关系置为“未关注”。
     *
     * @param list 要处理的列表
     */
    private void markNoRelation(List<User> list) {
        // A null or empty list is ignored. adapter may still be null when this is called from
        // clearRelationsForList before the first page arrives.
        if (null != list && !list.isEmpty()) {
            for (User user : list) {
                user.friendStatus = "none";
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 更新视图里的关注按钮。
     *
     * @param relations 服务器返回的关注关系
     */
    protected final void applyRelations(List<FriendRelation> relations) {
        // 利用散列表，将返回结果与对应的用户联系起来
        Map<Integer, String> reMap = new HashMap<Integer, String>();
        // Statuses are keyed by oid, and if an oid repeats the last relation wins. Users absent
        // from the answer keep their current status, and the whole of users is searched, not just
        // the page that was queried.
        for (FriendRelation r : relations) {
            reMap.put(r.oid, r.friendStatus);
        }

        for (User user : users) {
            if (reMap.containsKey(user.uid)) {
                user.friendStatus = reMap.get(user.uid);
            }
        }

        adapter.notifyDataSetChanged();
    }

    protected String getFollowApi() {
        return "followUser";
    }

    protected String getUnfollowApi() {
        return "unFollowUser";
    }

    protected void openProfile(User user) {
        PersonCenterActivity.startForResult(this, user.uid, 3);
    }

    /**
     * 只是把关系置为空，而不是修改为未关注之类。
     *
     * @param list 用户列表。
     */
    private void clearRelationsForList(List<User> list) {
        // There are three cases: when logged out, every user is marked "none"; on another user's
        // list, the status becomes null so rows wait for requestRelations; on the viewer's own
        // list, the server's statuses are kept.
        if (-1 == myUid) {
            // 未登录，标记无关系
            markNoRelation(list);
        } else if (targetUid != myUid) {
            // 别人的个人中心，才需要显示或刷新用户和登录用户的关系
            if (null != list && !list.isEmpty()) {
                for (User user : list) {
                    user.friendStatus = null;
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    final void setupAdapter(List<User> items) {
        // Each call builds a new adapter and a new ListHelper bound to listView, replacing
        // pageLoader, and the pager starts in the complete state.
        adapter = new UserListAdapter(context, items, new FollowItemClickCallback(this));
        pageLoader = new ListHelper(new FollowsRefreshListener(this)).attach(listView, adapter);
        pageLoader.setActionListener(new FollowsFilterClickListener(this));
        pageLoader.setState(LoadState.complete);

        listView.setAdapter(adapter);
    }

    final void showLoading() {
        // Skipped while a load is already in progress, and does nothing before pageLoader exists.
        if (null != pageLoader && !pageLoader.isLoading()) {
            pageLoader.setState(LoadState.load);
        }
    }

}
