/*
 * Lists room types from a kRoomTagList request and lets the user pick one in two modes. In create
 * mode, the name and chosen type go on to KTVRoomCreateCompleteActivity. In edit mode, a
 * kRoomUpdate request is sent for an existing room. initData sets editMode from whether a room
 * name was passed. Response listeners are built with this activity. The package-private handlers
 * below are not called from within this class. Selection marks are set directly on visible rows by
 * comparing each holder's shown name with a type key.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.RoomTypeAdapter;
import com.iflytek.ichang.adapter.RoomTypeViewHolder;
import com.iflytek.ichang.domain.KRoomTypePair;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

/**
 * 选择K歌房类型
 */
public class KTVRoomCreateSelectRoomTypeActivity extends TitleBaseActivity {
	
	PullToRefreshListView listContainer;
	ListView listView;
	ListController statusView;
	RelativeLayout footerView;
	ImageView footerIcon;
	TextView footerText;
	Button retryButton;
	RoomTypeAdapter roomTypeAdapter;
	/**
	 * Set to 1 on each load and passed to statusView with the load outcome.
	 */
	int page=0;
	String roomName;
	String roomId;
	/**
	 * In edit mode this holds the room's current type key; it is compared with keys when marking
	 * and before sending an update.
	 */
	String roomDesc;
	KRoomTypePair selectedType;
	public static void start(String name){
		Bundle bundle = new Bundle();
		bundle.putString("kroomName",name );
		ActivityStack.getInstance().startTopActivityAndFinish(KTVRoomCreateSelectRoomTypeActivity.class, false, bundle, new int[]{Intent.FLAG_ACTIVITY_SINGLE_TOP});
	}
	/**
	 * No name is passed, which puts the screen in edit mode; the result comes back under request
	 * code 2.
	 */
	public static void startForUpdate(Activity context, String roomId, String roomDesc){
		Bundle bundle = new Bundle();
		bundle.putString("kroomId", roomId);
		bundle.putString("kroomDesc", roomDesc);
		ActivityStack.getInstance().startActivityForResult(context,KTVRoomCreateSelectRoomTypeActivity.class, bundle , 2 ,new int[]{Intent.FLAG_ACTIVITY_SINGLE_TOP});
	}
	boolean editMode = false;
	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_ktv_room_create_select_type;
	}

	@Override
	protected final void initViews() {
		listContainer = (PullToRefreshListView) findViewById(R.id.list_container);
		listView = (ListView) listContainer.i();
		footerView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.base_list_footer, null);
		footerIcon = (ImageView)footerView.findViewById(R.id.footer_icon);
		footerText = (TextView)footerView.findViewById(R.id.footer_text);
		retryButton = (Button)footerView.findViewById(R.id.refresh_button);
	}

	@Override
	protected final void initData() {
		setTitle(R.string.ktv_room_selecte_room_type);
		rightButton.setVisibility(View.GONE);
		setRightButtonMargin(10);
		roomName = getIntent().getExtras().getString("kroomName");
		roomId = getIntent().getExtras().getString("kroomId");
		roomDesc = getIntent().getExtras().getString("kroomDesc");
		// A missing "kroomName" extra is what selects edit mode.
		if(roomName == null){
			editMode = true;
		}else{
			editMode = false;
		}
		
	}

	@Override
	protected final void initListeners() {
		listContainer.b(false);
		// The type list is requested as soon as listeners are set up.
		loadRoomTypes();
	}

	// Marks the chosen type, then either updates the existing room or continues the creation flow
	void onRoomTypeSelected(KRoomTypePair roomType) {
		roomType.selected = true;
		selectedType = roomType;
		roomTypeAdapter.setSelectedType(roomType);
		// Only rows currently attached to the ListView are updated here. Rows that scroll in later
		// take their state from roomTypeAdapter.setSelectedType.
		for (int i = 0; i < listView.getChildCount(); ++i) {
			Object adapterTag = listView.getChildAt(i).getTag();
			if (adapterTag != null) {
				RoomTypeViewHolder holder = (RoomTypeViewHolder) adapterTag;
				String name = (String) holder.nameView.getText();
				if (!TextUtils.isEmpty(name) && name.equals(roomType.key)) {
					if (roomType.selected) {
						holder.selectedMark.setVisibility(View.VISIBLE);
					} else {
						holder.selectedMark.setVisibility(View.GONE);
					}
				} else {
					holder.selectedMark.setVisibility(View.GONE);
				}
			}
		}
		if (editMode) {
			// Choosing the room's current type sends nothing and returns RESULT_CANCELED; any
			// other type sends an update with the type attached to the request.
			if (!selectedType.key.equals(roomDesc)) {
				KRoomTypePair type = selectedType;
				showMessageDialog(null, true, null);
				String token = UserManager.getInstance().getCurUser().getToken();
				int uid = UserManager.getInstance().getCurUser().getId();
				ApiRequest request = new ApiRequest("kRoomUpdate");
				request.putString("kRoomId", roomId);
				request.putString("token", token);
				request.putInt("uid", uid);
				request.putStringArray("tag", new String[] { type.value });
				HttpRequestManager.sendRequest(context, request, type, new RoomTypeUpdateResponseListener(this));
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}
		} else if (selectedType != null) {
			// In create mode the selection moves straight on to the final creation screen.
			KTVRoomCreateCompleteActivity.start(roomName, selectedType);
		} else {
			ToastUtils.show(2131231053);
		}
	}

	/**
	 * Replaces the adapter's list, while onMoreRoomTypesLoaded appends to it. Both create the
	 * adapter on first use.
	 */
	void onRoomTypesLoaded(List<KRoomTypePair> pairList) {
		if (roomTypeAdapter == null) {
			setupAdapter(pairList);
		} else {
			roomTypeAdapter.setList(pairList);
		}
		highlightCurrentType();
	}

	void onMoreRoomTypesLoaded(List<KRoomTypePair> pairList) {
		if (roomTypeAdapter == null) {
			setupAdapter(pairList);
		} else {
			roomTypeAdapter.addList(pairList);
		}
		highlightCurrentType();
	}

	// In edit mode, marks the chosen type or else the room's current one
	private void highlightCurrentType() {
		if (editMode) {
			if (selectedType != null) {
				selectRoomType(selectedType.key);
			} else {
				selectRoomType(roomDesc);
			}
		}
	}

	void notifyLoadSucceeded() {
		if (statusView != null) {
			// Reports a count of 0 while no adapter exists.
			statusView.onLoadComplete(true, page, roomTypeAdapter == null ? 0 : roomTypeAdapter.getCount(), null);
		}
	}

	void showNoMoreFooter() {
		footerIcon.setImageResource(2130838258);
		footerText.setText(2131230976);
		// The "no more" footer hides the retry button that showRetryFooter may have set up.
		retryButton.setVisibility(View.GONE);
		listContainer.a(footerView);
	}

	void notifyLoadFailed() {
		if (statusView != null) {
			statusView.onLoadComplete(false, page, roomTypeAdapter == null ? 0 : roomTypeAdapter.getCount(), null);
		}
	}

	void showRetryFooter() {
		footerIcon.setImageResource(2130838260);
		footerText.setText(2131231074);
		// A new retry listener is attached each time the retry footer is shown.
		retryButton.setOnClickListener(new RoomTypeRetryClickListener(this));
		listContainer.a(footerView);
	}

	void showErrorState() {
		if (statusView != null) {
			statusView.setLoadState(LoadState.error);
		}
	}

	private void selectRoomType(String tagId) {
		// An empty key returns at once, so a room with no current type gets no mark.
		if (StringUtils.isEmpty(tagId)) {
			return;
		}

		String name = null;
		// This local variable shadows the field. The field is filled only when it is still null,
		// so an earlier user choice is not overwritten.
		KRoomTypePair selectedType = roomTypeAdapter.getTypeByKey(tagId);
		
		if(this.selectedType == null) {
			this.selectedType = selectedType;
		}

		for (int i = 0; i < listView.getChildCount(); ++i) {
			View childView = listView.getChildAt(i);
			Object adapterTag = childView.getTag();
			if (adapterTag != null) {
				RoomTypeViewHolder holder = (RoomTypeViewHolder) adapterTag;
				name = (String) holder.nameView.getText();
				if (!TextUtils.isEmpty(name) && name.equals(tagId)) {
					holder.selectedMark.setVisibility(View.VISIBLE);
				} else {
					holder.selectedMark.setVisibility(View.GONE);
				}
			}
		}
	}

	final void loadRoomTypes(){
        showMessageDialog(null, true,null);
		// Always requests page 1 with a limit of 100, so one response holds the full list shown.
		page = 1;
		ApiRequest request = new ApiRequest("kRoomTagList");
		request.putInt("page", page);
		request.putInt("limit", 100);
		HttpRequestManager.sendRequest(context, request, new RoomTypeListResponseListener(this));
	}

	private void setupAdapter(List<KRoomTypePair> pairList) {
		// RoomTypeSelectedListener receives this activity for handling row choices.
		roomTypeAdapter = new RoomTypeAdapter(context,pairList,new RoomTypeSelectedListener(this));
		listView.setAdapter(roomTypeAdapter);
	}
}
