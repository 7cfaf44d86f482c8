/*
 * Runs the dynamics feed: a pull-to-refresh list whose rows come from one ItemAdapter over
 * dataList, the same list that is also handed to DynamicController. initViews, initData and
 * initListeners wire the views, register one row class per layout and attach the click handlers;
 * onResume then either shows the not-logged-in hint or asks the controller to refresh the feed.
 * Public methods such as onLoadResult, updatePageState, showNewDynamicCount and removeDynamic
 * change dataList, the footer state held by statusView and the full-screen hintView. Delayed work
 * goes through a Handler on the main looper that is built on first use, and the paused flag
 * decides whether the new-dynamics tip animates out or disappears at once.
 */
package com.iflytek.ichang.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.activity.user.PublishDynamicActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.FollowUserInfo;
import com.iflytek.ichang.domain.PhotoDynamic;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.controller.DynamicController;
import com.iflytek.ichang.domain.controller.DynamicController.FilterType;
import com.iflytek.ichang.domain.controller.KRoomAuthorityManager;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.im.AppNotifier;
import com.iflytek.ichang.im.SoundPlayer;
import com.iflytek.ichang.items.TextDynamicItem;
import com.iflytek.ichang.items.GoldBattleItem;
import com.iflytek.ichang.items.HostRecommendItem;
import com.iflytek.ichang.items.JoinActivityItem;
import com.iflytek.ichang.items.KRoomItem;
import com.iflytek.ichang.items.NoticeItem;
import com.iflytek.ichang.items.PhotoGridItem;
import com.iflytek.ichang.items.PhotoListItem;
import com.iflytek.ichang.items.ShareItem;
import com.iflytek.ichang.items.SinglePhotoItem;
import com.iflytek.ichang.items.TipItem;
import com.iflytek.ichang.items.WorksItem;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ichang.utils.LoginUtils;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ichang.views.ShowTipsView;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DynamicFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG              = DynamicFragment.class.getSimpleName();
    /**
     * Null until getMainHandler first needs it; it is bound to the main looper, so posted tasks
     * run on the UI thread whatever thread posts them.
     */
    private Handler             mainHandler;

    private PullToRefreshListView listView;
    ListView                      contentListView;
    DynamicController             controller;
    /**
     * Shared with the adapter and the controller, so removals made here and additions made by the
     * controller show up in the same rows after notifyDataSetChanged.
     */
    private List<Object>          dataList = new ArrayList<Object>();
    private ItemAdapter           adapter;
    private ListController        statusView;
    TextView                      publishTipView;
    private View                  publishButton;
    private View                  moreButton;
    private BaseHintView          hintView;
    TextView                      newDynamicTip;
    private Animation             showTipAnimation;
    private Animation             hideTipAnimation;
    /**
     * Set in onResume and onPause; hideNewDynamicTip checks it to hide the tip without animation
     * while the fragment is not visible.
     */
    private boolean               paused   = false;
    private View.OnClickListener  emptyClickListener          = new DynamicRetryClick(this);
    /** 状态加载监听 */
    private ActionListener        statusListener              = new DynamicLoadListener(this);
    /** 下拉刷新监听 */
    private com.handmark.pulltorefresh.library.m<ListView> refreshListener = new DynamicPullRefreshListener(this);
    /** 网络故障点击刷新 */
    private View.OnClickListener  noNetworkListener           = new DynamicRefreshClick(this);
    /** 没有登录状态点击登录 */
    private View.OnClickListener  notLoginListener            = new DynamicLoginClick(this);
    /**
     * Click handler for the NO_DYNAMICS hint state, bound in initListeners.
     */
    private View.OnClickListener  noDynamicsListener         = new DynamicRecommendClick(this);
    /**
     * Click handler for the NO_DYNAMICS_SPECIAL hint, which onLoadResult and refreshEmptyState
     * pick when the filter type is special.
     */
    private View.OnClickListener  noDynamicsSpecialListener  = new DynamicCareClickListener(this);
    private View          sendFlowerView;

    private TextView newCountView;

    /**
     * 在列表第一项上显示引导提示
     */
    void showItemTips(int index) {
        // Only the first visible row is searched for the anchor, so nothing is shown when the list
        // has no children or that row's layout lacks the anchor view.
        View view = null;
        if (contentListView.getChildCount() > 0) {
            view = contentListView.getChildAt(0).findViewById(R.id.dynamic_item_tip_anchor);
        }
        if (view != null) {
            // The highlight radius is half the anchor's larger side, e.g. an 80 by 40 px anchor
            // gives 40; the dismiss callback receives the given index.
            new ShowTipsView(getHostContext()).setAnchor(view, (int) (Math.max(view.getWidth(), view.getHeight()) * 0.5))
                    .setOverlayColor(Color.rgb(0, 0, 0)).dimBackground()
                    .setDismissListener(new DynamicItemTipsCallback(this, index)).show(getActivity());
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_dynamic;
    }

    @Override
    protected final void initViews() {
        listView = findView(R.id.dynamic_pull_refresh_listview);
        contentListView = listView.i();
        // 取消滑动到顶端或底端是发光
        contentListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        publishButton = findView(R.id.topic_title_button);
        moreButton = findView(R.id.more_action_button);

        hintView = findView(R.id.error_region);
        hintView.setBackgroundColor(Color.TRANSPARENT);

        newDynamicTip = findView(R.id.dynamic_new_msg_tip);
        sendFlowerView = findView(R.id.send_flower_layout);
        newCountView = findView(R.id.received_flower_count);
        publishTipView = findView(R.id.publish_dynamic_tip);
    }

    @Override
    protected final void initData() {
        // Hidden here; onResume shows it once, on the first resume where the stored flag is still
        // false.
        publishTipView.setVisibility(View.GONE);
        // Activity 为空时使用 ApplicationContext
        Context context = getActivity();
        if (context == null) {
            // getActivity() can be null when the fragment is detached, so the adapter falls back
            // to the application context.
            context = getHostActivity().getApplicationContext();
        }
        adapter = new ItemAdapter(context, dataList);
        // The controller gets the same adapter and list, so it can refresh the rows it changes
        // without going through this fragment.
        controller = new DynamicController(this, adapter, dataList);
        // Each layout id is bound to the row class that renders it, with the objects passed along
        // as that class's extra arguments; feed rows get the controller and 0, the share row gets
        // this fragment.
        adapter.registerItem(R.layout.home_users_recommend_item, HostRecommendItem.class, new Object[0]);
        adapter.registerItem(R.layout.main_dyamic_share_item, ShareItem.class, new Object[] { this });
        adapter.registerItem(R.layout.dyamic_item_one_pic, TextDynamicItem.class, new Object[] { controller, 0 });
        adapter.registerItem(R.layout.dyamic_item_one_pic_item, SinglePhotoItem.class, new Object[] { controller, 0 });
        adapter.registerItem(R.layout.dyamic_item_pic_grid, PhotoGridItem.class, new Object[] { controller, 0 });
        adapter.registerItem(R.layout.user_published_works_item, WorksItem.class, new Object[] { controller, 0 });
        adapter.registerItem(R.layout.user_gold_room_war_item, GoldBattleItem.class, new Object[] { controller, 0 });
        // The K-room row additionally receives its own KRoomAuthorityManager instance.
        adapter.registerItem(R.layout.dyamic_item_rklist, KRoomItem.class,
                new Object[] { controller, 0, new KRoomAuthorityManager() });
        adapter.registerItem(R.layout.dyamic_item_gedan, JoinActivityItem.class, new Object[] { controller, 0 });
        adapter.registerItem(R.layout.dyamic_item_notice, NoticeItem.class, new Object[] { controller, 0 });
        adapter.registerItem(R.layout.dyamic_item_hint, TipItem.class, new Object[] { controller, 0 });
        adapter.registerItem(R.layout.dyamic_item_pic_list, PhotoListItem.class, new Object[] { controller, 0 });
        // 设置状态提示的管理，替换 ListView 原有的 empty 控件
        statusView = new ListHelper(statusListener).attach(contentListView, adapter);
        statusView.setRetryClickListener(emptyClickListener);
        // The status helper is attached before the adapter is set, and the retry listener set just
        // above handles taps on its error state.
        contentListView.setAdapter(adapter);
        // Row clicks are delegated to the controller's listener, not handled by this fragment.
        contentListView.setOnItemClickListener(controller.getOnDynamicItemClickListener());
    }

    @Override
    protected final void initListeners() {
        listView.a(refreshListener);
        // Each full-screen hint state has its own click handler; states not listed here get none
        // from this method.
        hintView.setOnStateClickListener(HintState.NO_NETWORK, noNetworkListener);
        hintView.setOnStateClickListener(HintState.NOT_LOGIN_DYNAMIC, notLoginListener);
        hintView.setOnStateClickListener(HintState.NO_DYNAMICS, noDynamicsListener);
        hintView.setOnStateClickListener(HintState.NO_DYNAMICS_SPECIAL, noDynamicsSpecialListener);
        publishButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == publishButton) {
            // 点击动态的发布按钮，发布一条状态
            Analytics.onEvent("FBDT_001");
            // The analytics event is logged before the login check, so taps from logged-out users
            // are counted too.
            if (UserManager.getInstance().isLogin()) {
                PublishDynamicActivity.launch(getParentFragment());
            } else {
                UserManager.getInstance().login();
            }
        } else if (v == moreButton) {
            // 点击动态的更多按钮，展开可选项
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().login();
            } else {
                // The six filter options appear in this order, all dynamics first; without login
                // the dialog is never shown and the login flow starts instead.
                DialogUtils.showResourceOptionsDialog(new int[] { R.string.dialog_item_show_all, R.string.dialog_item_show_filter_follow
                        , R.string.dialog_item_show_filter_works, R.string.dialog_item_show_filter_gallery
                        , R.string.dialog_item_show_filter_voice, R.string.dialog_item_show_filter_krooms }, new DynamicFilterSelectListener(this), null);
            }
        }
    }

    @Override
    public void onResume() {
        // Cleared before super.onResume so tip logic running during resume already sees the
        // fragment as active.
        paused = false;
        super.onResume();
        // Any pending app notifications are cleared each time the feed becomes visible.
        AppNotifier.getInstance().cancelAll();
        // Logged-out users get the login hint and an emptied list; no refresh is requested for
        // them.
        if (!UserManager.getInstance().isLogin()) {
            showNotLoginState();
        } else {
            hintView.setState(HintState.GONE);
            if (controller != null) {
                // 加载动态列表
                controller.autoRefreshDynamicList();
                // Global listeners are registered here and unregistered in onDestroy.
                controller.registerGlobalListeners();
            }
        }
        // 首次进入时显示发布按钮提示
        if (!PreferenceUtils.getInstance().getBoolean("publish_dynamic_tip_is_shown", false)) {
            // The flag is saved before the tip appears, so the tip shows on at most one resume;
            // DynamicHideViewTask runs 3000 ms later on a Handler of the calling thread.
            PreferenceUtils.getInstance().putBoolean("publish_dynamic_tip_is_shown", true);
            LoginUtils.alignTip(publishTipView, publishButton);
            // 设置为可见状态
            publishTipView.setVisibility(View.VISIBLE);
            // 加载进入动画
            Animation animation = AnimationUtils.loadAnimation(getHostContext(), R.anim.mine_publish_tip);
            // 动画开始
            publishTipView.startAnimation(animation);
            new Handler().postDelayed(new DynamicHideViewTask(this), 3000);
        }
    }

    /**
     * 关注其他用户
     */
    public final void followUser(FollowUserInfo user) {
        // Does nothing when logged out; otherwise a loading dialog opens and the follow request
        // carries the current user's id as uid and the target's uid as fid.
        if (UserManager.getInstance().isLogin()) {
            showLoadingDialog("请稍等...");
            ApiRequest request = new ApiRequest(ApiUrls.specialFollowUserApi);
            request.putObject("uid", UserManager.getMyUserInfo().getId());
            request.putObject("fid", user.uid);
            HttpRequestManager.sendRequest(getHostContext(), request, new DynamicResultCallback(this));
        }
    }

    /**
     * 删除歌曲
     * 
     * @param recordId
     */
    public final void deleteWorks(String recordId) {
        // Empty ids and a missing controller are ignored instead of being passed on.
        if (controller != null && StringUtils.isNotEmpty(recordId)) {
            controller.deleteDynamicByWorksId(recordId);
        }
    }

    @Override
    public void onPause() {
        // Set first so the hideNewDynamicTip call below hides the tip at once instead of animating
        // it.
        paused = true;
        if (sendFlowerView != null) {
            controller.hideSendFlowerUI(sendFlowerView);
        }
        hideNewDynamicTip();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (controller != null) {
            controller.unregisterGlobalListeners();
        }
        super.onDestroy();
    }

    private Handler getMainHandler() {
        // Created lazily; every later call returns the same instance.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public final void onLoadResult(final int offset, VolleyError error, ApiResponse result) {
        // The no-data branch below reads result.status, so result must not be null here.
        stopRefresh();

        // No-data result: the footer is told the page ended, passing the current list size; the
        // full-screen hint shows only for the first page with an empty list, e.g. offset 1 and
        // zero rows under the special filter gives NO_DYNAMICS_SPECIAL.
        if (result.status.isNotData()) {
            // 没有数据
            statusView.onPageLoaded(false, offset, dataList.size(), null);
            // With offset 2 or a non-empty list the rows stay visible and the hint is hidden.
            if ((1 == offset) && dataList.isEmpty()) {
                if (FilterType.special == controller.getFilterType()) {
                    hintView.setState(HintState.NO_DYNAMICS_SPECIAL);
                } else {
                    hintView.setState(HintState.NO_DYNAMICS);
                }
                statusView.setState(LoadState.hint);
            } else {
                hintView.setState(HintState.GONE);
            }
        } else if (NetworkUtils.isConnected(getHostActivity()) && error == null) {
            // 有网络且没有报错
            statusView.setState(LoadState.error);
            // Connected and no error but not the no-data case: the footer shows an error, a
            // no-data toast appears and the full-screen hint is hidden.
            ToastUtils.show(R.string.no_data);
            hintView.setState(HintState.GONE);
        } else {
            // 加载失败
            statusView.setState(LoadState.error);
            // Error or offline: on the first page with no rows the NO_NETWORK hint replaces the
            // footer error, e.g. offset 1, empty list, offline; later pages keep only the footer
            // error.
            if ((1 == offset) && dataList.isEmpty()) {
                hintView.setState(HintState.NO_NETWORK);
                statusView.setState(LoadState.hint);
            } else {
                hintView.setState(HintState.GONE);
            }
        }
    }

    public final void stopRefresh() {
        if (listView != null) {
            listView.o();
        }
    }

    public final void showLoading() {
        // A second call while already loading is ignored, so the footer is not reset in the middle
        // of a load.
        if (statusView != null && !statusView.isLoading()) {
            hintView.setState(HintState.GONE);
            statusView.setState(LoadState.load);
        }
    }

    public final void updatePageState(int offset, int pageSize) {
        if (statusView != null) {
            // Unlike the no-data path in onLoadResult, this reports that more data exists and
            // passes the page size instead of the list size.
            statusView.onPageLoaded(true, offset, pageSize, null);
        }
    }

    public final void showNewDynamicCount(int count) {
        // Counts of zero or less take the hide path, e.g. count 5 fills the format string with 5
        // and shows the tip, count 0 hides it.
        if (newDynamicTip != null && count > 0) {
            String fmt = ViewUtils.getString(R.string.dynamic_msg_tip_fmt);
            newDynamicTip.setText(String.format(fmt, count));

            // Any running animation is cancelled and cleared first so the show animation starts
            // from its first frame.
            if (newDynamicTip.getAnimation() != null) {
                newDynamicTip.getAnimation().cancel();
            }
            newDynamicTip.clearAnimation();
            newDynamicTip.setVisibility(View.VISIBLE);
            // The show animation is loaded once and reused by later calls.
            if (showTipAnimation == null) {
                showTipAnimation = AnimationUtils.loadAnimation(getHostActivity().getApplicationContext(),
                        R.anim.dynamic_new_msg_tip_showing);
                showTipAnimation.setAnimationListener(new ShowTipAnimationListener(this));
            }
            newDynamicTip.startAnimation(showTipAnimation);
            SoundPlayer.getInstance().play(100);
            // 清空消息提醒
            clearNewDynamicCount();
            // The count is cleared right after showing it, and DynamicDelayedRefreshTask runs 3 s
            // later on the main handler.
            getMainHandler().postDelayed(new DynamicDelayedRefreshTask(this), 3 * 1000);
        } else {
            hideNewDynamicTip();
        }
    }

    public final void hideNewDynamicTip() {
        if (newDynamicTip == null) {
            return;
        }
        if (newDynamicTip.getAnimation() != null) {
            newDynamicTip.getAnimation().cancel();
        }
        newDynamicTip.clearAnimation();
        // While paused the tip disappears at once; when visible it plays the hide animation; when
        // already hidden nothing happens.
        if (paused) {
            newDynamicTip.setVisibility(View.GONE);
        } else if (newDynamicTip.getVisibility() == View.VISIBLE) {
            // Loaded once and reused, like the show animation.
            if (hideTipAnimation == null) {
                hideTipAnimation = AnimationUtils.loadAnimation(getHostActivity().getApplicationContext(),
                        R.anim.dynamic_new_msg_tip_hiding);
                hideTipAnimation.setAnimationListener(new HideTipAnimationListener(this));
            }
            newDynamicTip.startAnimation(hideTipAnimation);
        }
    }

    public final void clearNewDynamicCount() {
        if (controller != null) {
            // The cached count is reset to 0 before the badges are cleared.
            controller.refreshCachedNewDynamicCount(0);
        }
        // The tab badge is hidden only under the all filter or without a controller; the casts
        // below require the parent fragment to be a MainHomeTabFragment and the activity a
        // HomeActivity, otherwise a ClassCastException is thrown.
        if (controller == null || controller.getFilterType() == FilterType.all) {
            ((MainHomeTabFragment) getParentFragment()).hideUnreadBadge();
        }
        ((HomeActivity) getActivity()).clearNewDynamicsBadge();
    }

    public final FilterType getFilterType() {
        // Without a controller the feed counts as unfiltered.
        return controller == null ? FilterType.all : controller.getFilterType();
    }

    /**
     * 提示用户登录
     */
    public final void showNotLoginState() {
        // The shared list is emptied and the adapter notified, so no rows from the previous user
        // stay visible.
        dataList.clear();
        statusView.setState(LoadState.hint);
        adapter.notifyDataSetChanged();
        hintView.setState(HintState.NOT_LOGIN_DYNAMIC);
    }

    /**
     * 刷新空动态状态
     */
    public final void refreshEmptyState() {
        // The adapter is notified first, then the hint is chosen from whether the list is now
        // empty, picking the special variant under the special filter.
        adapter.notifyDataSetChanged();
        if (StringUtils.isEmpty(dataList)) {
            if (FilterType.special == controller.getFilterType()) {
                hintView.setState(HintState.NO_DYNAMICS_SPECIAL);
            } else {
                hintView.setState(HintState.NO_DYNAMICS);
            }
        } else {
            hintView.setState(HintState.GONE);
        }
    }

    /**
     * 发布动态后刷新列表
     */
    public final void onPublishDynamic(PublicDynamicInfo dynamic) {
        if (controller != null) {
            // Under a filter the controller switches to all and resets its requests; under all the
            // new item is added locally without a reload.
            if (controller.getFilterType() != FilterType.all) {
                controller.setFilterType(FilterType.all);
                controller.resetRequestAll();
            } else {
                controller.addPublishDynamicItem(dynamic);
            }
        }
    }

    public final void loadLatestDynamics(int type) {
        if (controller != null) {
            // Passes false with the caller's type; removeDynamic uses type -1.
            controller.requestLatestDynamics(false, type);
        }
    }

    public final void postRefresh() {
        // Posted, not run directly, so the scroll happens on the main thread after the current
        // work.
        getMainHandler().post(new DynamicScrollToTopTask(this));
    }

    public final void postDelayed2(Runnable runnable, long millis) {
        // A delay of zero or less still posts the runnable, so it runs later on the main thread,
        // never inside this call.
        if (millis > 0) {
            getMainHandler().postDelayed(runnable, millis);
        } else {
            getMainHandler().post(runnable);
        }
    }

    public final boolean isPaused() {
        return paused;
    }

    /**
     * 弹窗提示
     */
    public final void showKnownDialog() {
        // Info dialog with a single acknowledge button and no listener.
        com.iflytek.ichang.views.dialog.DialogUtils.show(null, getResources().getString(R.string.get_follow_users_failed_hint),
                new String[] { "知道了" }, null, false, true, null);
    }

    /**
     * 取消上传弹窗
     */
    public final void showCancelUploadDialog(String dynamicId) {
        // The dynamic id is handed to the dialog with its listener, so the confirm choice can act
        // on that upload.
        com.iflytek.ichang.views.dialog.DialogUtils.show("取消上传", "取消上传后，歌曲将保持到本地录音", new String[] { "取消", "确认" },
                new DynamicUploadDialogListener(this), false, true, dynamicId);
    }

    /**
     * 删除图片
     * 
     * @param dynamic
     */
    public final void onPhotoDynamicDeleted(PhotoDynamic dynamic) {
        // The controller drops the upload task first; then every row whose localDynamicId equals
        // the photo's dynamicId is removed, and dynamicId must not be null.
        if (dynamic != null) {
            if (controller != null) {
                controller.deletePhotoDynamicUploadTask(dynamic);
            }
            boolean isRemoved = false;
            Iterator<Object> iter = dataList.iterator();
            while (iter.hasNext()) {
                Object object = iter.next();
                if (object instanceof PublicDynamicInfo) {
                    PublicDynamicInfo d = (PublicDynamicInfo) object;
                    if (dynamic.dynamicId.equals(d.localDynamicId)) {
                        // Removing through the iterator avoids ConcurrentModificationException;
                        // the loop continues, so every matching row goes, not just the first.
                        iter.remove();
                        isRemoved = true;
                    }
                }
            }

            // The adapter and hint are refreshed only when a row was actually removed.
            if (isRemoved) {
                refreshEmptyState();
            }
        }
    }

    public final void removeDynamic(PublicDynamicInfo dynamicInfo) {
        // Entries without a uuid are ignored; matching is by uuid only.
        if (dynamicInfo != null && !StringUtils.isEmpty(dynamicInfo.uuid)) {
            boolean isRemoved = false;
            Iterator<Object> iter = dataList.iterator();
            while (iter.hasNext()) {
                Object object = iter.next();
                // Nulls and rows of other types, such as recommendation or share rows, are
                // skipped.
                if (object == null || !(object instanceof PublicDynamicInfo)) {
                    continue;
                }

                PublicDynamicInfo info = (PublicDynamicInfo) object;
                if (dynamicInfo.uuid.equals(info.uuid)) {
                    iter.remove();
                    isRemoved = true;
                }
            }
            if (isRemoved) {
                adapter.notifyDataSetChanged();
                // When the removal empties the list, the latest dynamics are requested with type
                // -1 so the feed does not stay blank.
                if (StringUtils.isEmpty(dataList) && controller != null) {
                    controller.requestLatestDynamics(false, -1);
                }
            }
        }
    }

    /**
     * 送花
     */
    public final void sendFlower(long flowerNumber) {
        if (controller != null) {
            // The flower image view is looked up on each call and passed with the two cached views
            // to the controller's animation.
            controller.displaySendFlowerAnimation(sendFlowerView, newCountView, (ImageView) findView(R.id.received_flower_img_view), flowerNumber);
        }
    }

    public final void refreshFromWorkComment() {
        if (controller != null) {
            controller.refreshDynamicFromWorkComment();
        }
    }

    public final void refreshFromDynamicDetail(PublicDynamicInfo dynamicInfo) {
        if (dynamicInfo != null && controller != null) {
            controller.refreshDynamicFromDynamicDetail(dynamicInfo);
        }
    }

    /**
     * 从歌曲详情进入的动态刷新 List
     */
    public final void refreshFromWorkDetail(long recordId, long commentNum) {
        if (controller != null) {
            controller.refreshDynamicFromWorkDetail(recordId, commentNum);
        }
    }

    /**
     * 重置 List
     */
    public final void resetList() {
        // The footer goes to its hint state and the list jumps to its first row before the
        // pull-to-refresh view call.
        statusView.setState(LoadState.hint);
        contentListView.setSelection(0);
        listView.r();
    }

    public final void showFilterTip() {
        Fragment parentFragment = getParentFragment();
        // Only shown when the parent is a MainHomeTabFragment with the dynamics tab selected.
        if (parentFragment != null && parentFragment instanceof MainHomeTabFragment) {
            if (((MainHomeTabFragment) parentFragment).isDynamicTabSelected()) {
                // 首页切换到动态tab，且首次提示时显示
                if (PreferenceUtils.getInstance().getBoolean("dynamic_filter_type", true)) {
                    new ShowTipsView(getHostContext()).setAnchorView(moreButton).setOverlayColor(Color.rgb(0, 0, 0)).dimBackground()
                            .setLayoutCallback(new DynamicFilterTipsCallback(this)).show(getActivity());
                }
            }
        }
    }
}
