/*
 * Shows a paged list of system push messages and opens a matching screen when one is tapped.
 * initViews builds the list, an adapter over the shared messages list and a list helper whose
 * reload and retry listeners come back to this activity. initData sets the title and sends the
 * first request. requestMessages asks the history-push API for a page of 20 and hands the response
 * to its two callbacks. onItemClick reads the tapped message's type and target to choose which
 * activity to start.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.studio.ThemeSongListActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.ActivityInfo;
import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.PushSystemInfo;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.SystemMsgImageItem;
import com.iflytek.ichang.items.SystemMsgTextItem;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgActivity  extends TitleBaseActivity implements AdapterView.OnItemClickListener {
	
	 private ListView listView;
    ListController listController;
    ItemAdapter adapter;
    BaseHintView hintView;
    int page = 1;
    List<PushSystemInfo> messages;
    
    public static void start(Context context) {
    	Intent intent = new Intent(context, SystemMsgActivity.class);
    	context.startActivity(intent);
    }
    
	@Override
	protected final void initListeners() {
		listView.setOnItemClickListener(this);
	}
    
    /**
     * Marks the list as loading before the request goes out. The uid is added only for a logged-in
     * user, so anonymous requests carry just limit and page.
     */
    final void requestMessages() {
    	listController.setLoadState(LoadState.load);
    	ApiRequest request = new ApiRequest(ApiUrls.historyPushApi);
    	request.putInt("limit", 20);
    	request.putInt("page", page);
    	if(UserManager.getInstance().isLogin()){
    		request.putString("uid", UserManager.getMyUserInfo().getId());
    	}
    	request.setEncrypted(true);
    	HttpRequestManager.sendRequestWithListener(context,request, new ClearSystemMsgCallback(this), new SystemMsgListCallback(this));
    }


	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_system_msg;
	}

	@Override
	protected final void initViews() {
		listView = findViewByIdTyped(R.id.listView);
		hintView = findViewByIdTyped(R.id.hintView);
		// Order matters here: setDivider resets the divider height from the drawable, so the
		// height of 0 must be set after it to leave rows with no divider gap.
		listView.setDivider(getResources().getDrawable(R.drawable.common_list_divider));
		listView.setDividerHeight(0);
		messages = new ArrayList<PushSystemInfo>();
		// The same messages list is handed to the adapter and later indexed by onItemClick and
		// shouldRefresh, so list positions and message indices must line up.
		adapter = new ItemAdapter((Context) context, messages);
		adapter.registerItem(R.layout.item_system_msg_text, SystemMsgTextItem.class);
		adapter.registerItem(R.layout.item_system_msg_image, SystemMsgImageItem.class);
		listController = new ListHelper(new SystemMsgReloadListener(this)).attachToList(listView, adapter);
		listController.setOnRetryClickListener(new SystemMsgReloadClickListener(this));
		listView.setAdapter(adapter);
	}


	@Override
	protected final void initData() {
		setTitleText("小秘书");
		requestMessages();
	}


	/**
	 * Returns false when there are no messages. When start lies inside the list, it compares that
	 * message's createAt with modifyDate; for example, createAt 1000 and modifyDate 930 give 70,
	 * which is at least 60, so the result is true. When start is negative or past the end, the
	 * current time is used instead.
	 */
	public final boolean shouldRefresh(int start, long modifyDate) {
		int count = messages.size();
		if (count == 0) {
			return false;
		}

		if (start >= 0 && start < count) {
			PushSystemInfo bean = messages.get(start);
			return bean.createAt - modifyDate >= 60L;
		} else {
			return System.currentTimeMillis() - modifyDate >= 60L;
		}
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes messages directly. Types not matched below fall through, and nothing
		// opens.
		PushSystemInfo info = messages.get(position);
		if (info != null) {
			String type = info.d_type;
			if ("url".equals(type)) {
				if (StringUtils.isNotEmpty(info.url)) {
					WebActivity.start(context, info.url, info.title);
				}
			}  else if ("league".equals(type) || "common".equals(type)) {
				ActivityInfo activityItem = new ActivityInfo();
				activityItem.uuid = info.target;
				activityItem.activityType = info.d_type;
				// The activity page URL is the message url plus a uuid query; for example, url
				// ".../act" and target "abc" give ".../act?uuid=abc".
				activityItem.htmlUrl = info.url + "?uuid=" + info.target;
				ActDetailActivity.open(activityItem);
			} else if ("mv".equals(type)) {
				WorksDetailsActivity.start(context, info.target);
			} else if ("user".equals(type)) {
				try {
					// target must parse as an integer user id. A non-numeric target throws; the
					// exception is caught and logged, and no screen opens.
					PersonCenterActivity.start(context, Integer.valueOf(info.target));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("songlist".equals(type)) {
				ThemeInfo theme = new ThemeInfo();
				theme.uuid = info.target;
				ThemeSongListActivity.start(this, 0, theme);
			} else if ("tag".equals(type)) {
				if (info.extend != null) {
					try {
						JSONObject json = JSONObject.parseObject(info.extend);
						// isHot is checked before isRecommend, so a tag marked with both opens the
						// hot list, and "Y" matches in any case. Any exception while parsing or
						// reading the flags falls back to the plain tag screen.
						if ("Y".equalsIgnoreCase(json.getString("isHot"))) {
							HotTopicWorksActivity.startWithCountUrl(context, info.target, "listHotTagMV");
						} else if ("Y".equalsIgnoreCase(json.getString("isRecommend"))) {
							HotTopicWorksActivity.startWithCountUrl(context, info.target, "listRecommendTagMV");
						} else {
							HotTopicWorksActivity.start(context, info.target);
						}
					} catch (Exception e) {
						e.printStackTrace();
						HotTopicWorksActivity.start(context, info.target);
					}
				} else {
					HotTopicWorksActivity.start(context, info.target);
				}
			} else if ("mv_recommend".equals(type)) {
				CoversListActivity.launch(this);
			} 
		}
	}

}
