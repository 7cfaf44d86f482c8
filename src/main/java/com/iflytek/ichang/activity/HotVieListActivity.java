/*
 * Shows a daily ranking of works in a pull-to-refresh list, with a fixed header row above the
 * RankingWorksItem rows. loadWorks asks the ranking API for pages of 20 and appends the results to
 * the works list that the ItemAdapter shows. The ListHelper-backed stateView displays loading,
 * empty, error and done states, and its action calls loadWorks again. Pull-to-refresh resets page
 * to 1, so the next reply clears the list before adding rows, and tapping a row opens that work's
 * details.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.RankingWorksItem;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ichang.views.LoadStateDrawer;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class HotVieListActivity extends TitleBaseActivity {

    PullToRefreshListView pullListView;
    private ListView listView;
    private ItemAdapter adapter;
    ListController stateView = null;
    List<WorksInfo> works = new ArrayList<WorksInfo>();
    /**分页数*/
    int page = 1;

    @Override
    protected final int getLayoutResId() {
        return R.layout.act_hot_vie_list;
    }

    @Override
    protected final void initViews() {
        this.setTitleText("24小时热榜");
        this.pullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        this.listView = this.pullListView.getRefreshableView();
        this.adapter = new ItemAdapter(this,works);
        this.adapter.registerItem(RankingWorksItem.class);
        //添加一个头部
        View header = getLayoutInflater().inflate(R.layout.item_works_vie_header, null);
        TextView title = (TextView) header.findViewById(R.id.section_name);
        ImageView iconImage = (ImageView) header.findViewById(R.id.section_icon);
        TextView desc = (TextView) header.findViewById(2131166224);
        iconImage.setImageResource(R.drawable.icon_vie);
        title.setText("24小时热榜");
        desc.setText("按每日作品人气排名");
        // The header is added with isSelectable false, so it takes no clicks but shifts every
        // row's list position by one.
        listView.addHeaderView(header,null,false);

        // stateView must exist before loadWorks runs, since loadWorks asks it whether a load is
        // already in progress.
        this.stateView = new ListHelper(
                new LoadStateDrawer() {
                    @Override
                    public int getNoContentImageResId() {
                        return R.drawable.bg_nodata;
                    }

                    @Override
                    public String getNoContentMessage() {
                        return "您暂时还没有任何作品";
                    }
                }
        ).attach(this.listView, adapter);
        // The state view's action, such as a retry from the error state, reloads the current page.
        this.stateView.setActionListener(new ActionListener() {
            @Override
            public void onAction() {
                loadWorks();
            }
        });

        this.listView.setAdapter(adapter);
        // The first load starts here, right after the adapter is attached.
        loadWorks();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HotVieListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected final void initData() {

    }

    @Override
    protected final void initListeners() {
        // a receives the refresh listener; a pull sets page back to 1 so the reply replaces the
        // list instead of extending it.
        pullListView.a(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                loadWorks();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the header as 0, so position 1 maps to adapter item 0; the type
                // check leaves anything that is not a WorksInfo alone.
                Object item = adapter.getItem(position - 1);
                if(item instanceof WorksInfo){
                    WorksDetailsActivity.startWithWorks(HotVieListActivity.this,(WorksInfo)item);
                }
            }
        });
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
    }

    final void loadWorks(){
        // A load that is still running makes further calls return at once, so pull-to-refresh and
        // retry cannot send overlapping requests.
        if (stateView.isLoading())
            return;
        this.stateView.setState(LoadState.load);
        ApiRequest request = new ApiRequest(ApiUrls.opusRankingListApi);
        request.putInt("limit", 20);
        request.putInt("page", this.page);
        request.putBoolean("isNew", true);
        // Only the request for the first page is encrypted.
        request.setEncrypted(page == 1);
        HttpRequestManager.sendRequest(this, request, new SimpleHttpResponseHandler<List<WorksInfo>>() {
            @Override
            public void onResponse(boolean isCache, List<WorksInfo> response) {
                // The pull indicator is stopped on both success and error, before the list is
                // updated.
                pullListView.onRefreshComplete();
                // Page 1 replaces the list, whether it came from the first load or a refresh.
                if(page == 1){
                    works.clear();
                }
                // A non-empty reply is appended and the state set to allLoaded, so the list stops
                // asking for further pages.
                if (response != null && response.size() > 0) {
                    works.addAll(response);
                    adapter.notifyDataSetChanged();
                    stateView.setState(LoadState.allLoaded);
                } else {
                    // An empty reply shows the empty state only when no rows remain, so a refresh
                    // that returns nothing on top of old rows keeps them.
                    if (works.isEmpty()) {
                        stateView.setState(LoadState.empty);
                    } else {
                        stateView.setState(LoadState.allLoaded);
                    }
                }
            }
            @Override
            public void onErrorResponse(ApiError error) {
                pullListView.onRefreshComplete();
                // With rows already shown, an error only clears the loading state and keeps the
                // list; with none, the error view offers a retry.
                if (works.isEmpty()) {
                    stateView.setState(LoadState.error);
                } else {
                    stateView.setState(LoadState.none);
                }
            }
        });
    }
}
