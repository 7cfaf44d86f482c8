package com.iflytek.ichang.activity.studio;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.PageNameProvider;
import com.iflytek.ichang.items.SongCardItem;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs of one singer, a page of 20 at a time. In picking mode (4) songs are picked for a room's song
 * list and a "done" button shows how many are picked.
 */
public class SingerSongListActivity extends TitleBaseActivity implements PageNameProvider {

    int mode = 32768;
    private String singer;
    private String poster;
    private String pageName;

    final List<Song> songs = new ArrayList<Song>();
    int pageIndex = 1;
    ItemAdapter adapter;
    ListController pageHelper;
    View loadingView;
    private ListView listView;
    private ImageView posterView;
    private Button finishButton;

    public static void start(Context context, int mode, String singer, String poster) {
        start(context, mode, singer, poster, null);
    }

    public static void start(Context context, int mode, String singer, String poster, String pageName) {
        Intent intent = new Intent(context, SingerSongListActivity.class);
        intent.putExtra("MODE", mode);
        intent.putExtra("SINGER", singer);
        intent.putExtra("POSTER", poster);
        intent.putExtra("PAGE_NAME", pageName);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Marks the songs already picked, so their rows show as chosen. */
    static void access$1800(List<Song> list) {
        for (Song song : list) {
            song.isSelected = IchangApplication.getInstance().containsSong(song.uuid);
        }
    }

    /** Asks for the next page. */
    static void access$2500(SingerSongListActivity activity) {
        activity.loadSongs();
    }

    @Override
    protected final int getLayoutResId() {
        mode = getIntent().getIntExtra("MODE", 32768);
        singer = getIntent().getStringExtra("SINGER");
        poster = getIntent().getStringExtra("POSTER");
        pageName = getIntent().getStringExtra("PAGE_NAME");
        return R.layout.activity_singer_song_list;
    }

    @Override
    protected final void initViews() {
        listView = (ListView) findViewById(R.id.list_song);
        loadingView = findViewById(R.id.layout_loading);
        posterView = (ImageView) findViewById(R.id.img_poster);
        listView.setSelector(new ColorDrawable(0));
        adapter = new ItemAdapter(this, songs);
        adapter.registerItem(SongCardItem.class, Integer.valueOf(mode), Boolean.FALSE, Boolean.TRUE,
                new SingerSongListSelectionListener(this));
        pageHelper = new ListHelper(new SingerSongListLoadMoreListener(this)).attach(listView, adapter);
        pageHelper.setStateCallback(new SingerSongListRefreshClickListener(this));
        listView.setAdapter(adapter);
        finishButton = (Button) findViewById(R.id.btn_action);
        finishButton.setVisibility(mode == 4 ? View.VISIBLE : View.GONE);
        refreshSelectedCount();
    }

    @Override
    protected final void initData() {
        setTitleText(singer);
        ImageLoader.getInstance().displayImage(poster, posterView);
        loadingView.setVisibility(View.VISIBLE);
        loadSongs();
    }

    @Override
    protected final void initListeners() {
        rightButton.setText("搜索");
        rightButton.setOnClickListener(new SingerSongListSearchClickListener(this));
        if (mode == 4) {
            finishButton.setOnClickListener(new SingerSongListEditClickListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mode == 4) {
            access$1800(songs);
            adapter.notifyDataSetChanged();
            refreshSelectedCount();
        }
    }

    final void loadSongs() {
        if (pageHelper.isLoading()) {
            return;
        }
        pageHelper.setState(LoadState.load);
        ApiRequest request = new ApiRequest(ApiUrls.searchSongApi);
        request.putString("artist", singer);
        request.putInt("page", pageIndex);
        request.putInt("limit", 20);
        HttpRequestManager.sendRequestWithExtra(this, request, null, new SingerSongListResultCallback(this));
    }

    /** The done button shows how many songs are picked. */
    final void refreshSelectedCount() {
        int count = IchangApplication.getInstance().getSongCount();
        finishButton.setText(count == 0 ? "完成" : String.format("完成（%d）", count));
    }

    @Override
    public final String getPageName() {
        return pageName != null ? pageName : "G007";
    }
}
