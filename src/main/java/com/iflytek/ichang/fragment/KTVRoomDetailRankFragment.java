/*
 * Shows a KTV room's ranked works in a pull-to-refresh list and swaps in an empty or error view
 * when there is nothing to show. Data flows from requestPage, which posts a paged "kRoomCover"
 * request with the room id from the arguments, to RankListResultCallback, which is expected to
 * hand the rows back through replaceWorks or addWorks. The page counter, adapter and
 * ListController are shared between that callback and the helper methods, which report success,
 * failure and loading state to the controller. createAdapter must run after initViews has set
 * listView, because it attaches the controller and adapter to that list.
 */
package com.iflytek.ichang.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.KTVRoomDetailActivity;
import com.iflytek.ichang.adapter.WorksRankAdapter;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.util.List;

@SuppressLint({"ValidFragment"})
public class KTVRoomDetailRankFragment extends ScalableSubFragment {
    private static final String TAG = KTVRoomDetailRankFragment.class.getSimpleName();

    RelativeLayout emptyView;
    View emptyContainer;
    ImageView emptyImage;
    TextView emptyText;
    Button retryButton;

    ListController loadMoreController;
    WorksRankAdapter adapter;
    private String roomId;

    // Current request page, sent as "page". reloadFirstPage resets it to 1; it starts at 0 before
    // any request.
    int page = 0;

    // Reports a successful load to the list controller with the current page and row count, using
    // 0 rows when no adapter exists yet.
    void onLoadSucceeded() {
        if (this.loadMoreController != null) {
            this.loadMoreController.onLoadComplete(true, this.page, this.adapter == null ? 0 : this.adapter.getCount(), null);
        }
    }

