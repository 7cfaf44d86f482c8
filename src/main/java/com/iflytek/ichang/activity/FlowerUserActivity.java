/*
 * Lists the users who sent flowers, 20 per request, either for a work (type 0, queried by mvid) or
 * for a feed post (type 1, queried by did). getLayoutResId reads uuid, the flower count and type
 * from the intent. initData builds the adapter and the ListHelper-bound loadMoreController, then
 * calls loadFlowers for the first page. The two types use different APIs and response listeners,
 * and tapping a row opens that sender's personal center.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.FlowerUserList;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.FlowerUserItem;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 送花用户列表页面
 */
public class FlowerUserActivity extends TitleBaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Holds an mvid or a did, depending on type.
	 */
	private String uuid;
	private long flowerCount;
	private ListView listView;
	int page = 1;
	List<FlowerUserList> flowerUsers;
	ItemAdapter adapter;
	ListController loadMoreController;
	/**
	 * start leaves this at 0; startWithType sets it to 1.
	 */
	private int type = 0;// 0=按作品mvid查询，1=按动态did查询

	@Override
	protected final int getLayoutResId() {
		uuid = getIntent().getStringExtra("uuid");
		flowerCount = getIntent().getLongExtra("flowerCount", 0);
		type = getIntent().getIntExtra("type", 0);
		return R.layout.activity_flower_user;
	}

	public static void start(Context context, String uuid, long flowCount) {
		Intent intent = new Intent(context, FlowerUserActivity.class);
		intent.putExtra("uuid", uuid);
		intent.putExtra("flowerCount", flowCount);
		context.startActivity(intent);
	}

	public static void startWithType(Context context, String uuid, long flowCount) {
		Intent intent = new Intent(context, FlowerUserActivity.class);
		intent.putExtra("uuid", uuid);
		intent.putExtra("flowerCount", flowCount);
		intent.putExtra("type", 1);
		context.startActivity(intent);
	}

	@Override
	protected final void initViews() {
		listView = (ListView) findViewByIdTyped(R.id.listView);
	}

	@Override
	protected final void initData() {
		// The count in the title comes from the intent extra, not from the loaded list, and is 0
		// when the extra is missing.
		setTitleText("已收到" + flowerCount + "朵鲜花");
		flowerUsers = new ArrayList<FlowerUserList>();
		adapter = new ItemAdapter(context, flowerUsers);
		adapter.registerItem(FlowerUserItem.class);
		loadMoreController = new ListHelper(new FlowerUserRetryListener(FlowerUserActivity.this)).bind(listView, adapter);
		loadMoreController.setListener(new FlowerUserRetryClickListener(FlowerUserActivity.this));
		listView.setAdapter(adapter);
		loadFlowers();
	}

	/**
	 * Both branches skip while loadMoreController reports a load in progress, and page is sent as
	 * it stands, starting at 1. A type other than 0 or 1 sends nothing.
	 */
	final void loadFlowers() {

		if (type == 0) {
			if (!loadMoreController.isLoading()) {
				loadMoreController.setState(LoadState.load);
				ApiRequest request = new ApiRequest("flowerListGroupByUser");
				request.putString("mvid", uuid);
				request.putInt("limit", 20);
				request.putInt("page", page);
				HttpRequestManager.sendRequest(context, request, new FlowerUserLoadMoreResultListener(this));
			}
		} else if (1 == type) {
			if (!loadMoreController.isLoading()) {
				loadMoreController.setState(LoadState.load);
				ApiRequest request = new ApiRequest(ApiUrls.dynamicFlowerStatApi);
				request.putString("did", uuid);
				request.putInt("limit", 20);
				request.putInt("page", page);
				HttpRequestManager.sendRequest(context, request, new FlowerUserListResultListener(this));
			}
		}
	}

	@Override
	protected final void initListeners() {
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes flowerUsers directly, and the row's from field is passed to
		// PersonCenterActivity.
		PersonCenterActivity.start(context, flowerUsers.get(position).from);
	}
}
