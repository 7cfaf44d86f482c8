/*
 * Shows recommended songs, starting from a list passed in the intent and fetching more pages from
 * the listRecommendSong API. Pull to refresh restarts from page 1. RecommendSongsResponseHandler
 * receives each reply. Paging state lives in page, where -1 stops further requests. In mode 4
 * songs can be picked, and on each resume their marks and the finish button count are recomputed
 * from what the application holds.
 */
package com.iflytek.ichang.activity.studio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.SongCardItem;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.R;

import java.io.Serializable;
import java.util.List;

public class ListRecommendSongActivity extends TitleBaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    private Button finishButton;
    int mode = -1;
    PullToRefreshListView pullListView = null;

    private ListView listView = null;
    ItemAdapter songAdapter = null;
    ListController listController = null;

    private ListHelper controllerBuilder = null;
    List<Song> songs = null;
    /**
     * Starts at 2, so the first request from initData asks for page 2. onRefresh resets it to 1,
     * and -1 makes loadSongs return without sending a request.
     */
    int page = 2;

    private boolean loading = false;

    /**
     * Sets isSelected on every song to whether the application holds its uuid, so marks for songs
     * no longer held are cleared as well.
     */
    static void markSelectedSongs(List<Song> songs) {
        for (Song song : songs) {
            if (IchangApplication.getInstance().containsSong(song.uuid)) {
                song.isSelected = true;
            } else {
                song.isSelected = false;
            }
        }
    }

    public static void start(Context c, int mode, List<?> songs) {
        Intent i = new Intent(c, ListRecommendSongActivity.class);
        i.putExtra("MODE", mode);
        // songs is cast to Serializable, so it must be a serializable list such as ArrayList, or
        // the cast throws ClassCastException.
        i.putExtra("data", (Serializable) songs);
        c.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate. songs stays null when no data extra is
        // given, and initViews and onResume both use it.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("MODE")) {
            mode = getIntent().getExtras().getInt("MODE");
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("data")) {
            songs = (List<Song>) getIntent().getExtras().get("data");
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_list_recommend_song;
    }

    @Override
    protected final void initViews() {
        finishButton = (Button) findViewById(R.id.finishButton);
        pullListView = (PullToRefreshListView) findViewById(R.id.pullListView);
        pullListView.setOnRefreshListener(this);
        listView = pullListView.getRefreshableView();
        songAdapter = new ItemAdapter(this, songs);
        songAdapter.registerItem(R.layout.item_song, SongCardItem.class, mode, true, true, new RecommendSongSelectListener(this));

        controllerBuilder = new ListHelper(new RecommendPullListCallback(this));
        listController = controllerBuilder.attach(listView, songAdapter);

        listController.setStateCallback(new RecommendListStateCallback(this));
        listView.setAdapter(songAdapter);
    }


    @Override
    protected final void initData() {
        setTitleText("大家都在唱");
        if (4 == mode) {
            finishButton.setVisibility(View.VISIBLE);
            updateFinishButton();
        } else {
            finishButton.setVisibility(View.GONE);
        }
        loadSongs();
    }

    @Override
    protected final void initListeners() {
        if (4 == mode) {
            finishButton.setOnClickListener(new RecommendFinishClickListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In mode 4, selections are recomputed on every resume and the list is redrawn before the
        // count is refreshed.
        if (4 == mode) {
            markSelectedSongs(songs);
            songAdapter.notifyDataSetChanged();
            updateFinishButton();
        }
    }

    /**
     * With 0 picked songs the text is 完成 on mainColor; with 5 it becomes 完成（5） on bg_upload.
     */
    final void updateFinishButton() {
        int count = IchangApplication.getInstance().getSongCount();
        if (count == 0) {
            finishButton.setText(String.format("完成", count));
            finishButton.setBackgroundColor(getResources().getColor(R.color.mainColor));
        } else {
            finishButton.setText(String.format("完成（%d）", count));
            finishButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_upload));
        }
    }


    final void loadSongs() {
        // Does nothing while the controller reports a load in progress, so a refresh that arrives
        // mid-load sends no request but leaves page at 1.
        if (!listController.isLoading()) {
            if (page == -1) {
                return;
            }
            listController.setState(LoadState.load);
            ApiRequest request = new ApiRequest("listRecommendSong");
            request.putInt("page", page);
            request.putInt("limit", 20);
            // Pages hold 20 songs, and only page 1 requests are sent encrypted.
            request.setEncrypted(page == 1);
            HttpRequestManager.sendRequest(this, request, new RecommendSongsResponseHandler(this));
        }
    }


    @Override
    public final void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        loading = true;
        page = 1;
        loadSongs();
    }
}
