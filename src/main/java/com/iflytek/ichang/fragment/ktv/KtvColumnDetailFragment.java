/*
 * Shows one song column: its description and cover in a list header, with the column's songs
 * below, requested twenty rows at a time. initViews reads the KtvColumnEntity stored under the
 * "column" argument and wires ItemAdapter, ListHelper and ListController around the songs list.
 * initData fills the header and requests the first page. Later pages go through loadSongs(false),
 * which loadMoreSongs calls, and stop once setNoMorePages puts pageIndex at -1. Each reply is
 * handed to KtvColumnSongsCallback.
 */
package com.iflytek.ichang.fragment.ktv;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.ktv.KtvColumnEntity;
import com.iflytek.ichang.domain.ktv.KtvSongResourceEntity;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.ktv.KtvSongItem;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;

import java.util.ArrayList;
import java.util.List;

/**
 * KTV栏目详情页面
 */
public class KtvColumnDetailFragment extends BaseKtvFragment {
    /**
     * One placeholder covers loading, empty-URI and failed states. RGB_565 uses two bytes per
     * pixel instead of four for ARGB_8888, and IN_SAMPLE_INT decodes the cover scaled down by a
     * whole-number factor, both to cut memory.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ktv_cover_small) //
            .showImageForEmptyUri(R.drawable.ktv_cover_small) //
            .showImageOnFail(R.drawable.ktv_cover_small) //
            .cacheInMemory(true) //
            .cacheOnDisk(true) //
            .bitmapConfig(Bitmap.Config.RGB_565) //
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT) //
            .build();
    private KtvColumnEntity column = null;
    private ListView listView = null;
    private View headerView = null;
    private ImageView coverImage = null;
    private TextView descriptionText = null;
    ItemAdapter songAdapter = null;
    protected ListController pageLoader = null;
    private ListHelper loaderController = null;
    List<KtvSongResourceEntity> songs = new ArrayList<KtvSongResourceEntity>();
    /**
     * 1-based page number that loadSongs turns into the request's start offset.
     */
    int pageIndex = 1;

    // pageIndex 为 -1 表示已没有更多数据
    static int setNoMorePages(KtvColumnDetailFragment fragment) {
        fragment.pageIndex = -1;
        return -1;
    }

    static void loadMoreSongs(KtvColumnDetailFragment fragment) {
        // Takes the later-page path, so the isLoading and pageIndex == -1 guards decide whether a
        // request is sent at all.
        fragment.loadSongs(false);
    }

    public static Fragment newInstance(Bundle args) {
        KtvColumnDetailFragment fragment = new KtvColumnDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.ktv_column_detail_fragment;
    }

    @Override
    protected final void initViews() {
        Bundle args = getArguments();
        if (args != null) {
            // "column" is the same key that KtvDiangeFragment.openColumn puts in its bundle.
            column = (KtvColumnEntity) args.getSerializable("column");
        }
        if (column == null) {
            ToastUtils.show("歌单信息错误！");
            getActivity().finish();
        }
        listView = (ListView) findView(R.id.listView);
        headerView = getInflater().inflate(R.layout.ktv_column_detail_header, null);
        descriptionText = (TextView) headerView.findViewById(R.id.descriptionText);
        coverImage = (ImageView) headerView.findViewById(R.id.coverImage);

        songAdapter = new ItemAdapter(getHostContext(), songs);
        songAdapter.registerItem(KtvSongItem.class);
        loaderController = new ListHelper(new KtvColumnDetailListCallback(this));
        pageLoader = loaderController.attach(listView, songAdapter);
        pageLoader.setListener(new KtvColumnDetailLoadListener(this));
        // A fully transparent drawable (color 0) replaces the default row press highlight.
        listView.setSelector(new ColorDrawable(0));
        // The header is added before setAdapter because older ListView versions throw
        // IllegalStateException otherwise.
        listView.addHeaderView(headerView);
        listView.setAdapter(songAdapter);

    }

    @Override
    protected final void initListeners() {

    }

    @Override
    protected final void initData() {
        descriptionText.setText(column.columndesc);
        // GONE frees the description's space when the text is empty.
        if (StringUtils.isEmpty(column.columndesc)) {
            descriptionText.setVisibility(View.GONE);
        }

        // A null URL skips the load and leaves the ImageView as inflated. An empty string still
        // reaches displayImage, which shows the empty-URI placeholder.
        if (column.mobilebigpic != null) {
            ImageLoader.getInstance().displayImage(column.mobilebigpic, coverImage, displayOptions);
        }
        loadSongs(true);
    }

    private void loadSongs(boolean firstPage) {
        // The first page shows a loading message and skips the busy checks. Later pages use the
        // pager's load state instead.
        if (firstPage) {
            showLoading("正在加载，请稍后...");
        } else {
            /**
             * 加入防止滑动加载没走完之前再去加载
             */
            if (pageLoader.isLoading() || pageIndex == -1) {
                return;
            }
            pageLoader.setState(LoadState.load);
        }
        ApiRequest request = new ApiRequest("pluginGetSongsByClm", true);
        request.put("programno", column.columnno);
        // Offsets are 1-based with 20 rows per page. pageIndex 1 gives start 1, and pageIndex 3
        // gives (3-1)*20+1 = 41.
        request.put("start", (pageIndex - 1) * 20 + 1);
        request.put("count", 20);
        // No extra value is passed. The reply goes to KtvColumnSongsCallback, which holds this
        // fragment.
        HttpRequestManager.sendRequestWithExtra(getHostContext(), request, null, new KtvColumnSongsCallback(this));

    }
}
