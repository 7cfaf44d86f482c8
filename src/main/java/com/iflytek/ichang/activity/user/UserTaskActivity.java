/*
 * Lists the user's tasks together with sign-in figures. Each resume calls loadSignInfo, which
 * takes sign-in figures from the cache when the user is cached as signed and otherwise requests
 * them with UserTaskSignCallback. The cached path goes straight to requestSignReward, which
 * fetches the task list through UserTaskLoadCallback. signInRequesting keeps at most one such load
 * in flight until hideLoading clears it. onPositionChanged shows an animated reward badge for the
 * value it gets and then reports the listed task types, whose statuses come back to
 * UserTaskStatusCallback.
 */
package com.iflytek.ichang.activity.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.share.ShareHelper;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.activity.TitleWebActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.UserTask;
import com.iflytek.ichang.domain.UserTask.UserTaskType;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.IndexCallback;
import com.iflytek.ichang.items.StyledTextItem;
import com.iflytek.ichang.items.TaskItemView;
import com.iflytek.ichang.items.TextItemHolder;
import com.iflytek.ichang.items.UserTaskItem;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class UserTaskActivity extends TitleBaseActivity implements View.OnClickListener, IndexCallback {
	// views
	PullToRefreshListView pullRefreshList;

	/** ListViw 核心组件 */
	private ListView taskListView;
	/** 任务列表视图适配器 */
	ItemAdapter taskAdapter;

	ListController loadingView;
	/** 任务列表数据 */
	List<Object> taskItems;
	/** 勋章奖项视图 */
	View rewardView;
	/** 提示文字视图 */
	private TextView rewardCountView;
	private TextView rewardTextView;
	/** 奖项渐隐动画 */
	private AnimationSet rewardAnimation;

	private UserManager userManager = UserManager.getInstance();

	/** 是否是第一进入TASK页面 */
	boolean firstResume = true;
	/** 是否正在请求签到 */
	boolean signInRequesting;

	public static void start(Context c) {
		Intent i = new Intent(c, UserTaskActivity.class);
		c.startActivity(i);
	}

	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_user_task;
	}

	@Override
	protected final void initViews() {
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.task_pull_list);
		taskListView = (ListView) pullRefreshList.i();

		rewardView = findViewById(R.id.task_gift_reward);
		rewardCountView = (TextView) rewardView.findViewById(R.id.item_reward_count);
		rewardTextView = (TextView) rewardView.findViewById(R.id.item_reward_tips);

		rightButton.setBackgroundResource(R.drawable.ic_title_help);
		rightButton.setVisibility(View.GONE);
	}

	@Override
	protected final void initData() {
		setTitle(R.string.my_task);

		taskItems = new ArrayList<Object>();
		taskAdapter = new ItemAdapter(this, taskItems);
		taskAdapter.registerItem(R.layout.item_task_fold, TaskItemView.class, this);
		taskAdapter.registerItem(R.layout.inc_empty, TextItemHolder.class);
		taskAdapter.registerItem(R.layout.item_tip_style, StyledTextItem.class);

		// 创建加载更多视图
		loadingView = new ListHelper((com.iflytek.ichang.views.ActionListener) null).attach(taskListView, taskAdapter);
		// The helper is built with no action listener and given UserTaskClickListener here; it is
		// attached before the adapter is set on the list.
		loadingView.setActionListener(new UserTaskClickListener(this));

		taskListView.setAdapter(taskAdapter);

	}

	@Override
	protected final void initListeners() {
		pullRefreshList.a(new UserTaskRefreshListener(this));

		rightButton.setOnClickListener(this);
	}

	@Override
	public void finish() {
		Analytics.onEvent("WDEW_001");
		super.finish();
	}

	@Override
	protected synchronized void onDestroy() {
		// Cancels and clears any running reward animation so none is left on the view when the
		// activity is destroyed.
		if (rewardView != null) {
			if (rewardView.getAnimation() != null) {
				rewardView.getAnimation().cancel();
			}
			rewardView.clearAnimation();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the first resume shows the loading state; later resumes reload without it.
		if (firstResume) {
			loadSignInfo(true);
			firstResume = false;
		} else {
			loadSignInfo(false);
		}
	}

	/**
	 * 请求
	 */
	/** Ends a sign-info / reward load: another may start, and the pull indicator closes. */
	static void hideLoading(UserTaskActivity activity) {
		activity.signInRequesting = false;
		activity.pullRefreshList.o();
	}

	void loadSignInfo(boolean loading) {
		User user = userManager.getCurUser();
		// With no current user or a load already in flight this does nothing. The flag is set
		// before any request, so a second resume cannot start a parallel load.
		if (user != null && !signInRequesting) {
			signInRequesting = true;// 正在请求
			if (loading) {
				loadingView.setState(LoadState.load);
			}
			boolean signed = userManager.isSignedInCache(user.getId());
			// With sign-in figures cached, the sign-info request is skipped and the task list is
			// requested at once with the cached gold, next-day gold and day count.
			if (signed) {
				int signedGold = userManager.getSignedGoldInCache(user.getId());
				int signedGoldTomorrow = userManager.getSignedGoldTomorrowInCache(user.getId());
				int singedDays = userManager.getSingedDaysInCache(user.getId());
				requestSignReward(loading, user, signed, signedGold, signedGoldTomorrow, singedDays);
			} else {
				UserManager.getInstance().getSignInfo(user.getId(), user.getToken(),
						new UserTaskSignCallback(this, loading, user));
			}
		}
	}

	final void requestSignReward(boolean loading, User user, boolean signed,
								 int signedGold, int signedGoldTomorrow, int singedDays) {
		// Sent encrypted with the user's id and token; the sign-in values travel only in the
		// callback, not in the request.
		ApiRequest request = new ApiRequest(ApiUrls.taskListApi);
		request.putObject("uid", user.getId());
		request.putString("token", user.getToken());
		request.setEncrypted(true);
		HttpRequestManager.sendRequest(getApplicationContext(), request,
				new UserTaskLoadCallback(this, signed, singedDays, signedGold,
						signedGoldTomorrow, user, loading));

	}

	private void reportTaskTypes() {
		User myUserInfo = UserManager.getMyUserInfo();
		// Nothing is reported without a signed-in user or before any task rows exist.
		if (myUserInfo == null || taskItems.isEmpty()) {
			return;
		}

		ApiRequest request = new ApiRequest(ApiUrls.taskCheckApi);
		request.putObject("uid", myUserInfo.getId());
		request.putString("token", myUserInfo.getToken());
		List<UserTask> r1 = new ArrayList<UserTask>();
		List<String> r2 = new ArrayList<String>();
		// Builds two parallel lists in the same order: r1 holds the tasks and r2 their type
		// values. Unknown types are skipped. The sign task only gets its description refreshed
		// with the cached day count and is not reported. A parent-list task adds each of its
		// sub-tasks instead of itself. For example, rows for sign, a parent with two sub-tasks and
		// one other task give three entries.
		for (Object obj : taskItems) {
			if (obj instanceof UserTaskItem) {
				UserTaskItem item = (UserTaskItem) obj;
				if (item.task.getUserTaskType() != UserTaskType.USER_TASK_TYPE_UNKNOWN) {
					if (item.task.getUserTaskType() == UserTaskType.USER_TASK_TYPE_SIGN) {
						int singedDays = UserManager.getInstance().getSingedDaysInCache(myUserInfo.getId());
						item.task.desc = getString(R.string.user_task_sign_tip, singedDays);
						continue;
					}
					if (item.task.getUserTaskType() == UserTaskType.USER_TASK_TYPE_PARENT_LIST) {
						for (UserTask task : item.task.getSubTaskList()) {
							r2.add(task.getUserTaskType().getValue());
							r1.add(task);
						}
					} else {
						r2.add(item.task.getUserTaskType().getValue());
						r1.add(item.task);
					}
				}
			}
		}

		// The check request is sent unencrypted, and only when at least one type was collected.
		if (!r2.isEmpty()) {
			request.putStringList("types", r2);
			request.setEncrypted(false);
			HttpRequestManager.sendRequest(getApplicationContext(), request,
					new UserTaskStatusCallback(this, r1));
		}
	}

	@Override
	public final void onPositionChanged(int adapterPosition) {
		rewardView.clearAnimation();
		// The received value appears both as the count text and inside the reward pattern string.
		rewardCountView.setText(String.valueOf(adapterPosition));
		rewardTextView.setText(getString(
				R.string.user_task_reward_pattern, adapterPosition));
		rewardView.setVisibility(View.VISIBLE);
		// The animation set is built on first use and reused afterwards; clearAnimation above
		// stops any earlier run before it restarts.
		if (rewardAnimation != null) {
			rewardView.startAnimation(rewardAnimation);
		} else {
			// Scale up while fading out.
			rewardAnimation = new AnimationSet(false);
			rewardAnimation.setAnimationListener(new UserTaskAnimationListener(
					this));

			// Zoom in
			ScaleAnimation zoomIn = new ScaleAnimation(0.4f, 1.0f, 0.4f, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			zoomIn.setDuration(2000L);
			zoomIn.setInterpolator(new DecelerateInterpolator());
			// Fade out
			AlphaAnimation stay = new AlphaAnimation(1.0f, 0f);
			stay.setDuration(2000L);
			// Because the set was built with false, each child keeps its own interpolator: the
			// scale decelerates while the fade keeps its default. Both run together for 2000 ms,
			// growing from 40% to full size around the view's centre as the view fades from opaque
			// to transparent.
			rewardAnimation.addAnimation(zoomIn);
			rewardAnimation.addAnimation(stay);

			rewardView.startAnimation(rewardAnimation);
		}

		// Report the task types for client.
		reportTaskTypes();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ShareHelper receives every result this activity gets, after the base class has handled
		// it.
		ShareHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		if (view == rightButton) {
			// The help URL comes from the "url" field of the JSON stored under the "help" config
			// key. Any exception, such as missing config or malformed JSON, is caught, and the tap
			// then does nothing.
			try {
				String config = AppConfig.getValue("help");
				String url = JSONObject.parseObject(config).getString("url");
				TitleWebActivity.start(this, url, "使用帮助", false);
			} catch (Exception e) {
			}
		}
	}
}
