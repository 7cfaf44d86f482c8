package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.studio.SelectSongActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.UserFlowerVieInfo;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.UserFlowerRankItem;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * User rankings: type 0 by flowers sent, type 1 by play count of their works. The header row
 * shows the logged-in user's own place; a row opens that user's page.
 */
public class CommonVieActivity extends TitleBaseActivity {

    public static final String EXTRA_TYPE = "type";
    static final int PAGE_SIZE = 20;

    PullToRefreshListView pullRefreshList;
    private ListView listView;
    private ViewGroup myRankContainer;
    private UserFlowerRankItem myRankItem;
    private View recommendButton;
    BaseHintView hintView;
    ItemAdapter adapter;
    ListController loader;
    List<UserFlowerVieInfo> rankList = new ArrayList<UserFlowerVieInfo>();
    /** 0 flowers sent, 1 play count. */
    int type;
    /** The next page to ask for, from 1. */
    int page = 1;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, CommonVieActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_flower_vie;
    }

    @Override
    protected void initViews() {
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listView = pullRefreshList.getRefreshableView();
        hintView = (BaseHintView) findViewById(R.id.hint_view);
        recommendButton = (Button) findViewById(R.id.recommend_user);
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        setTitleText(type == 1 ? "人气榜" : "鲜花榜");
        View header = getLayoutInflater().inflate(R.layout.flower_vie_list_header, listView, false);
        myRankContainer = (ViewGroup) header.findViewById(R.id.my_rank_container);
        listView.addHeaderView(header, null, false);
        adapter = new ItemAdapter(this, rankList);
        adapter.registerItem(UserFlowerRankItem.class, Integer.valueOf(type));
        loader = new ListHelper(new CommonViewActionListener(this)).attach(listView, adapter);
        listView.setAdapter(adapter);
        hintView.setState(HintState.GONE);
        hintView.setStateClickListener(HintState.GO_TO_SONG, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectSongActivity.start(CommonVieActivity.this, -1);
            }
        });
        loadData();
    }

    @Override
    protected void initListeners() {
        pullRefreshList.a(new PullToRefreshListener(this));
        listView.setOnItemClickListener(new FlowerRankItemClickListener(this));
        hintView.setOnRetryListener(new CommonViewClickListener(this));
        recommendButton.setOnClickListener(new RecommendUserClickListener(this));
    }

    final void resetPage() {
        page = 1;
    }

    /** Asks for the current page of the ranking. */
    final void loadData() {
        if (rankList.isEmpty()) {
            loader.setState(LoadState.load);
        }
        ApiRequest request = new ApiRequest(type == 1 ? ApiUrls.rankPlayCountApi : ApiUrls.rankFlowerSentApi);
        request.putInt("page", page);
        request.putInt("limit", PAGE_SIZE);
        request.setEncrypted(page == 1);
        HttpRequestManager.sendRequest(context, request, new FlowerListResultListener(this));
    }

    /** Shows the user's own ranking row in the header; index 0 is first place. */
    final void bindRankItem(UserFlowerVieInfo info, int index) {
        if (myRankItem == null) {
            myRankItem = new UserFlowerRankItem();
            myRankItem.initObj(Integer.valueOf(type));
            View row = getLayoutInflater().inflate(myRankItem.layoutId(), myRankContainer, false);
            myRankItem.inflateUI(row);
            myRankContainer.addView(row);
        }
        myRankItem.refreshItem(info, index, index);
        myRankContainer.setVisibility(View.VISIBLE);
    }
}
