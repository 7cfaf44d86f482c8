/*
 * Pages works into a list whose rows each hold a group of works, drawn by WorksCoverRowItem,
 * fetching 15 works per page from an endpoint picked by the addressType argument. initViews reads
 * addressType, mvTag and countUrlType, and initData builds the adapter and controller and then
 * requests the first page. initListeners points the hint view's no-network and no-songs retries at
 * the same click listener the footer uses. Replies go to ThreeWorksResponseListener, and helpers
 * share page, worksGroups, canLoad and the controller through package-private fields.
 */
package com.iflytek.ichang.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.iflytek.ichang.activity.HotTopicWorksActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.items.WorksCoverRowItem;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

public class ThreeWorksListFragment extends BaseFragment {

	private ListView listView; // 外围listView
	/**
	 * Each inner list becomes one adapter row.
	 */
	List<List<WorksInfo>> worksGroups = new ArrayList<List<WorksInfo>>();
	BaseHintView hintView;
	int page = 1;
	ItemAdapter adapter;
	ListController loadStateController;
	/**
	 * A public gate that loadPage checks; while it is false, no request is sent.
	 */
	public boolean canLoad = true;
	/**
	 * Expected values are "recommend", "topicHot" or "topicNew"; any other value makes loadPage
	 * send nothing.
	 */
	private String addressType; // 地址
	/**
	 * Used only for topicHot: "listHotTagMV" or "listRecommendTagMV" replaces the listMV command,
	 * and anything else keeps listMV.
	 */
	private String countUrlType;
	private String mvTag;

	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_three_list;
	}

	@Override
	protected final void initViews() {
		Bundle b = getArguments();
		if (b != null) {
			addressType = b.getString("addressType");
			mvTag = b.getString("mvTag");
			countUrlType = b.getString("countUrlType");
		}
		listView = ((ListView) findView(R.id.threeWorksListView));
		hintView = ((BaseHintView) findView(R.id.hintView));
		// Pushes the hint content 75dp down, converted to pixels for the screen density.
		hintView.setPadding(0, ViewUtils.dpToPx(75.0F), 0, 0);
		hintView.invalidate();
	}

	@Override
	protected final void initData() {
		adapter = new ItemAdapter(getHostContext(), worksGroups);
		adapter.registerItem(WorksCoverRowItem.class);
		loadStateController = new ListHelper(loadStateListener).attach(listView, adapter);
		loadStateController.setOnFooterClickListener(clickListener);
		listView.setAdapter(adapter);
		loadPage();
	}

	/**
	 * Created during construction despite its position, so it exists before initData passes it to
	 * ListHelper; the same holds for clickListener and responseCallback.
	 */
	private ActionListener loadStateListener = new ThreeWorksRetryListener(this);
	@Override
	protected final void initListeners() {
		hintView.setStateClickListener(HintState.NO_NETWORK, clickListener);
		hintView.setStateClickListener(HintState.NO_SONGS, clickListener);
	}

	public final void loadPage() {
		// The null check covers calls to this public method before initData has built the
		// controller.
		if ((loadStateController != null) && (!loadStateController.isLoading()) && (canLoad)) {
			// Only inside HotTopicWorksActivity is the controller switched to the loading state.
			if (getHostActivity() instanceof HotTopicWorksActivity) {
				loadStateController.setLoadState(LoadState.load);
			}
			if ("recommend".equals(addressType)) {
				ApiRequest request = new ApiRequest("listRecommendMV");
				request.putInt("limit", 15);
				request.putInt("page", page);
				// Only page 1 is sent encrypted.
				request.setEncrypted(page == 1);
				HttpRequestManager.sendRequestWithExtra(getHostContext(),
						request, false, responseCallback);
			} else if ("topicHot".equals(this.addressType)) {
				loadMvList(false);
			} else if ("topicNew".equals(this.addressType)) {
				loadMvList(true);
			}
		}
	}

	private View.OnClickListener clickListener = new ThreeWorksRetryClickListener(this);

	private ImmediateResultCallback responseCallback = new ThreeWorksResponseListener(this);
	/**
	 * When latest is true, the request sorts by createAt and always uses listMV; when it is false,
	 * it sorts by pop and may switch command by countUrlType. For example, topicHot with
	 * countUrlType "listHotTagMV" sends listHotTagMV with order=pop.
	 */
	private void loadMvList(boolean latest) {
		ApiRequest request = new ApiRequest("listMV");
		if ((!latest) && (countUrlType != null)) {
			if ("listHotTagMV".equals(countUrlType)) {
				request = new ApiRequest("listHotTagMV");
			} else if ("listRecommendTagMV".equals(countUrlType)) {
				request = new ApiRequest("listRecommendTagMV");
			}
		}
		request.putInt("limit", 15);
		request.putInt("page", page);
		request.putString("tag", mvTag);
		request.putString("order", latest ? "createAt" : "pop");
		request.setEncrypted(page == 1);
		HttpRequestManager.sendRequestWithExtra(getHostContext(), request, false, responseCallback);
	}
}
