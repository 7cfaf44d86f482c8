/*
 * Lists search results of one kind in pages of 20: songs, singers or users, for searchMode 0, 1 or
 * 2. setSearchMode has to come before initViews, because initViews registers the adapter's item
 * type from it. setKeyword then resets the list and loads page 1; if the views do not exist yet,
 * initData loads the stored keyword instead. Each mode's callback receives the keyword, and
 * onLoadFailed turns an empty or failed response into a hint or a footer message.
 */
package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.SearchedUserItem;
import com.iflytek.ichang.items.SingerItem;
import com.iflytek.ichang.items.SongCardItem;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class SearchedDetailListFragment extends BaseFragment
{
    private PullToRefreshListView refreshListView;
    protected ListController pageLoader;
    private ListView listView;
    ItemAdapter adapter;
    /**
     * Shared with the adapter, which is notified after the list is cleared.
     */
    List<Object> items = new ArrayList<Object>();
    protected BaseHintView hintView;
    int searchMode = 0;
    /**
     * Reset to 1 by setKeyword. onLoadFailed uses page 1 to tell an empty search apart from the
     * end of the list.
     */
    int page = 1;
    String keyword = null;
    boolean hotSearch = false;

    /**
     * 请求失败或无数据时更新提示
     */
    void onLoadFailed(VolleyError error, ApiResponse response)
    {
        // Empty data on the first page shows a hint: the bound no-result state in song mode, or a
        // message in the other modes. Empty data on a later page puts "已经到底了" in the footer.
        if (response.status.isNotData())
        {
            if (page == 1)
            {
                pageLoader.setLoadState(LoadState.none);
                if (searchMode == 0)
                {
                    hintView.showState(HintState.NO_SONG_ARTIST_SEARCH_RESULT);
                }
                else
                {
                    hintView.showMessage(2130838104, "很抱歉，没有找到相关的结果");
                }
            }
            else
            {
                pageLoader.setLoadStateText(LoadState.complete, "已经到底了");
            }
        }
        else
        {
            // Any other failure reports the error only when a VolleyError is present, but always
            // puts "请求失败" in the footer.
            if (error != null)
            {
                ViewUtils.onRequestError();
            }
            pageLoader.setLoadStateText(LoadState.complete, "请求失败");
        }
    }

    @Override
    protected final int getLayoutId()
    {
        return R.layout.search_result_list;
    }

    @Override
    protected final void initViews()
    {
        refreshListView = findViewByIdTyped(R.id.resultList);
        refreshListView.q();
        listView = refreshListView.i();

        adapter = new ItemAdapter(getHostActivity(), items);
        hintView = findViewByIdTyped(R.id.hintView);

        // Any searchMode other than 0, 1 or 2 registers no item type.
        switch (searchMode)
        {
        case 0:
            adapter.registerItem(SongCardItem.class, 32768, true, true);
            break;
        case 1:
            adapter.registerItem(R.layout.rank_singer_item, SingerItem.class, R.layout.rank_singer_item);
            break;
        case 2:
            adapter.registerItem(SearchedUserItem.class);
            break;
        }

        pageLoader = new ListHelper(new SearchedDetailRetryListener(this)).attach(listView, adapter);
        pageLoader.setOnRetryClickListener(new SearchedDetailRetryClickListener(this));
        listView.setAdapter(adapter);
    }

    /**
     * @param mode
     *            搜索模式: 0 歌曲, 1 歌手, 2 用户
     */
    public final void setSearchMode(int mode)
    {
        this.searchMode = mode;
    }

    @Override
    protected final void initData()
    {
        if (keyword != null)
            loadPage(keyword, hotSearch);
    }

    public final void setKeyword(String keyword, boolean hotSearch)
    {
        // A reload happens when the keyword or the hot flag changes. Calling again with the same
        // pair changes nothing.
        if (this.keyword == null || !this.keyword.equals(keyword) || !(this.hotSearch == hotSearch))
        {
            this.keyword = keyword;
            this.hotSearch = hotSearch;
            // Before initViews only the values are stored, and initData loads them later.
            if (listView != null)
            {
                page = 1;
                items.clear();
                adapter.notifyDataSetChanged();
                // Sets the helper to complete before calling loadPage, which sends nothing while
                // the helper reports loading.
                pageLoader.setLoadState(LoadState.complete);

                loadPage(keyword, this.hotSearch);
            }
        }
    }

    @Override
    protected final void initListeners()
    {
        hintView.bindState(HintState.NO_SONG_ARTIST_SEARCH_RESULT, new SearchedDetailFeedbackListener(this));
        listView.setOnItemClickListener(new SearchedDetailItemClickListener(this));
    }

    final void loadPage(String keyword, boolean hotSearch)
    {
        // While a page is loading, further calls are dropped and no second request goes out.
        if (!pageLoader.isLoading())
        {
            pageLoader.setLoadState(LoadState.load);
            hintView.showState(HintState.GONE);

            switch (searchMode)
            {
            case 0:
            {
                /**
                 * 搜索歌曲
                 */
                ApiRequest request = new ApiRequest(ApiUrls.searchSongApi);
                request.putString("keyword", keyword);
                request.putInt("page", page);
                request.putInt("limit", 20);
                // Song and singer searches send the hot flag; the user search sends the keyword as
                // "nickname" and no hot flag.
                request.putBoolean("isHotSearch", hotSearch);
                HttpRequestManager.sendRequest(getHostContext(), request, new SearchedDetailSongCallback(this, keyword));
                break;
            }
            case 1:
            {
                /**
                 * 搜索歌手
                 */
                ApiRequest request = new ApiRequest(ApiUrls.searchArtistApi);
                request.putString("keyword", keyword);
                request.putInt("page", page);
                request.putInt("limit", 20);
                request.putBoolean("isHotSearch", hotSearch);
                HttpRequestManager.sendRequest(getHostContext(), request, new SearchedDetailSingerCallback(this, keyword));
                break;
            }
            case 2:
            {
                /**
                 * 搜索用户
                 */
                ApiRequest request = new ApiRequest(ApiUrls.searchUserApi);
                request.putString("nickname", keyword);
                request.putInt("page", page);
                request.putInt("limit", 20);
                HttpRequestManager.sendRequest(getHostContext(), request, new SearchedDetailUserCallback(this, keyword));
                break;
            }
            }
        }
    }
}
