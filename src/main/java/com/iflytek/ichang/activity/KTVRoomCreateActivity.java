/*
 * Lets the user look up rooms by name, page through matching rooms, or create a new room. Each
 * edit of the search field resets page to 1 and then either clears the list or asks kRoomByName
 * whether a room with that name exists. showStatus turns the answer into a status line, a button
 * label and the hasMore flag, and the create button reads that flag: when it is set the button
 * fetches kRoomList results into the list, otherwise it runs an authority check before showing the
 * room tag picker. The RoomAdapter and the stateView are created together on the first list
 * result, and the state helpers skip stateView until then.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.adapter.RoomAdapter;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.controller.KRoomAuthorityManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ichang.views.LoadStateDrawer;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.util.List;

public class KTVRoomCreateActivity extends TitleBaseActivity {

	ClearEditText searchEdit;
	Button createButton;
	TextView emptyHint;
	TextView statusText;
	private ListView roomListView;
	ListController stateView;
	RoomAdapter roomAdapter;

	String keyword;
	KRoomAuthorityManager authorityManager;
	int page = 1;
	boolean hasMore = false;

	public static void register() {
		// FLAG_ACTIVITY_SINGLE_TOP means an instance already at the top receives the intent
		// instead of a new one being created.
		ActivityStack.getInstance().startTopActivity(KTVRoomCreateActivity.class, Intent.FLAG_ACTIVITY_SINGLE_TOP);
	}

	@Override
	protected final int getLayoutResId() {
		return R.layout.act_ktv_create_room;
	}

	@Override
	protected final void initViews() {
		this.setTitle(R.string.ktv_create_room);
		searchEdit = (ClearEditText) this.findViewById(R.id.searchEdit);
		createButton = (Button) this.findViewById(R.id.createBtn);
		emptyHint = (TextView) this.findViewById(R.id.emptyHint);
		statusText = (TextView) this.findViewById(R.id.statusText);
		roomListView = (ListView) this.findViewById(R.id.roomListView);
	}

	@Override
	protected final void initData() {
		this.addExcludedView(searchEdit);
		searchEdit.setFilters(new InputFilter[] { ViewUtils.createInputFilter() });
	}

	@Override
	protected final void initListeners() {
		this.createButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// hasMore is cleared before the search, so the next tap takes the create branch
				// unless a new name query sets it again.
				if (hasMore) {
					hasMore = false;
					showLoading();
					searchRooms(keyword);
				} else {
					// Without a pending search, creating a room first goes through the authority
					// manager, and only its callback opens the tag picker.
					getAuthorityManager().tryPlayKTV(UserInfo.KBGModioType.CREATE_ROOM, null,
							new KRoomAuthorityCallback(false, KTVRoomCreateActivity.this) {
						@Override
						public void execute(Activity context, KTVSession session) {
							KTVRoomTagSelectBottomDlg bottomDlg = new KTVRoomTagSelectBottomDlg(context);
							bottomDlg.show(context.getWindow());
						}
					});
				}
			}
		});
		this.emptyHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEdit.requestFocus();
			}
		});
		this.roomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are read through the AdapterView, and anything that is not a KRoom is
				// ignored.
				Object item = parent.getItemAtPosition(position);
				if (item instanceof KRoom) {
					KRoom room = (KRoom) item;
					// The tapped room becomes a UserInfo and opens an audio session.
					UserInfo userInfo = UserInfo.fromKRoom(room);
					KTVSession.startSession(KTVRoomCreateActivity.this, userInfo, null, 
							KTVSession.LIVE_TYPE_AUDIO);
				}
			}
		});
		this.searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit trims the text and restarts from page 1; input made only of spaces
				// trims to empty and clears the list like an empty field.
				keyword = s.toString().trim();
				page = 1;
				if (keyword.length() == 0) {
					clearRooms();
				} else {
					queryRoomByName(keyword);
				}
			}
		});
	}

	/** 按名称查询的结果：切换提示文字、按钮文字和“继续”状态 */
	private void showStatus(boolean noMatch) {
		if (emptyHint.getVisibility() == View.VISIBLE) {
			emptyHint.setVisibility(View.GONE);
		}
		// Counts the rooms currently listed, or 0 before any list result has created the adapter.
		int count = roomAdapter == null ? 0 : roomAdapter.getCount();
		// A null reply from the name query means no match: hasMore is cleared and the button gets
		// its create label. Any match sets hasMore and labels the button to continue.
		if (noMatch) {
			statusText.setText(2131230987);
			hasMore = false;
			createButton.setText(2131230849);
		} else {
			statusText.setText(String.format(getString(2131230988), Integer.valueOf(count)));
			hasMore = true;
			createButton.setText("继续");
		}
		// The status line hidden by clearRooms is shown again here.
		if (View.GONE == statusText.getVisibility()) {
			statusText.setVisibility(View.VISIBLE);
		}
	}

	private void queryRoomByName(String name) {
		ApiRequest request = new ApiRequest("kRoomByName");
		request.putString("name", name);
		HttpRequestManager.sendRequest(context, request, new SimpleHttpResponseHandler<KRoom>() {
			@Override
			public void onResponse(boolean isCache, KRoom response) {
				// Only a reply reaches showStatus; with no error handler here, a failed query
				// leaves the status as it was.
				showStatus(response == null);
			}
		});
	}

	/**
	 * Uses the current page and keyword, 10 rooms per page; page 1 replaces the list, later pages
	 * append.
	 */
	private void searchRooms(String key) {
		ApiRequest request = new ApiRequest("kRoomList");
		request.putString("key", key);
		request.putInt("page", page);
		request.putInt("limit", 10);
		HttpRequestManager.sendRequest(IchangApplication.getInstance().getApplicationContext(), request, "kRoomList",
				new SimpleHttpResponseHandler<List<KRoom>>() {
			@Override
			public void onResponse(boolean isCache, List<KRoom> response) {
				// A null or empty reply is treated as the end of results.
				if (response != null && !response.isEmpty()) {
					if (page == 1) {
						showRooms(response);
					} else {
						appendRooms(response);
					}
					// The rows are placed before this call, so the count passed on includes them;
					// a first page of 10 rooms reports page 1 with 10 rows.
					finishLoad();
				} else {
					finishLoadAll();
				}
			}

			@Override
			public void onErrorResponse(ApiError error) {
				showLoadError();
			}
		});
	}

	/** 权限管理对象按需创建 */
	private KRoomAuthorityManager getAuthorityManager() {
		// Created on the first create tap and reused afterwards.
		if (authorityManager == null) {
			authorityManager = new KRoomAuthorityManager();
		}
		return authorityManager;
	}

	private void finishLoad() {
		// stateView is null until the first non-empty result, so calls before then do nothing.
		if (stateView != null) {
			stateView.onLoadFinished(false, page, roomAdapter == null ? 0 : roomAdapter.getCount(), null);
		}
	}

	private void showLoadError() {
		if (stateView != null) {
			stateView.setState(LoadState.error);
		}
	}

	private void showLoading() {
		// Skips setting the loading state again while a load is already shown.
		if (stateView != null && !stateView.isLoading()) {
			stateView.setState(LoadState.load);
		}
	}

	private void finishLoadAll() {
		if (stateView != null) {
			stateView.onLoadFinished(true, page, roomAdapter == null ? 0 : roomAdapter.getCount(), null);
		}
	}

	/** 清空列表并回到初始提示 */
	private void clearRooms() {
		// Hides the status, empties any adapter and shows the empty hint again, the layout used
		// for an empty search field.
		if (statusText.getVisibility() == View.VISIBLE) {
			statusText.setVisibility(View.GONE);
		}
		if (roomAdapter != null) {
			roomAdapter.clear();
		}
		if (View.GONE == emptyHint.getVisibility()) {
			emptyHint.setVisibility(View.VISIBLE);
		}
	}

	private LoadStateDrawer createStateListener() {
		return new LoadStateDrawer() {
			@Override
			public int getNoContentImageResId() {
				return R.drawable.ico_party;
			}

			@Override
			public String getNoContentMessage() {
				return "暂无聚会";
			}
		};
	}

	/**
	 * The first result creates the adapter and its ListHelper together, which is when stateView
	 * first exists; later first-page results replace the rooms in the same adapter.
	 */
	protected final void showRooms(List<KRoom> data) {
		if (roomAdapter == null) {
			roomAdapter = new RoomAdapter(context, data);
			stateView = new ListHelper(createStateListener()).attach(roomListView, roomAdapter);
			roomListView.setAdapter(roomAdapter);
		} else {
			roomAdapter.replaceRooms(data);
		}
	}

	/**
	 * appendRooms also creates the adapter when none exists yet, so a later-page result arriving
	 * first still gets a list.
	 */
	protected final void appendRooms(List<KRoom> data) {
		if (roomAdapter == null) {
			roomAdapter = new RoomAdapter(context, data);
			stateView = new ListHelper(createStateListener()).attach(roomListView, roomAdapter);
			roomListView.setAdapter(roomAdapter);
		} else {
			roomAdapter.addRooms(data);
		}
	}

}
