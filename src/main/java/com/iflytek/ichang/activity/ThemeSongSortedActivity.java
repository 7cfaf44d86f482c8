/*
 * Shows song-list categories as a three-column pull-to-refresh grid of theme cards, loaded page by
 * page. initViews sets up the grid, footer and hint view. initData binds an adapter over the items
 * list through a list helper. initListeners wires pull, retry and back handling, then sends the
 * first load. loadCategories is the only place here that sends the request; it shares the page
 * counter and load state with the helper and its callbacks, and it skips the request when no
 * location is known.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshGridViewWithHeaderAndFooter;
import com.handmark.pulltorefresh.library.extras.GridViewWithHeaderAndFooter;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.ThemeCardItem;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.GridHeaderFooterAdapter;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class ThemeSongSortedActivity extends TitleBaseActivity implements View.OnClickListener {

    /** 表头和表尾的帮助类 */
    GridHeaderFooterAdapter listController = null;

    /** 页码索引 */
    int page = 1;

    private ListHelper listHelper = null;

    PullToRefreshGridViewWithHeaderAndFooter pullToRefresh;
    private GridViewWithHeaderAndFooter gridView;


    ItemAdapter adapter;
    BaseHintView hintView;
    List<Object> items ;

    public static void start(Context context) {
        Intent intent = new Intent(context, ThemeSongSortedActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_theme_song_sorted;
    }

    @Override
    protected final void initViews() {
        pullToRefresh = (PullToRefreshGridViewWithHeaderAndFooter) findViewById(R.id.pullRefreshGrid);
        gridView = pullToRefresh.getRefreshableView();
        gridView.setNumColumns(3);
        // Spacings are given in dp and converted to pixels for the current screen.
        gridView.setHorizontalSpacing(ViewUtils.dip2px(5.0f));
        gridView.setVerticalSpacing(ViewUtils.dip2px(10.0f));
        hintView = findViewByIdTyped(R.id.hintView);
        hintView.setBackgroundColor(getResources().getColor(R.color.ptr_activity_background));

        View footerView = getLayoutInflater().inflate(R.layout.item_list_footer, null);
        footerView.setMinimumHeight(0);
        gridView.b(footerView);
        setTitleText("分类点歌");
    }

    @Override
    protected final void initData() {
        items = new ArrayList<Object>();
        adapter = new ItemAdapter(this, items);
        adapter.registerItem(R.layout.item_theme_card, ThemeCardItem.class);

        listHelper = new ListHelper(new ThemeSongLoadListener(this));
        listController = listHelper.attachToGrid(gridView, adapter);

        listController.setOnRetryClickListener(new ThemeSongClickListener(this));
        gridView.setAdapter(adapter);
    }

    @Override
    protected final void initListeners() {
        pullToRefresh.a(new ThemeSongPullListener(this));
        hintView.setOnRetryListener(new ThemeSongRetryClickListener(this));
        // Replaces the back listener set by TitleBaseActivity, so the tap is logged before going
        // back.
        backButton.setOnClickListener(this);
        // The first load is sent here, so listController and items from initData must already
        // exist when listeners are wired.
        loadCategories(true);
    }

    /** Loads from page 1 when reset, else the next page. */
    static void access$1800(ThemeSongSortedActivity activity, boolean reset) {
        activity.loadCategories(reset);
    }

    private void loadCategories(boolean showProgress) {
        hintView.setState(HintState.GONE);
        // A load already in flight blocks another one, except on page 1, so a reset can always go
        // through. showProgress both resets to page 1 and is passed on to the callback.
        if (!listController.isLoading() || page == 1) {
            if(showProgress) {
                page = 1;
            }
            listController.setLoadState(LoadState.load);
            UserAddress address = UserAddress.getMyAddress();
            // A location of exactly 0,0 counts as unknown: the load is ended as failed at the
            // current page and item count, and a no-GPS hint is shown, with no request sent.
            if (address.latitude == 0.0 && address.longitude == 0.0) {
                listController.onLoadComplete(false, page, items.size(), null);
                hintView.setState(HintState.NO_GPS);
            } else {
                ApiRequest request = new ApiRequest(ApiUrls.listSongListApi);
                request.putInt("page", page);
                request.putInt("limit", 20);
                request.putString("songListType","category");
                // Only the first page is sent encrypted.
                request.setEncrypted(page == 1);
                HttpRequestManager.sendRequest(this, request, new ThemeSongListCallback(this, showProgress));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            Analytics.onEvent("FLDG_01");
            onBackPressed();
        }
    }
}
