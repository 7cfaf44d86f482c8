package com.iflytek.ichang.activity.album;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.m;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.ChorusSongItem;
import com.iflytek.ichang.items.ColorBarItem;
import com.iflytek.ichang.items.HintItem;
import com.iflytek.ichang.items.UserItem;
import com.iflytek.ichang.items.JoinedChorusWorksItem;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The choruses of one song: the song on top, then the best choruses and the newest ones (paged,
 * 20 at a time). Pull down reloads, the list footer loads the next page.
 */
public class ChorusListActivity extends TitleBaseActivity {
    static final int PAGE_SIZE = 20;

    Song song;
    /** Set when the server says the song is gone (status -201); the song row shows it. */
    boolean songDeleted;
    int page;
    final List<Object> items = new ArrayList<Object>();
    ItemAdapter adapter;
    PullToRefreshListView listView;
    ListController loadMoreFooter;
    BaseHintView hintView;

    static void access$2300(ChorusListActivity activity) {
        activity.songDeleted = true;
    }

    public static void start(Context context, Song song) {
        Intent intent = new Intent(context, ChorusListActivity.class);
        intent.putExtra("song", song);
        context.startActivity(intent);
    }

    /** The choruses joined to a chorus works (the works is the song sung together). */
    public static void start(Context context, WorksInfo works) {
        Song song = new Song();
        song.uuid = works.uuid;
        song.name = works.name;
        song.poster = works.poster;
        song.cUser = works.cUser;
        start(context, song);
    }

    public static void launch(Context context, Song song) {
        start(context, song);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_chorus_list;
    }

    @Override
    protected final void initViews() {
        song = (Song) getIntent().getSerializableExtra("song");
        setTitle("合唱列表");
        listView = (PullToRefreshListView) findViewById(R.id.chorus_list);
        hintView = (BaseHintView) findViewById(R.id.chorus_hint);
        adapter = new ItemAdapter(this, items);
        adapter.registerItem(ChorusSongItem.class);
        adapter.registerItem(ColorBarItem.class);
        adapter.registerItem(JoinedChorusWorksItem.class);
        adapter.registerItem(UserItem.class);
        adapter.registerItem(R.layout.hint_card_item, HintItem.class);
        ListView list = listView.getRefreshableView();
        loadMoreFooter = new ListHelper(new ActionListener() {
            @Override
            public void onAction() {
                loadPage(false);
            }
        }).attach(list, adapter);
        list.setAdapter(adapter);
    }

    @Override
    protected final void initData() {
        if (song == null || song.uuid == null) {
            finish();
            return;
        }
        if (song.name != null) {
            setTitleText(song.name);
        }
        loadPage(true);
    }

    @Override
    protected final void initListeners() {
        listView.setOnRefreshListener(new m<ListView>() {
            @Override
            public void a(PullToRefreshBase<ListView> refreshView) {
                loadPage(true);
            }
        });
    }

    /** Asks for the first page (refresh: the song and best choruses are fetched again too) or the next one. */
    final void loadPage(boolean refresh) {
        if (refresh) {
            page = 0;
        }
        ApiRequest request = new ApiRequest(ApiUrls.opusListByCidApi);
        request.putString("cid", song.uuid);
        request.putString("type", "new");
        request.putInt("page", page + 1);
        request.putInt("limit", PAGE_SIZE);
        HttpRequestManager.sendRequest(getApplicationContext(), request, new ChorusListCallback(this, refresh));
    }
}