    // Removes the centring rule from the empty container and pins it 75dp from the top instead. It
    // hides the retry button because an empty room has nothing to retry.
    void showEmptyView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.emptyContainer.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        layoutParams.topMargin = ViewUtils.dip2px(75.0F);
        this.emptyContainer.setLayoutParams(layoutParams);
        this.emptyImage.setImageResource(2130838100);
        this.emptyText.setText(2131231003);
        this.retryButton.setVisibility(View.GONE);
        this.pullToRefreshList.setEmptyView(this.emptyView);
    }

    // Mirrors onLoadSucceeded but passes false so the controller records a failed load for the
    // same page and row count.
    void onLoadFailed() {
        if (this.loadMoreController != null) {
            this.loadMoreController.onLoadComplete(false, this.page, this.adapter == null ? 0 : this.adapter.getCount(), null);
        }
    }

    // Reuses the same empty view as showEmptyView, but with an error image and text. The retry
    // button's listener is switched to RankRetryClickListener; its visibility is not changed here,
    // so it stays as set before.
    void showErrorView() {
        this.emptyImage.setImageResource(2130838260);
        this.emptyText.setText(2131231074);
        this.retryButton.setOnClickListener(new RankRetryClickListener(this));
        this.pullToRefreshList.setEmptyView(this.emptyView);
    }

    // Puts the controller's footer into the error state. Nothing happens when the adapter, and so
    // the controller, has not been created.
    void showLoadError() {
        if (this.loadMoreController != null) {
            this.loadMoreController.setLoadState(LoadState.error);
        }
    }

    // Passes the room id through the fragment arguments under "kRoomId", which initData reads
    // back, so the id survives fragment recreation.
    public static KTVRoomDetailRankFragment newInstance(String str) {
        KTVRoomDetailRankFragment kTVRoomDetailRankFragment = new KTVRoomDetailRankFragment();
        Bundle bundle = new Bundle();
        bundle.putString("kRoomId", str);
        kTVRoomDetailRankFragment.setArguments(bundle);
        return kTVRoomDetailRankFragment;
    }

    @Override
    protected final int getLayoutId() {
        return 2130903260;
    }

    @Override
    protected final void initViews() {
        // The refreshable ListView inside the pull-to-refresh wrapper receives the adapter and the
        // load-more footer in createAdapter.
        pullToRefreshList = (PullToRefreshListView) findView(R.id.fragment_ktv_rank_list_view);
        listView = (ListView) pullToRefreshList.getRefreshableView();
        // The empty/error layout is inflated detached from any parent. It is only shown once
        // showEmptyView or showErrorView hands it to the list.
        this.emptyView = (RelativeLayout) LayoutInflater.from(getHostContext()).inflate(2130903460, null);
        this.emptyContainer = this.emptyView.findViewById(R.id.layout_empty_container);
        this.emptyImage = (ImageView) this.emptyView.findViewById(R.id.empty_img);
        this.emptyText = (TextView) this.emptyView.findViewById(R.id.tip_txt);
        this.retryButton = (Button) this.emptyView.findViewById(R.id.click_retry_btn);
    }

    @Override
    protected final void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.roomId = arguments.getString("kRoomId");
        }
        // Creates an empty adapter right away, so replaceWorks and addWorks normally update it
        // rather than build a new one.
        createAdapter(null);
    }

    @Override
    protected final void initListeners() {
        this.retryButton.setOnClickListener(new RankOptionClickListener(this));
        this.pullToRefreshList.b(false);
    }

    @Override
    public final boolean handleResult(boolean z, Object obj) {
        boolean result = true;
        if (z || (NetworkUtils.isNetworkAvailable(getHostContext()) && checkRoomDetail(1))) {
            reloadFirstPage();
        } else {
            result = false;
        }
        return result;
    }

    public final void switchToTab() {
        if (getHostActivity() != null) {
            ((KTVRoomDetailActivity) getHostActivity()).refreshPage(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // scaleEnabled is a one-shot flag: clearing it before refresh means the reload happens on
        // this resume only, not on every later one.
        if (this.scaleEnabled) {
            this.scaleEnabled = false;
            refresh();
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (Activity.RESULT_OK == i2) {
            // Reacts only to a successful result for request code 4660 while the host is still
            // alive. It reloads the ranking and asks the host activity to refresh its dynamic
            // content as well.
            if (4660 == i && !getHostActivity().isFinishing()) {
                refresh();
                ((KTVRoomDetailActivity) getHostActivity()).refreshDynamic(true);
            }
        }
    }

    final void showLoading() {
        // Skips the state change while a load is already in progress, so an active load indicator
        // is not reset.
        if (this.loadMoreController != null && !this.loadMoreController.isLoading()) {
            this.loadMoreController.setLoadState(LoadState.load);
        }
    }

    final void requestPage() {
        ApiRequest apiRequest = new ApiRequest("kRoomCover");
        apiRequest.putString("kRoomId", this.roomId);
        int i = this.page;
        apiRequest.putInt("page", i);
        // Requests 10 rows per page; createAdapter compares an initial list against the same 10 to
        // decide on the complete state.
        apiRequest.putInt("limit", 10);
        HttpRequestManager.sendRequestWithListener(IchangApplication.getInstance().getApplicationContext(), apiRequest, "kRoomCover", new RankListResultCallback(this));
    }

    final void reloadFirstPage() {
        this.page = 1;
        requestPage();
    }

    // Shows the loading indicator only when there are no rows, so existing items stay visible
    // while page 1 reloads in the background.
    final void refresh() {
        if (this.adapter == null || this.adapter.isEmpty()) {
            showLoading();
        }
        reloadFirstPage();
    }

    // Replaces all rows (first page). It falls back to creating the adapter when none exists.
    protected final void replaceWorks(List<WorksInfo> list) {
        if (this.adapter == null) {
            createAdapter(list);
        } else {
            this.adapter.setWorks(list);
        }
    }

    // Appends rows for a later page, with the same fallback to creating the adapter.
    protected final void addWorks(List<WorksInfo> list) {
        if (this.adapter == null) {
            createAdapter(list);
        } else {
            this.adapter.appendWorks(list);
        }
    }

    // Each call builds a new adapter and a new controller bound to listView. An initial list of 10
    // or more rows, a full page, sets the footer to complete.
    private void createAdapter(List<WorksInfo> list) {
        this.adapter = new WorksRankAdapter(getHostContext(), list, new RankWorksItemListener(this));
        this.loadMoreController = new ListHelper(new RankDialogConfirmListener(this)).attach(listView, this.adapter);
        this.loadMoreController.setRetryListener(new RankRetryClickListener(this));
        this.listView.setAdapter(this.adapter);
        if (list != null && list.size() >= 10) {
            this.loadMoreController.setLoadState(LoadState.complete);
        }
    }

    // Stops playback only when the adapter has rows, so an empty or missing adapter is never asked
    // to stop.
    protected final void stopAdapterPlayback() {
        if (this.adapter != null && !this.adapter.isEmpty()) {
            this.adapter.stopPlay();
        }
    }

    @Override
    public final boolean canLoadMore() {
        if (this.listView == null || this.listView.getChildCount() == 0) {
            return false;
        }
        if (this.listView.getFirstVisiblePosition() != 0 || this.listView.getChildCount() == 0) {
            return true;
        }
        View childAt = this.listView.getChildAt(0);
        if (childAt != null && childAt.getBottom() >= childAt.getHeight() - 10) {
            return false;
        }
        return true;
    }
}
