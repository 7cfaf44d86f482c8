package com.iflytek.ichang.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.ActDetailActivity;
import com.iflytek.ichang.activity.TitleWebActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ichang.domain.ActivityInfo;
import com.iflytek.ichang.domain.BannerInfo;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ReportApi;
import com.iflytek.ichang.utils.JsonUtils;
import com.zendarel.voiceads.nativead.NativeAdLoader;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ichang.views.gallery.RadioIndicatorView;
import com.iflytek.ichang.views.gallery.SweetCircularView;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;
import com.zendarel.voiceads.NativeADDataRef;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommend tab of the home page: a looping banner over a list made of the entry row, the picked
 * covers, the country rank, the 24-hour hot list and the hot topics, each section with its "more"
 * row. The list comes from the homepage request, the banner from listBanner.
 */
public class RecommendFragment extends BaseFragment {
    private static final String BANNER_AD_UNIT_ID = "BANNER_AD_ID_PLACEHOLDER";

    /** Row layout of the entry buttons at the top of the list. */
    private static final int ENTRY_ROW_LAYOUT = 2130903468;

    PullToRefreshListView pullToRefreshList;
    ListView listView;
    /** Banner header of the list. */
    View bannerView;
    SweetCircularView gallery;
    RadioIndicatorView bannerIndicator;
    /** Pages of the banner: BannerInfo and at most one NativeADDataRef. */
    RecommendItemAdapter galleryListener;
    NativeADDataRef nativeAdData;
    ItemAdapter adapter;
    ListController loadingHelper;
    /** What the list shows: tags, then dataList. */
    final List<Object> items = new ArrayList<Object>();
    /** Rows built from the last homepage reply. */
    final List<Object> dataList = new ArrayList<Object>();
    /** Rows always shown above the data: the entry buttons. */
    final List<Object> tags = new ArrayList<Object>();

    /** The entry-buttons row, drawn by HomeEntryItem. */
    static final class EntryRow implements ItemData {
        @Override
        public int getViewId() {
            return ENTRY_ROW_LAYOUT;
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_pull_listview;
    }

    @Override
    protected final void initViews() {
        pullToRefreshList = findView(R.id.refresh_list);
        listView = pullToRefreshList.getRefreshableView();
        bannerView = LayoutInflater.from(getHostContext()).inflate(R.layout.recommend_banner_header, listView, false);
        gallery = (SweetCircularView) bannerView.findViewById(R.id.banner_gallery);
        bannerIndicator = (RadioIndicatorView) bannerView.findViewById(R.id.banner_indicator);
        listView.addHeaderView(bannerView, null, false);
    }

    @Override
    protected final void initData() {
        tags.clear();
        tags.add(new EntryRow());
        loadingHelper = new ListHelper(new RecommendEmptyListener(this)).bind(listView, null);
        loadingHelper.setOnFooterClickListener(new RecommendRetryClickListener(this));
        loadingHelper.setState(LoadState.load);
        // The adapters and the first loads are set up once the list is laid out.
        listView.post(new RecommendSetupTask(this));
    }

    @Override
    protected final void initListeners() {
        pullToRefreshList.a(new RecommendRefreshListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (gallery != null && galleryListener != null && galleryListener.getCount() > 1) {
            gallery.startAutoPlay(5000L, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (gallery != null) {
            gallery.stopAutoPlay();
        }
    }

    /** Gives the banner its pages adapter and indicator. */
    final void setupGallery() {
        galleryListener = new RecommendItemAdapter(this, (byte) 0);
        gallery.setAdapter(galleryListener);
        gallery.setOnGallerySelectListener(new RecommendGalleryListener(this));
        bannerIndicator.setCount(0);
    }

    final void loadBanners() {
        ApiRequest request = new ApiRequest(ApiUrls.listBannerApi);
        HttpRequestManager.sendRequest(getHostContext(), request, new RecommendBannerCallback(this));
        // The banner ad: whichever of the two answers comes second puts it in slot 1.
        new NativeAdLoader(getHostContext(), BANNER_AD_UNIT_ID, new RecommendAdListener(this)).requestAds(1);
    }

    /** Requests the homepage lists; the rows are built off the main thread. */
    final void loadData() {
        if (items.isEmpty()) {
            loadingHelper.setState(LoadState.load);
        }
        ApiRequest request = new ApiRequest(ApiUrls.homepageApi);
        HttpRequestManager.sendRequestWithListener(getHostContext(), request, new RecommendLoadListener(this),
                new RecommendUiCallback(this));
    }

    /** The banner request is over (the banner keeps its old pages on failure). */
    final void hideLoading() {
        pullToRefreshList.o();
        if (galleryListener.getCount() > 1) {
            gallery.startAutoPlay(5000L, true);
        }
    }

    /**
     * Reloads banner and lists; with autoPlay the list is also brought back to its top.
     */
    public final void refresh(boolean autoPlay) {
        if (autoPlay) {
            scrollToTop();
        }
        loadBanners();
        loadData();
    }

    public final void scrollToTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    View.OnClickListener createBannerClickListener(int index, BannerInfo banner) {
        return new RecommendBannerClickListener(this, index, banner);
    }

    View.OnClickListener createRecommendMoreListener() {
        return new RecommendMoreClickListener(this);
    }

    View.OnClickListener createCountryMoreListener() {
        return new RecommendCoversClickListener(this);
    }

    View.OnClickListener createHotMoreListener() {
        return new RecommendHotViewClickListener(this);
    }

    View.OnClickListener createTagMoreListener() {
        return new RecommendTopicClickListener(this);
    }

    /**
     * Opens what a banner points at: a web page ("wap": info holds name and wapUrl) or an
     * activity ("activity" and "invite": info holds the activity).
     */
    final void onBannerClicked(int index, BannerInfo banner) {
        ReportApi.reportBannerOrder(banner.uuid, banner.bannerType, index + 1);
        if ("wap".equals(banner.bannerType)) {
            try {
                JSONObject info = new JSONObject(banner.info);
                TitleWebActivity.start(getHostContext(), info.optString("wapUrl"), info.optString("name"));
            } catch (JSONException e) {
                // a banner without readable info opens nothing
            }
        } else if ("activity".equals(banner.bannerType) || "invite".equals(banner.bannerType)) {
            ActivityInfo activity = JsonUtils.fromJson(banner.info, ActivityInfo.class);
            if (activity != null) {
                ActDetailActivity.open(activity);
                ReportApi.reportActivityClick(activity.uuid, activity.name, "banner");
            }
        }
    }
}
