/*
 * Activity showing a pull-to-refresh, paged list of themes. initViews attaches an ItemAdapter of
 * ThemeItem rows over themes to the inner list and gets a ListController from ListHelper. initData
 * resets page to 1 and calls loadThemes, which asks for 10 items of "listSongList" per page and
 * hands the reply to ThemeListPageCallback. The static access$ methods and their named wrappers
 * let those helper classes reset the page, pass the current item count to the controller, and swap
 * in an empty view for a list with no configured data or for a failed request.
 */
package com.iflytek.ichang.activity.studio;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.ThemeItem;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeListActivity extends TitleBaseActivity {
    RelativeLayout emptyView;
    ImageView emptyImage;
    TextView emptyText;
    Button emptyButton;

    PullToRefreshListView pullListView = null;

    private ListView listView = null;
    ItemAdapter adapter = null;
    protected ListController loader = null;
    public ListHelper loadingManager = null;

    private ViewStub viewStub = null;

    private Button actionButton = null;

    List<ThemeInfo> themes = new ArrayList<ThemeInfo>();
    /**
     * Overwritten from the "MODE" extra inside getLayoutResId; without that extra it stays 32768.
     */
    int mode = 32768;
    private String title = null;

    /**
     * One-based page number sent with each request; access$1400 resets it to 1.
     */
    int page = 1;

    static int access$1400(ThemeListActivity activity) {
        activity.page = 1;
        return 1;
    }

    static void access$2500(ThemeListActivity activity) {
        if (activity.loader != null) {
            // Passes true, the current page and the adapter's item count (0 while there is no
            // adapter) to loader.a; access$2800 differs only in passing false.
            activity.loader.a(true, activity.page, activity.adapter == null ? 0 : activity.adapter.getCount(), null);
        }
    }

    // empty view shown when no theme list is configured
    static void access$2700(ThemeListActivity activity) {
        activity.emptyImage.setImageResource(2130838104);
        activity.emptyText.setText("抱歉，暂时没有配置主题歌单");
        // 8 is View.GONE, so no action button appears when nothing is configured.
        activity.emptyButton.setVisibility(8);
        activity.pullListView.a(activity.emptyView);
    }

    static void access$2800(ThemeListActivity activity) {
        if (activity.loader != null) {
            activity.loader.a(false, activity.page, activity.adapter == null ? 0 : activity.adapter.getCount(), null);
        }
    }

    // empty view with a retry button after a failed request
    static void access$3000(ThemeListActivity activity) {
        activity.emptyImage.setImageResource(2130838260);
        activity.emptyText.setText(2131231074);
        // 0 is View.VISIBLE; the button gets a new ThemeListRetryClickListener each time this
        // method runs.
        activity.emptyButton.setVisibility(0);
        activity.emptyButton.setOnClickListener(new ThemeListRetryClickListener(activity));
        activity.pullListView.a(activity.emptyView);
    }

    static void access$3100(ThemeListActivity activity) {
        if (activity.loader != null) {
            activity.loader.a(LoadState.error);
        }
    }

    /**
     * These named wrappers only delegate to the access$ methods above, so both names behave the
     * same.
     */
    static int resetPage(ThemeListActivity activity) {
        return access$1400(activity);
    }

    static void updateListState(ThemeListActivity activity) {
        access$2500(activity);
    }

    static void showNoData(ThemeListActivity activity) {
        access$2700(activity);
    }

    static void showLoadComplete(ThemeListActivity activity) {
        access$2800(activity);
    }

    static void showNetworkError(ThemeListActivity activity) {
        access$3000(activity);
    }

    static void showLoadError(ThemeListActivity activity) {
        access$3100(activity);
    }

    public static void start(Context context, int mode) {
        Intent intent = new Intent(context, ThemeListActivity.class);
        intent.putExtra("MODE", mode);
        context.startActivity(intent);
    }

    @Override
    protected final int getLayoutResId() {
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("MODE")) {
            this.mode = getIntent().getExtras().getInt("MODE");
        }
        return 2130903172;
    }

    @Override
    protected final void initViews() {

        pullListView = (PullToRefreshListView) findViewById(R.id.function_list_theme);
        listView = pullListView.i();

        viewStub = (ViewStub) findViewById(R.id.view_no_net);
        // The empty view is inflated without a parent and kept in fields so that access$2700 and
        // access$3000 can restyle it before handing it to pullListView.a.
        emptyView = (RelativeLayout) LayoutInflater.from(context).inflate(2130903460, null);
        emptyImage = (ImageView) emptyView.findViewById(R.id.common_empty_image);
        emptyText = (TextView) emptyView.findViewById(R.id.common_empty_text1);
        emptyButton = (Button) emptyView.findViewById(R.id.common_empty_button_action);

        listView.setOnItemClickListener(itemClickListener);
        listView.setSelector(new ColorDrawable(0x00000000));
        adapter = new ItemAdapter(this, themes);
        adapter.registerItem(ThemeItem.class);

        loadingManager = new ListHelper(new ThemeListErrorCallback(this));
        // The loader is built on the same listView and adapter before setAdapter, and is then
        // given LoadState.complete.
        loader = loadingManager.a(listView, adapter);
        loader.a(new ThemeListReloadClickListener(this));
        listView.setAdapter(adapter);
        loader.a(LoadState.complete);
    }

    /**
     * Field initializers run during construction, before initViews, so itemClickListener is
     * already set when initViews attaches it.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ThemeListItemClickListener(this);

    @Override
    protected final void initData() {
        setTitleText("主题选歌");
        page = 1;
        loadThemes();
        rightButton.setBackgroundResource(2130837856);
    }

    @Override
    protected final void initListeners() {
        pullListView.a(new ThemeListRefreshListener(this));
        rightButton.setOnClickListener(new ThemeListSearchClickListener(this));
    }

    final void loadThemes() {
        if (loader != null && !loader.d()) {
            loader.a(LoadState.load);
        }
        ApiRequest request = new ApiRequest("listSongList");
        request.putInt("page", page);
        request.putInt("limit", 10);
        // Only the page 1 request calls setEncrypted(true); later pages skip that call.
        if ((1 ==page)) {
            request.setEncrypted(true);
        }
        HttpRequestManager.sendRequestWithExtra(this, request, null,new ThemeListPageCallback(this));
    }
}
