/*
 * Shows a pull-to-refresh list whose header holds up to four theme columns and whose rows are the
 * newest play-history entries from RemoteController. initViews inflates the header and binds the
 * history adapter to the local playHistory copy. initData hides every theme slot and requests the
 * columns through KtvDiangeColumnsCallback. While resumed, the fragment observes
 * RemoteController's play history (as itself) and its STB state (through stbObserver). A history
 * change, a resume or an unhide each rebuild the rows via refreshHistory, which also decides
 * between the history "more" container and the empty view.
 */
package com.iflytek.ichang.fragment.ktv;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.m;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.ktv.KtvColumnsActivity;
import com.iflytek.ichang.activity.ktv.KtvHomeActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.ktv.KtvColumnEntity;
import com.iflytek.ichang.domain.ktv.KtvSongEntity;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.ktv.KtvSongItem;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ThemeItemView;
import com.iflytek.ktv.alljoyn.RemoteController;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class KtvDiangeFragment extends TitleBaseKtvFragment implements Observer {
    PullToRefreshListView refreshListView;
    private View headerView = null;
    private TextView headerTitle = null;
    private TextView headerSubtitle = null;
    private TextView headerHint = null;
    private TextView headerCount = null;
    View themeContainer = null;
    ThemeItemView themeItemFirst = null;
    ThemeItemView themeItemSecond = null;
    ThemeItemView themeItemThird = null;
    ThemeItemView themeItemFourth = null;
    TextView rightText;
    private View emptyView;
    private View historyContainer;
    private ListView historyListView = null;
    private ItemAdapter historyAdapter = null;
    protected ListController pageLoader = null;
    /**
     * Local copy holding at most ten entries from RemoteController's mPlayHistory; the initial
     * capacity matches that cap.
     */
    private List<KtvSongEntity> playHistory = new ArrayList<KtvSongEntity>(10);
    /**
     * Columns behind the theme slots; openColumn indexes into it by slot position.
     */
    ArrayList<KtvColumnEntity> columns = new ArrayList<KtvColumnEntity>();
    private ImageButton backButton;

    static void loadThemeColumns(KtvDiangeFragment fragment) {
        // Asks for the first ten columns of programno 0 with caching on, the same parameters
        // KtvColumnsFragment uses for its first page.
        ApiRequest request = new ApiRequest("pluginGetColumnByNo", true);
        request.put("programno", 0);
        request.put("start", 1);
        request.put("count", 10);
        request.setCacheEnabled(true);
        HttpRequestManager.sendRequest(fragment.getHostContext(), request, new KtvDiangeColumnsCallback(fragment));
    }

    static void openColumn(KtvDiangeFragment fragment, int index) {
        Bundle bundle = new Bundle();
        // index must be below columns.size(), or get throws IndexOutOfBoundsException. The
        // "column" key is the one KtvColumnDetailFragment reads from its arguments.
        bundle.putSerializable("column", fragment.columns.get(index));
        ActivityStack.getInstance().startTopActivityAndFinish(KtvColumnsActivity.class, false, bundle, new int[0]);
    }

    // 最多显示四个主题歌单，不足时隐藏多余的位置
    static void showThemeColumns(KtvDiangeFragment fragment, List list) {
        // INVISIBLE keeps a slot's space while GONE removes it. With one column the second slot is
        // INVISIBLE and the third and fourth are GONE; with three columns only the fourth is
        // INVISIBLE. Columns after the fourth are never shown.
        int size = list.size();
        // An empty list hides every slot, which is the state initData starts from.
        if (size == 0) {
            fragment.themeItemFirst.setVisibility(View.GONE);
            fragment.themeItemSecond.setVisibility(View.GONE);
            fragment.themeItemThird.setVisibility(View.GONE);
            fragment.themeItemFourth.setVisibility(View.GONE);
        } else if (size == 1) {
            fragment.themeItemFirst.setVisibility(View.VISIBLE);
            KtvColumnEntity entity = (KtvColumnEntity) list.get(0);
            fragment.themeItemFirst.setTitle(entity.columnname);
            fragment.themeItemFirst.setCover(entity.mobilebigpic);
            fragment.themeItemSecond.setVisibility(View.INVISIBLE);
            fragment.themeItemThird.setVisibility(View.GONE);
            fragment.themeItemFourth.setVisibility(View.GONE);
        } else if (size == 2) {
            fragment.themeItemFirst.setVisibility(View.VISIBLE);
            KtvColumnEntity entity = (KtvColumnEntity) list.get(0);
            fragment.themeItemFirst.setTitle(entity.columnname);
            fragment.themeItemFirst.setCover(entity.mobilebigpic);
            fragment.themeItemSecond.setVisibility(View.VISIBLE);
            KtvColumnEntity entity1 = (KtvColumnEntity) list.get(1);
            fragment.themeItemSecond.setTitle(entity1.columnname);
            fragment.themeItemSecond.setCover(entity1.mobilebigpic);
            fragment.themeItemThird.setVisibility(View.GONE);
            fragment.themeItemFourth.setVisibility(View.GONE);
        } else if (size == 3) {
            fragment.themeItemFirst.setVisibility(View.VISIBLE);
            KtvColumnEntity entity = (KtvColumnEntity) list.get(0);
            fragment.themeItemFirst.setTitle(entity.columnname);
            fragment.themeItemFirst.setCover(entity.mobilebigpic);
            fragment.themeItemSecond.setVisibility(View.VISIBLE);
            KtvColumnEntity entity1 = (KtvColumnEntity) list.get(1);
            fragment.themeItemSecond.setTitle(entity1.columnname);
            fragment.themeItemSecond.setCover(entity1.mobilebigpic);
            fragment.themeItemThird.setVisibility(View.VISIBLE);
            KtvColumnEntity entity2 = (KtvColumnEntity) list.get(2);
            fragment.themeItemThird.setTitle(entity2.columnname);
            fragment.themeItemThird.setCover(entity2.mobilebigpic);
            fragment.themeItemFourth.setVisibility(View.INVISIBLE);
        } else if (size >= 4) {
            fragment.themeItemFirst.setVisibility(View.VISIBLE);
            KtvColumnEntity entity = (KtvColumnEntity) list.get(0);
            fragment.themeItemFirst.setTitle(entity.columnname);
            fragment.themeItemFirst.setCover(entity.mobilebigpic);
            fragment.themeItemSecond.setVisibility(View.VISIBLE);
            KtvColumnEntity entity1 = (KtvColumnEntity) list.get(1);
            fragment.themeItemSecond.setTitle(entity1.columnname);
            fragment.themeItemSecond.setCover(entity1.mobilebigpic);
            fragment.themeItemThird.setVisibility(View.VISIBLE);
            KtvColumnEntity entity2 = (KtvColumnEntity) list.get(2);
            fragment.themeItemThird.setTitle(entity2.columnname);
            fragment.themeItemThird.setCover(entity2.mobilebigpic);
            fragment.themeItemFourth.setVisibility(View.VISIBLE);
            KtvColumnEntity entity3 = (KtvColumnEntity) list.get(3);
            fragment.themeItemFourth.setTitle(entity3.columnname);
            fragment.themeItemFourth.setCover(entity3.mobilebigpic);
        }
    }

    public static Fragment newInstance() {
        KtvDiangeFragment fragment = new KtvDiangeFragment();
        fragment.setArguments((android.os.Bundle) null);
        return fragment;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.ktv_diange_fragment;
    }

    @Override
    protected final void initViews() {
        setupTitle();
        setupTitleButtons();
        headerView = getInflater().inflate(R.layout.history_list_header, null);
        headerTitle = (TextView) headerView.findViewById(R.id.headerTitle);
        backButton = (ImageButton) headerView.findViewById(R.id.backButton);
        headerSubtitle = (TextView) headerView.findViewById(R.id.headerSubtitle);
        headerHint = (TextView) headerView.findViewById(R.id.headerHint);
        headerCount = (TextView) headerView.findViewById(R.id.onlineCountText);
        themeContainer = headerView.findViewById(R.id.themeContainer);
        rightText = (TextView) headerView.findViewById(R.id.rightText);
        // Hidden but still taking up its space in the header.
        rightText.setVisibility(View.INVISIBLE);
        themeItemFirst = (ThemeItemView) headerView.findViewById(R.id.themeItemFirst);
        themeItemSecond = (ThemeItemView) headerView.findViewById(R.id.themeItemSecond);
        themeItemThird = (ThemeItemView) headerView.findViewById(R.id.themeItemThird);
        themeItemFourth = (ThemeItemView) headerView.findViewById(R.id.themeItemFourth);

        historyContainer = headerView.findViewById(R.id.historyContainer);
        emptyView = headerView.findViewById(R.id.emptyView);

        refreshListView = (PullToRefreshListView) findView(R.id.stb_refresh_listView);
        historyListView = (ListView) refreshListView.i();
        historyListView.setSelector(new ColorDrawable(0));
        // The header is added before setAdapter, as older ListView versions require.
        historyListView.addHeaderView(headerView);
        historyAdapter = new ItemAdapter(getHostContext(), playHistory);
        historyAdapter.registerItem(KtvSongItem.class);
        historyListView.setAdapter(historyAdapter);
    }

    /**
     * Rebuilds playHistory from the shared mPlayHistory, keeping at most ten entries. With 15
     * entries, indexes 0 to 9 are copied and updateHistoryVisibility shows historyContainer. With
     * 4 entries all are copied and the container stays hidden. The list is cleared first so
     * repeated calls never duplicate rows.
     */
    private void refreshHistory() {
        boolean hasPlayHistory = false;
        if (historyAdapter != null) {
            playHistory.clear();
            if (RemoteController.getInstance().mPlayHistory.size() > 10) {
                for (int i = 0; i < 10; i++) {
                    playHistory.add(RemoteController.getInstance().mPlayHistory.get(i));
                }
            } else {
                playHistory.addAll(RemoteController.getInstance().mPlayHistory);
            }
            // Makes the list redraw from the refilled playHistory.
            historyAdapter.notifyDataSetChanged();
            hasPlayHistory = playHistory.size() > 0;
        }
        updateHistoryVisibility(hasPlayHistory);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Observers are added here and removed in onPause, so updates arrive only while resumed.
        // The refreshHistory call that follows picks up changes made in between.
        RemoteController.getInstance().addPlayHistoryOberver(this);
        // stbObserver is kept in a field so the instance added here is the same one
        // deleteStbObserver removes.
        RemoteController.getInstance().addStbObserver(stbObserver);
        refreshHistory();
    }

    @Override
    public void onPause() {
        super.onPause();
        RemoteController.getInstance().deletePlayHistoryOberver(this);
        RemoteController.getInstance().deleteStbObserver(stbObserver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so the rows are rebuilt here instead.
        if (!hidden) {
            refreshHistory();
        }
    }

    @Override
    protected final void initData() {
        // The theme lists load as the page opens (a pull loads them again); until then no slot
        // shows, so none can be tapped empty.
        showThemeColumns(this, columns);
        loadThemeColumns(this);
    }

    @Override
    protected final void initListeners() {
        refreshListView.a(refreshListener);
        headerSubtitle.setOnClickListener(new KtvDiangeSubtitleClickListener(this));
        headerHint.setOnClickListener(new KtvDiangeHintClickListener(this));
        headerCount.setOnClickListener(new KtvDiangeCountClickListener(this));
        themeItemFirst.setOnClickListener(new KtvDiangeFirstThemeClickListener(this));
        themeItemSecond.setOnClickListener(new KtvDiangeSecondThemeClickListener(this));
        themeItemThird.setOnClickListener(new KtvDiangeThirdThemeClickListener(this));
        themeItemFourth.setOnClickListener(new KtvDiangeFourthThemeClickListener(this));
        headerTitle.setOnClickListener(new KtvDiangeTitleClickListener(this));
        backButton.setOnClickListener(new KtvDiangeBackClickListener(this));
        // The empty view shows at first, until refreshHistory reports entries.
        updateHistoryVisibility(false);
    }

    @Override
    public final void onBackClick() {
        ((KtvHomeActivity) getActivity()).onFragmentBack();
    }

    /**
     * With history, emptyView is hidden, and historyContainer plus its parent's click handler
     * appear only when the shared history is longer than the ten rows shown. For example, 11
     * entries show it and 10 hide it. With no history, the parent's click handler is cleared and
     * the empty view shows.
     */
    private void updateHistoryVisibility(boolean show) {
        if (show) {
            // The shared list is checked because playHistory is capped at ten and can never exceed
            // it.
            if (RemoteController.getInstance().mPlayHistory.size() > 10) {
                historyContainer.setVisibility(View.VISIBLE);
                ((View) historyContainer.getParent()).setOnClickListener(historyClickListener);
            } else {
                historyContainer.setVisibility(View.GONE);
                ((View) historyContainer.getParent()).setOnClickListener(null);
            }
            emptyView.setVisibility(View.GONE);
        } else {
            ((View) historyContainer.getParent()).setOnClickListener(null);
            historyContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These listeners are created at construction, so they exist before initListeners and onResume
     * use them.
     */
    private m<ListView> refreshListener = new KtvDiangeRefreshListener(this);
    private View.OnClickListener historyClickListener = new KtvDiangeHistoryClickListener(this);
    private Observer stbObserver = new KtvDiangeStbObserver(this);


    /**
     * Called for each play-history change while registered. data is ignored and the rows are
     * rebuilt in full.
     */
    @Override
    public void update(Observable observable, Object data) {
        refreshHistory();
    }
}
