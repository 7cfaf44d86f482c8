/*
 * Loads a paged grid of works for one category: setParams stores category, tag and tagType,
 * initData builds the adapter and paging helper and requests the first page, and loadData chooses
 * the API from category. Pull-to-refresh restarts from page 1, and results go to one shared
 * HotWorksResultCallback with the pulling flag as extra data.
 */
package com.iflytek.ichang.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshGridViewWithHeaderAndFooter;
import com.handmark.pulltorefresh.library.extras.GridViewWithHeaderAndFooter;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.items.WorksItemView;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.GridHeaderFooterAdapter;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

public class HotWorksFragment extends BaseFragment {
    private String                                 category;
    private String                                 tag;
    private String                                 tagType;
    PullToRefreshGridViewWithHeaderAndFooter       gridView;
    private GridViewWithHeaderAndFooter            contentGridView;
    GridHeaderFooterAdapter                        loader                = null;
    ItemAdapter                                    adapter;
    BaseHintView                                   hintView;
    List<Object>                                   dataList;
    private ListHelper                             pageHelper            = null;
    /**
     * Public so the result callback can stop further paging; loadData sends nothing while it is
     * false.
     */
    public boolean                                 hasMore               = true;
    /**
     * Page number sent with each request; reset to 1 on pull.
     */
    int                                            page                  = 1;
    private ImmediateResultCallback                responseListener      = new HotWorksResultCallback(this);

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_hot_works;
    }

    public final void setParams(String category, String tag, String tagType) {
        this.category = category;
        this.tag = tag;
        this.tagType = tagType;
    }

    @Override
    protected final void initViews() {
        gridView = (PullToRefreshGridViewWithHeaderAndFooter) findView(R.id.gridview_with_refresh);
        contentGridView = (GridViewWithHeaderAndFooter) gridView.i();
        hintView = (BaseHintView) findView(R.id.error_region);
        hintView.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected final void initData() {
        // The list is created here and shared with the adapter, so the first loadData below fills
        // the same rows the grid shows.
        dataList = new ArrayList<Object>();
        adapter = new ItemAdapter(getHostContext(), dataList);
        // Every row uses the same layout and view class, given true as its extra argument.
        adapter.registerItem(R.layout.song_item, WorksItemView.class, new Object[] { true });
        pageHelper = new ListHelper(new HotWorksLoadListener(this));
        loader = pageHelper.attach(contentGridView, adapter);
        loader.setRetryClickListener(new HotWorksRetryClick(this));
        contentGridView.setAdapter(adapter);
        // The request depends on category, so setParams must have run before this point; with a
        // null category no branch in loadData matches.
        loadData(false);
    }

    @Override
    protected final void initListeners() {
        gridView.b(false);
        gridView.a(new HotWorksPullListener(this));
        hintView.setOnRetryListener(new HotWorksRefreshClick(this));
        hintView.setOnStateClickListener(HintState.NO_NEARBY_WORKS, new HotWorksHomeClick(this));
    }

    /**
     * 拉取作品列表
     * 
     * @param pulling
     *            是否为下拉刷新
     */
    public final void loadData(boolean pulling) {
        // Requests go out only when the helper exists, nothing is loading and hasMore is true; the
        // hint is hidden and the footer set to loading first.
        if (loader != null && !loader.isLoading() && hasMore) {
            hintView.setState(HintState.GONE);
            loader.setState(LoadState.load);
            if (pulling) {
                page = 1;
            }
            if ("recommend".equals(category)) {
                ApiRequest request = new ApiRequest("listRecommendMV");
                request.putInt("limit", 15);
                request.putInt("page", page);
                // Only first-page requests are encrypted, e.g. page 1 true, page 2 false;
                // recommend pages hold 15 items.
                request.setEncrypted(page == 1);
                HttpRequestManager.sendRequestWithExtra(getHostContext(), request, pulling, responseListener);
            } else if ("topicHot".equals(category)) {
                loadTopic(false, pulling);
            } else if ("topicNew".equals(category)) {
                loadTopic(true, pulling);
            }
        }
    }

    private void loadTopic(boolean isNewAdded, boolean pulling) {
        ApiRequest request = new ApiRequest("listMV");
        // New-added lists always use listMV; otherwise tagType can pick the hot or recommended tag
        // API, and any other value falls back to listMV.
        if (!isNewAdded && tagType != null) {
            if ("listHotTagMV".equals(tagType)) {
                request = new ApiRequest("listHotTagMV");
            } else if ("listRecommendTagMV".equals(tagType)) {
                request = new ApiRequest("listRecommendTagMV");
            }
        }
        request.putInt("limit", 20);
        request.putInt("page", page);
        request.putString("tag", tag);
        // Topic pages hold 20 items, sorted by creation time for new and by popularity for hot.
        request.putString("order", isNewAdded ? "createAt" : "pop");
        request.setEncrypted(page == 1);
        HttpRequestManager.sendRequestWithExtra(getHostContext(), request, pulling, responseListener);
    }

}
