/*
 * Shows the signed-in user's follow list as a tappable list, opened either to chat with a followed
 * user (mode 0) or to pick one and hand it back to the caller (mode 1). The mode travels as the
 * "mode" intent extra and doubles as the request code, so a pick result arrives with request code
 * 1. onCreate reads the mode before calling super.onCreate, so the field is already set for any
 * setup the base class runs. initViews and initListeners show and wire the add button only in mode
 * 0, and initData builds the adapter over the shared follows list and sends the first request.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.activity.find.FindFriendsActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.FollowUserInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.items.FollowUserItem;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyCarePersonActivity extends TitleBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static void start(Context context) {
		// Mode 0 opens the list for chatting; from an Activity it is started for result with
		// request code 0.
		startWithMode(context, 0);
	}

	public static void startWithMode(Context context,int mode) {
		Intent intent = new Intent(context, MyCarePersonActivity.class);
		intent.putExtra("mode", mode);
		// Only an Activity can start for result; any other context just starts the screen, and no
		// result comes back.
		if(context instanceof Activity) {
			((Activity)context).startActivityForResult(intent, mode);
		} else {
			context.startActivity(intent);
		}
	}

	public static void startFromFragment(Fragment fragment) {
		// Does nothing when the fragment is null or detached; the result reaches the fragment with
		// request code 1.
		if(fragment != null && fragment.getActivity() != null) {
			Intent intent = new Intent(fragment.getActivity(), MyCarePersonActivity.class);
			intent.putExtra("mode", 1);
			fragment.startActivityForResult(intent, 1);
		}
	}

	/**
	 * Removes the first Migu user found in the list.
	 */
	static void removeMiguUser(List list) {
		// When StringUtils.isEmpty reports the list empty, nothing is iterated.
		if (StringUtils.isEmpty(list))
			return;
		// Stops at the first match, so a second Migu entry stays in the list; the cast needs every
		// element checked to be a FollowUserInfo.
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			if (UserManager.isMiguUser(((FollowUserInfo) iterator.next()).uid)) {
				iterator.remove();
				return;
			}
		}
	}

	private ListView listView;
	/**
	 * Page number sent with each request; it starts at 1.
	 */
	int page = 1;
	List<FollowUserInfo> follows;
	ItemAdapter adapter;
	ListController stateView;
	int mode = 0;
	
	@Override
	protected void onCreate(Bundle b){
		mode = getIntent().getIntExtra("mode", 0);
		super.onCreate(b);
	}

	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_my_care_person;
	}

	@Override
	protected final void initViews() {
		listView = findViewByIdTyped(R.id.listView);
		setTitleText("\u8054\u7cfb\u4eba");
		if(mode == 0) {
			setRightButtonMargin(10);
			rightButton.setBackgroundResource(0);
			rightButton.setText("\u6dfb\u52a0");
		}
	}

	@Override
	protected final void initData() {
		follows = new ArrayList<FollowUserInfo>();
		adapter = new ItemAdapter(context, follows);
		adapter.registerItem(FollowUserItem.class);
		stateView = new ListHelper(new MyCareStateCallback(this)).attach(listView, adapter);
		stateView.setListener(new MyCareStateListener(this));
		listView.setAdapter(adapter);
		loadFollowList();
	}

	@Override
	protected final void initListeners() {
		listView.setOnItemClickListener(this);
		if(mode == 0) {
			rightButton.setOnClickListener(this);
		}
	}
	
	/**
	 * One callback instance serves every request and receives the activity.
	 */
	private ImmediateResultCallback responseListener = new MyCarePersonLoadCallback(this);
	final void loadFollowList() {
		// Skips while a request is in flight, so repeated calls cannot stack requests.
		if (!stateView.isLoading()) {
			stateView.setState(LoadState.load);
			ApiRequest request = new ApiRequest("listFollowUser");
			// The uid is left out when getMyUserInfo returns null.
			if(UserManager.getMyUserInfo() != null)
				request.putInt("uid", UserManager.getInstance().getCurUser().getId());
	        request.putInt("limit", 15);
	        request.putInt("page", page);
	        // Only the first page is encrypted: page 1 sets true, page 2 sets false.
	        request.setEncrypted(page == 1);
	        HttpRequestManager.sendRequest(context, request, responseListener);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == rightButton) {
			FindFriendsActivity.launch(context);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position indexes follows directly.
		FollowUserInfo info = follows.get(position);
		if(mode == 0) {
			// The uid is parsed with Integer.valueOf, so a non-numeric uid throws
			// NumberFormatException.
			UserChatActivity.startChat(context, new ImUserInfo(Integer.valueOf(info.uid), info.poster, info.nickname));
		} else if(mode == 1) {
			// The chosen entry goes back under "info" on this screen's own intent, the extra
			// MyFollowsListActivity reads in onActivityResult.
			setResult(RESULT_OK, getIntent().putExtra("info", info));
			finish();
		}
	}
}
