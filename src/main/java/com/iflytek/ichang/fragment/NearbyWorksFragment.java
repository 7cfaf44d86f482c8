/*
 * Shows nearby works in a grid, loading pages of 20 from opusGisSearchApi and adding the user's
 * city when one is known. loadData builds the request, and NearbyWorksLoadCallback receives it
 * along with the isRefresh flag, so the callback can tell a refresh from an appended page. The
 * pull-to-refresh, retry and reload listeners all route back into loadData. The list loads once
 * from initListeners and again on resume or when the fragment becomes visible while items is
 * empty.
 */
package com.iflytek.ichang.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshGridViewWithHeaderAndFooter;
import com.handmark.pulltorefresh.library.extras.GridViewWithHeaderAndFooter;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.WorksItemView;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.GridHeaderFooterAdapter;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近作品列表，采用GridView实现
 */
public class NearbyWorksFragment extends BaseFragment implements OnClickListener {

    PullToRefreshGridViewWithHeaderAndFooter pullList;
    private GridViewWithHeaderAndFooter gridView;
    ItemAdapter adapter;
    /**
     * Backing list shared with the adapter; onResume and onHiddenChanged reload when it is empty.
     */
    List<Object> items;
    BaseHintView hintView;
    /**
     * 用户性别
     */
    private String sex;

    /**
     * Load-state controller created by ListHelper; its isLoading check stops loadData from
     * starting a second request.
     */
    GridHeaderFooterAdapter pageLoader = null;
    private ListHelper loaderBuilder = null;
    /**
     * Page sent with the request; only a refresh resets it to 1, otherwise the current value is
     * requested.
     */
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.nearby_workslist_fragment;
    }

    @Override
    protected void initViews() {
        pullList = (PullToRefreshGridViewWithHeaderAndFooter) findViewByIdTyped(2131165314);
        gridView = (GridViewWithHeaderAndFooter) pullList.i();

        hintView = (BaseHintView) findViewByIdTyped(R.id.fl_layout_hint);
        hintView.setBackgroundColor(getResources().getColor(R.color.t_pro_light));

        // Header view inflated without a parent, with its minimum height set to zero.
        View rootView = getLayoutInflater(null).inflate(R.layout.workslist_header_view, null);
        rootView.setMinimumHeight(0);
        gridView.b(rootView);
    }

    @Override
    protected void initData() {
        items = new ArrayList<Object>();
        adapter = new ItemAdapter(getHostContext(), items);
        adapter.registerItem(R.layout.nearby_works_item, WorksItemView.class, new Object[0]);

        loaderBuilder = new ListHelper(new NearbyWorksReloadListener(this));
        pageLoader = loaderBuilder.attach(gridView, adapter);
        pageLoader.setOnRetryListener(new NearbyWorksRetryClickListener(this));

        gridView.setAdapter(adapter);
        sex = PreferenceUtils.getInstance().getString("nearby_works_sex");
    }

    @Override
    protected void initListeners() {
        pullList.a(new NearbyWorksRefreshListener(this));
        hintView.setOnRetryClickListener(new NearbyWorksEmptyClickListener(this));
        hintView.setStateClickListener(HintState.NO_NEARBY_WORKS, new NearbyWorksHomeClickListener(this));
        // The first load runs after the listeners are attached, as a refresh starting at page 1.
        loadData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (StringUtils.isEmpty(items)) {
            loadData(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Showing the fragment again reloads only when nothing has been loaded yet.
        if (!hidden && StringUtils.isEmpty(items)) {
            loadData(true);
        }
    }

    void loadData(boolean isRefresh) {
        // The hint view is hidden even when a load is already running and this call is ignored.
        hintView.setState(HintState.GONE);
        if (!pageLoader.isLoading()) {
            if (isRefresh) {
                page = 1;
            }
            pageLoader.setState(LoadState.load);

            ApiRequest request = new ApiRequest(ApiUrls.opusGisSearchApi);
            request.putInt("page", page);
            request.putInt("limit", 20);

            // The city filter is sent only when the stored address has a non-empty city; otherwise
            // the search has no city.
            if (!StringUtils.isEmpty(UserAddress.getMyAddress().city)) {
                request.putString("city", UserAddress.getMyAddress().city);// 用户所在城市
            }
            // Only page 1 is encrypted, the same rule the other paged lists follow.
            if (page == 1) {
                request.setEncrypted(true);
            } else {
                request.setEncrypted(false);
            }
            HttpRequestManager.sendRequest(getHostContext(), request, new NearbyWorksLoadCallback(this, isRefresh));
        }
    }

    @Override
    public void onClick(View v) {
    }

}
