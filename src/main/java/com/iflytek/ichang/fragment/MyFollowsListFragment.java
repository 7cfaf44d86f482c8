/*
 * Shows a paged list of followed users, where followType is both the API that loadPage requests
 * and the switch for special-care mode (specialFollowUserListApi). refresh or loadPage sends the
 * owner's uid, the page and a limit of 20, and MyFollowsLoadCallback hands each page to
 * onFollowsLoaded. That method appends the page to follows, registers it for user-change updates
 * and, for another user's normal list, asks checkRelation for this user's relation to each entry.
 * followType should be set before initData, which reads it to configure the item view and EventBus
 * registration. In special-care mode, EventBus events remove entries and update the host's first
 * tab count, or defer a reload to onResume.
 */
package com.iflytek.ichang.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.user.MyFollowsListActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.FriendRelation;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.FollowUserListItem;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.UserChangeListener;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFollowsListFragment extends BaseFragment implements OnClickListener {
    /**
     * Backing list shared with the adapter: onFollowsLoaded appends to it, onEventMainThread
     * removes from it, and status updates change entries in place and then notify the adapter.
     */
    List<FollowUserListItem.MyUser> follows = new ArrayList<FollowUserListItem.MyUser>();
    String followType = null;
    UserChangeListener<User> userChangeListener = new MyFollowsUserStatusListener(this);
    /**
     * Page number sent with each request; refresh resets it to 1, and the notify methods report it
     * to the load controller.
     */
    int page;
    PullToRefreshListView refreshList;
    ItemAdapter adapter;
    /**
     * Owner of the listed follows; initData copies myUid into it, so the relation branches compare
     * the viewer with this owner.
     */
    int userId;
    private ListView listView;
    ListController loadMoreController;
    /**
     * Logged-in user's id, or -1 when no user is logged in.
     */
    int myUid;
    private RelativeLayout emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private BaseHintView hintView;

    /****
     * 特别关心的用户数
     */
    int specialCount;
    /***
     * 收到关心时是否刷新
     */
    private boolean needRefresh = false;

    /**
     * 追加一页关注数据，并按需查询与当前用户的关系
     */
    static void onFollowsLoaded(MyFollowsListFragment fragment, List<FollowUserListItem.MyUser> list) {
        // Special-care lists skip the relation handling entirely, so their entries keep the status
        // the server sent.
        if (!ApiUrls.specialFollowUserListApi.equals(fragment.followType)) {
            // Logged out: every entry gets "none", so no follow relation is shown.
            if (-1 == fragment.myUid) {
                // 未登录时不显示关注关系
                if (list != null && !list.isEmpty()) {
                    for (User user : list) {
                        user.friendStatus = "none";
                    }
                    fragment.adapter.notifyDataSetChanged();
                }
            } else if (fragment.userId != fragment.myUid && list != null && !list.isEmpty()) {
                // 他人的列表，关系需要重新查询
                for (User user : list) {
                    user.friendStatus = null;
                }
                fragment.adapter.notifyDataSetChanged();
            }
        }
        // The page is appended, never replacing earlier pages, so a refresh relies on the load
        // path to clear follows first.
        fragment.follows.addAll(list);
        // Registers the new users under this fragment as owner, so userChangeListener receives
        // their later changes; onDestroy removes them by the same key.
        User.changeInstance.addData(fragment, (List) list, fragment.userChangeListener);
        fragment.adapter.notifyDataSetChanged();
        // Only a logged-in user viewing someone else's normal list sends one checkRelation request
        // per page; for uids 5, 8 and 9, oids is [5, 8, 9], and MyFollowsRelationCallback handles
        // the reply.
        if (!ApiUrls.specialFollowUserListApi.equals(fragment.followType) && -1 != fragment.myUid && fragment.userId != fragment.myUid) {
            int uid = fragment.myUid;
            if (list != null && !list.isEmpty()) {
                int[] oids = new int[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    oids[i] = list.get(i).uid;
                }
                ApiRequest request = new ApiRequest("checkRelation");
                request.putInt("uid", uid);
                request.putIntArray("oids", oids);
                HttpRequestManager.sendRequest(fragment.getHostActivity(), request, new MyFollowsRelationCallback(fragment));
            }
        }
    }

    /**
     * Reports success with the current page and the adapter's item count, or 0 when there is no
     * adapter yet.
     */
    static void notifyLoadSuccess(MyFollowsListFragment fragment) {
        if (fragment.loadMoreController != null) {
            fragment.loadMoreController.onLoadFinished(true, fragment.page, fragment.adapter == null ? 0 : fragment.adapter.getCount(), null);
        }
    }

    static void notifyLoadFailure(MyFollowsListFragment fragment) {
        if (fragment.loadMoreController != null) {
            fragment.loadMoreController.onLoadFinished(false, fragment.page, fragment.adapter == null ? 0 : fragment.adapter.getCount(), null);
        }
    }

    /**
     * An error only switches the controller to its error state and does not report a finished
     * page.
     */
    static void notifyLoadError(MyFollowsListFragment fragment) {
        if (fragment.loadMoreController != null) {
            fragment.loadMoreController.setState(LoadState.error);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_follows_list_myfollow_fragment;
    }

    public void setFollowType(String followType) {
        this.followType = followType;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initViews() {
        refreshList = (PullToRefreshListView) findViewByIdTyped(R.id.pullListView);
        listView = (ListView) refreshList.i();
        // The empty view is inflated without a parent; showEmptyView fills in its image and text
        // before it is shown.
        emptyView = (RelativeLayout) LayoutInflater.from(getHostContext()).inflate(R.layout.personcenter_follows_empty_view, null);
        emptyImage = (ImageView) emptyView.findViewById(R.id.iv_follows_empty_icon);
        emptyText = (TextView) emptyView.findViewById(R.id.tv_follows_empty_text);
        emptyView.findViewById(R.id.tv_get_recommed).setVisibility(View.GONE);
        hintView = (BaseHintView) findViewByIdTyped(R.id.fl_layout_hint);
    }

    @Override
    protected void initData() {
        // -1 marks a logged-out viewer and drives the "none" branch in onFollowsLoaded.
        myUid = (UserManager.getInstance().isLogin() ? UserManager.getInstance().getCurUser().getId() : -1);
        this.userId = myUid;
        adapter = new ItemAdapter(getHostActivity(), follows);
        // The item view receives one boolean flag telling it whether this is the special-care
        // list.
        adapter.registerItem(R.layout.user_follows_list_myfollows_item, FollowUserListItem.class,
                new Object[]{ApiUrls.specialFollowUserListApi.equals(followType)});
        loadMoreController = new ListHelper(new MyFollowsReloadListener(this)).attach(listView, adapter);
        loadMoreController.setOnRetryListener(new FollowRefreshClickListener(this));
        // The controller starts in the complete state, so the first loadPage from initListeners
        // can pass its isLoading guard.
        loadMoreController.setState(LoadState.complete);
        listView.setAdapter(adapter);
        if (ApiUrls.specialFollowUserListApi.equals(followType)) {
            // Only special-care mode subscribes to events; onDestroy unregisters under the same
            // condition, so the two checks must stay in step.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Adds fid as a special-care user for the logged-in user; it does nothing when logged out, and
     * it stops with a toast when fid is already in follows. The loaded list is therefore used as
     * the duplicate check.
     */
    public void followUser(int fid) {
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        // 检查是否已经是特别关心的用户
        for (FollowUserListItem.MyUser follow : follows) {
            if (fid == follow.getUid()) {
                ToastUtils.show("该联系人已添加特别关心");
                return;
            }
        }

        showLoadingDialog("请求中...");
        ApiRequest request = new ApiRequest(ApiUrls.specialFollowUserApi);
        request.putInt("uid", UserManager.getMyUserInfo().getId());
        request.putInt("fid", fid);
        HttpRequestManager.sendRequest(getHostContext(), request, new FollowAddResultCallback(this));
    }

    @Override
    public void onClick(View v) {
    }

    protected void openUserCenter(User user) {
        // Request code 3 is the one onActivityResult checks when it applies a changed follow
        // status.
        PersonCenterActivity.startForResult(getHostActivity(), user.uid, 3);
    }

    @Override
    protected void initListeners() {
        refreshList.a(new FollowsPullUpListener(this));
        listView.setOnItemClickListener(new FollowItemClickListener(this));
        hintView.setStateClickListener(HintState.NO_DSPECIAL, new MyFollowsCareClickListener(this));
        // The first page loads here, after initData has created loadMoreController and the
        // adapter.
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set by onEventMainThread; the flag is cleared before reloading, so one event causes only
        // one refresh.
        if (needRefresh) {
            needRefresh = false;
            refresh();
        }
    }

    /**
     * 刷新第一页
     */
    final void refresh() {
        page = 1;
        loadPage();
    }

    /**
     * 读取数据
     */
    final void loadPage() {
        // A call made while a load is in progress is dropped, not queued, so overlapping page
        // requests never occur.
        if (!loadMoreController.isLoading()) {
            loadMoreController.setState(LoadState.load);
            hintView.setState(HintState.GONE);
            ApiRequest request = new ApiRequest(followType);
            request.putInt("uid", userId);
            request.putInt("page", page);
            request.putInt("limit", 20);
            // Only the first page is sent encrypted: a refresh (page 1) is encrypted, and page 2
            // onward is plain.
            if (1 == page) {
                request.setEncrypted(true);
            } else {
                request.setEncrypted(false);
            }
            HttpRequestManager.sendRequest(getHostActivity(), request, new MyFollowsLoadCallback(this));
        }
    }

    final void showEmptyView() {
        // Special-care mode shows the hint view's NO_DSPECIAL state; other modes fill the inflated
        // empty view, and listFriendApi gets the mutual-follow message.
        if (ApiUrls.specialFollowUserListApi.equals(followType)) {
            hintView.setState(HintState.NO_DSPECIAL);
        } else {
            emptyImage.setImageResource(R.drawable.nofocus);
            if (ApiUrls.listFriendApi.equals(followType)) {
                emptyText.setText("相互关注的好友会在这里显示哦~");
            } else {
                emptyText.setText("暂无好友");
            }
            refreshList.a(emptyView);
        }
    }

    /**
     * 根据查询到的关系更新列表中的关注状态
     */
    protected void updateFriendStatus(List<FriendRelation> simpleUsers) {
        // Maps each oid to its status; for a duplicate oid the later entry wins, and users absent
        // from the reply keep their current status.
        Map<Integer, String> userStatus = new HashMap<Integer, String>();
        for (FriendRelation user : simpleUsers) {
            userStatus.put(user.oid, user.friendStatus);
        }
        for (User user : follows) {
            if (userStatus.containsKey(user.uid)) {
                user.friendStatus = userStatus.get(user.uid);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the code-3 result from openUserCenter, and ignores an empty status or a uid
        // that UserManager.isMiguUser flags.
        if (Activity.RESULT_OK == resultCode && 3 == requestCode) {
            int uid = data.getIntExtra("uid", -1);
            String followStatus = data.getStringExtra("followStatus");
            if (StringUtils.isEmpty(followStatus) || UserManager.isMiguUser(uid)) {
                return;
            }
            if (adapter != null && !adapter.isEmpty()) {
                if (follows != null && !follows.isEmpty()) {
                    // 更新用户状态
                    for (User user : follows) {
                        if (uid == user.uid) {
                            user.friendStatus = followStatus;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onEventMainThread(SelectableUser selectableUser) {
        // Position 1 only marks a pending reload for onResume; any other position removes the user
        // in place.
        if (selectableUser.position == 1) {
            needRefresh = true;
            return;
        }

        // The count drops only when the user was actually in follows, and it is clamped at 0.
        if (follows.remove(selectableUser.user)) {
            specialCount -= 1;
            if (specialCount < 0) {
                specialCount = 0;
            }
        }
        adapter.notifyDataSetChanged();
        // 刷新视图
        if (follows.size() == 0) {
            showEmptyView();
        }

        // 更新特别关心视图
        if (ApiUrls.specialFollowUserListApi.equals(followType)) {
            ((MyFollowsListActivity) getHostActivity()).tabViews[0].setText(specialCount + "\n特别关心");
        }
    }

    @Override
    public void onDestroy() {
        // Drops the change listeners registered in onFollowsLoaded so they no longer reach this
        // fragment.
        User.changeInstance.remove(this);
        if (ApiUrls.specialFollowUserListApi.equals(followType)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
