/*
 * Shows the songs the user has already picked, under a header with an a cappella entry, an edit
 * entry and a count. Every resume resets page to 1 and starts a SelectSongLoadTask unless loading
 * is already set. The list footer from ListHelper and the item clicks are handled by helper
 * listeners that are given this fragment.
 */
package com.iflytek.ichang.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.activity.EditLocalSongActivity;
import com.iflytek.ichang.activity.studio.CappellaActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.items.SongItem;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ihou.chang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已点Fragment <br>
 */
public class SelectSongChildSelected extends BaseFragment implements View.OnClickListener {

    ListView listView;
    private View headerView;
    View titleView;
    BaseHintView hintView;
    private View clearView;
    private View editView;
    TextView countText;
    
    List<Song> selectedSongs = new ArrayList<Song>();
	
	ItemAdapter adapter = null;
	
	ListController loader;

    int page = 1;
    /**
     * Set when a load task starts; while it is set, loadSelected starts no other task.
     */
    boolean loading = false;

    @Override
    protected final int getLayoutId() {
        return R.layout.layout_select_song_selected_main;
    }

    @Override
    protected final void initViews() {
        listView = (ListView) findView(R.id.pull_to_refresh_list);
    }

    @Override
    protected final void initData() {
    	headerView = getHostActivity().getLayoutInflater().inflate(R.layout.layout_select_song_selected_main_header, null);
        titleView = headerView.findViewById(R.id.titleView);
        // Despite their names, clearView holds the cappellaView view and opens the a cappella
        // screen, while editView holds the clearView view and opens the editor.
        clearView = headerView.findViewById(R.id.cappellaView);
        editView = headerView.findViewById(R.id.clearView);
        countText = (TextView) headerView.findViewById(R.id.countView);
        hintView = (BaseHintView) findView(R.id.hintView);
        listView.addHeaderView(headerView, null, false);
        adapter = new ItemAdapter(getHostActivity(), selectedSongs);
        adapter.registerItem(SongItem.class, 32768);
        // The footer controller's action and its click listener both receive this fragment, so
        // footer actions go back to this page.
        loader = new ListHelper(new SelectSongChildSelectedRefreshListener(this)).attach(listView, adapter);
        loader.setFooterClickListener(new SelectSongChildSelectedClickListener(this));
        listView.setAdapter(adapter);
    }

    @Override
    protected final void initListeners() {
        clearView.setOnClickListener(this);
        editView.setOnClickListener(this);
        listView.setOnItemClickListener(new SelectSongItemClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // page goes back to 1 on every resume, so the picked list is reloaded from the start each
        // time the page is shown.
        page = 1;
        loadSelected();
    }
    
    final void loadSelected() {
    	if(!loading) {
    		loading = true;
    		new SelectSongLoadTask(this, (byte) 0).execute();
    	}
    }

    @Override
    public void onClick(View v) {
        if (v == clearView) { //清唱
        	Analytics.onEvent("G0013");
            CappellaActivity.start(getHostActivity(), 32768);
        } else if (v == editView) { //编辑
        	// Editing needs at least one picked song; with none, only the toast is shown.
        	if(selectedSongs.size() == 0) {
        		ToastUtils.show("当前无已点歌曲!");
        		return ;
        	}
        	// The editor is opened with 0 here, whereas the local works page passes 1.
        	EditLocalSongActivity.start(getHostActivity(), 0);
        }
    }
}
