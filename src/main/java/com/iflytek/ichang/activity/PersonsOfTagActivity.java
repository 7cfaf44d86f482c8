/*
 * Shows the users who took part in a tag as a paged list, requesting listMVUser with the tag from
 * the intent, 15 users per page. The ListHelper-attached controller blocks overlapping loads, and
 * results go to PersonsOfTagListCallback, held in userCallback. The retry and reload listeners
 * receive the activity so they can call loadUsers again. Tapping a row opens that user's personal
 * center.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.items.UserCardItem;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题下的参与用户列表
 * 
 */
public class PersonsOfTagActivity extends TitleBaseActivity implements AdapterView.OnItemClickListener {
	private TextView tagTitle;
	ListController pageLoader;
	ItemAdapter adapter;
	List<User> users;
	private ListView listView;
	int page = 1;
	private String tag;

	@Override
	protected final int getLayoutResId() {
		// The tag extra is read inside the layout callback and is used later by initData and
		// loadUsers.
		tag = getIntent().getStringExtra("tag");
		return R.layout.person_tag_activity;
	}

	public static void start(Context context, String tag) {
		Intent i = new Intent(context, PersonsOfTagActivity.class);
		i.putExtra("tag", tag);
		context.startActivity(i);
	}

	@Override
	protected final void initViews() {
		listView = (ListView) findViewByIdTyped(R.id.list);
		tagTitle = (TextView) findViewByIdTyped(R.id.tag_title);
	}

	@Override
	protected final void initData() {
		setTitleText("参与的用户");
		// The header wraps the tag in hashes; for example, "rock" becomes "#rock#".
		tagTitle.setText("#" + tag + "#");
		users = new ArrayList<User>();
		adapter = new ItemAdapter(context, users);
		adapter.registerItem(UserCardItem.class);
		pageLoader = new ListHelper(new PersonsOfTagRetryListener(this)).attach(listView,
				adapter);
		pageLoader.setReloadListener(new PersonsOfTagClickListener(this));
		listView.setAdapter(adapter);
		loadUsers();
	}

	final void loadUsers() {
		// Ignored while a load is running. This method only reads page and never advances it.
		if (!pageLoader.isLoading()) {
			pageLoader.setLoadState(LoadState.load);
			ApiRequest request = new ApiRequest("listMVUser");
			request.putInt("limit", 15);
			request.putInt("page", page);
			request.putString("tag", tag);
			// Only the first-page request is marked as encrypted.
			request.setEncrypted(1 == page);
			HttpRequestManager.sendRequest(context, request, userCallback);
		}
	}

	@Override
	protected final void initListeners() {
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position is used directly as the index into users.
		User user = users.get(position);
		PersonCenterActivity
				.start(context, user.uid);
	}

	/**
	 * Created as a field initializer, so the callback exists before initData's first loadUsers
	 * call.
	 */
	private ImmediateResultCallback userCallback = new PersonsOfTagListCallback(this);
}
