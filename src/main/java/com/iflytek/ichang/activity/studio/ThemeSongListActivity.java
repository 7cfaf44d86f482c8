/*
 * Activity listing the songs of one theme passed in the "THEME" extra. initViews reads the theme
 * (finishing with a toast if it is missing) and builds a SongCardItem adapter over songs. In mode
 * 4 it also inflates a finish button labelled with the selected-song count. initData sets the
 * title by theme type and shows the description and poster. It then either fetches the theme
 * detail first or loads songs directly. loadSongs pages through "searchSongBySongList" 20 songs at
 * a time.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.PageNameProvider;
import com.iflytek.ichang.items.SongCardItem;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.util.ArrayList;
import java.util.List;

public class ThemeSongListActivity extends TitleBaseActivity implements PageNameProvider {

    @Override
    public final String getPageName() {
        return "G0015";
    }

    View loadingView;

    /** 初始化图片样式配置 */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(2130838460).showImageForEmptyUri(2130838460)
            .showImageOnFail(2130838460).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

    /**
     * Overwritten from the "MODE" extra in initViews; the value 4 turns on the finish-button flow,
     * and the mode is also passed to SongCardItem.
     */
    int mode = 32768;
    ThemeInfo theme = null;

    private ListView listView = null;
    private View headerView = null;

    ImageView posterView = null;
    TextView descView = null;

    ItemAdapter adapter = null;
    protected ListController loader = null;
    private ListHelper loadingManager = null;

    private ViewStub viewStub = null;

    private Dialog dialog2;

    private Button finishButton = null;
    List<Song> songs = new ArrayList<Song>();

    /**
     * Next page to request; -1, set by access$2800, makes non-refresh loads return early.
     */
    int page = 1;

    static void access$1800(ThemeSongListActivity activity, boolean refresh) {
        activity.loadSongs(refresh);
    }

    // marks songs that are already picked
    static void access$1900(List list) {
        // Sets isSelected to true for each song the application reports as selected by uuid; it
        // never clears the flag.
        for (Song song : (List<Song>) list) {
            if (IchangApplication.getInstance().isSongSelected(song.uuid)) {
                song.isSelected = true;
            }
        }
    }

    // no more pages to load
    static int access$2800(ThemeSongListActivity activity) {
        activity.page = -1;
        return -1;
    }

    /**
     * Despite its name, this only forwards its flag to loadSongs.
     */
    final void setLoadingState(boolean refresh) {
        loadSongs(refresh);
    }

    static void filterSongs(List<Song> list) {
        access$1900(list);
    }

    static void showNoData(ThemeSongListActivity activity) {
        access$2800(activity);
    }

    public static void start(Context context, int mode, ThemeInfo theme) {
        Intent intent = new Intent(context, ThemeSongListActivity.class);
        intent.putExtra("MODE", mode);
        intent.putExtra("THEME", theme);
        context.startActivity(intent);
    }

    @Override
    protected final int getLayoutResId() {
        return 2130903173;
    }

    @Override
    protected final void initViews() {
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("THEME")) {
            this.theme = (ThemeInfo) getIntent().getExtras().getSerializable("THEME");
        }
        // Without a theme the activity finishes early; initData returns early on the same null
        // check.
        if (this.theme == null) {
            ToastUtils.a("输入主题信息错误！");
            finish();
            return;
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("MODE")) {
            this.mode = getIntent().getExtras().getInt("MODE");
        }
        rightButton.setBackgroundResource(2130837856);
        listView = (ListView) findViewById(R.id.list_song);
        viewStub = (ViewStub) findViewById(R.id.view_no_net);
        loadingView = findViewById(R.id.layout_loading);

        headerView = LayoutInflater.from(this).inflate(2130903520, null);
        descView = (TextView) headerView.findViewById(R.id.txt_desc);
        posterView = (ImageView) headerView.findViewById(R.id.img_poster);

        adapter = new ItemAdapter(this, songs);
        adapter.registerItem(SongCardItem.class, Integer.valueOf(mode), Boolean.valueOf(false), Boolean.valueOf(true),
                new ThemeSongSelectListener(this));
        loadingManager = new ListHelper(new ThemeSongListLoadListener(this));
        loader = loadingManager.a(listView, adapter);
        loader.a(new ThemeSongListReloadClickListener(this));
        listView.setSelector(new ColorDrawable(0x00000000));
        // Only "normal" themes get the header carrying the description and poster.
        if ("normal".equals(theme.type)) {
            listView.addHeaderView(headerView);
        }
        listView.setAdapter(adapter);

        // In mode 4 the ViewStub is inflated and finishButton is found in it; initListeners uses
        // finishButton under the same mode check.
        if (mode == 4) {
            viewStub.inflate();
            finishButton = (Button) findViewById(R.id.btn_action);
            updateFinishButton();// 更新"完成"按钮的显示状态
        }
    }

    /** 获取主题的uuid */
    public final String getThemeUuid() {
        return theme != null ? theme.uuid : null;
    }

    final void updateFinishButton() {
        int selectedCount = IchangApplication.getInstance().getSongCount();
        // With 0 selected the label is plain "完成" (done) on a flat colour; otherwise the count is
        // appended on a drawable background, so 3 songs give "完成（3）".
        if (selectedCount == 0) {
            finishButton.setText(String.format("完成", selectedCount));
            finishButton.setBackgroundColor(getResources().getColor(2131296400));
        } else {
            finishButton.setText(String.format("完成（%d）", selectedCount));
            finishButton.setBackgroundDrawable(getResources().getDrawable(2130837611));
        }
    }

    @Override
    protected final void initData() {
        if (theme == null) {
            return;
        }
        if ("normal".equals(theme.type)) {
            if (theme.name != null) {
                setTitleText(theme.name);
            } else {
                setTitleText("");
            }
            rightButton.setVisibility(View.VISIBLE);
        } else if ("activity".equals(theme.type)) {
            setTitleText("唱歌");
            rightButton.setVisibility(View.GONE);
        }

        // StringUtils.a(desc) hides the description view, but its text is still set below.
        if (StringUtils.a(theme.desc)) {
            descView.setVisibility(View.GONE);
        }
        descView.setText(theme.desc);

        if (theme.poster != null) {
            ImageLoader.getInstance().displayImage(theme.poster, posterView, displayOptions);
        }

        // If the name or description is missing, a "showSongListDetail" request for the uuid goes
        // to ThemeDetailResultCallback instead of a song load; otherwise the first page loads at
        // once with refresh true.
        if (theme.name == null || theme.desc == null) {
            loadingView.setVisibility(View.VISIBLE);
            ApiRequest request = new ApiRequest("showSongListDetail");
            request.putString("uuid", theme.uuid);
            request.setEncrypted(true);
            HttpRequestManager.sendRequest(context, request, new ThemeDetailResultCallback(this));
        } else {
            loadSongs(true);
        }
    }

    @Override
    protected final void initListeners() {
        if (mode == 4) {
            finishButton.setOnClickListener(new ThemeSongEditClickListener(this));
        }
        rightButton.setOnClickListener(new ThemeSongSearchClickListener(this));
    }

    private void loadSongs(boolean refresh) {
        if (refresh) {
            // A refresh shows loadingView only while dialog2 is null, and it skips the loader and
            // end-of-list checks used for paging.
            if (this.dialog2 == null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        } else {
            // Paging loads stop when loader.d() is true or page is -1, so no request goes out
            // after the last page.
            if (loader.d() || page == -1) {
                return;
            }
            loader.a(LoadState.load);
        }
        ApiRequest request = new ApiRequest("searchSongBySongList");
        request.putStringArray("songListUUIDs", new String[] { theme.uuid });
        request.putInt("page", page);
        request.putInt("limit", 20);
        // As in ThemeListActivity, only the page 1 request is encrypted.
        request.setEncrypted((page == 1));
        HttpRequestManager.sendRequestWithExtra(this, request, null, new ThemeSongListResultCallback(this));
    }

    @Override
    public void onBackPressed() {
        // Logs "FLDG_03" before the normal back handling.
        Analytics.a("FLDG_03");
        super.onBackPressed();
    }
}
