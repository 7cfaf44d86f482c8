/*
 * Shows gold tasks for the signed-in user in a pull-to-refresh list under a MyGoldTitle header,
 * over a blurred copy of the user's large poster. The first time the window gains focus, it calls
 * pullListView.s() and requests the user's details. loadTasks pages tasks 12 at a time, and its
 * refresh flag rides with the request as a tag for MyGoldLoadCallback. checkTasks sends the loaded
 * task ids to taskCheck, and a claimed row goes through onClaimed to addGold, which raises the
 * cached user's gold, updates the header, plays a fading popup and calls enCodeCurUserInfo.
 */
package com.iflytek.ichang.activity.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.MyGoldInfo;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.GaussBlurImageLoaderListener;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.GoldTaskItem;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ichang.views.MyGoldTitle;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

public class MyGoldActivity extends BaseFragmentActivity implements View.OnClickListener, GoldTaskItem.ClaimListener {

	public static void start(Context context) {
		context.startActivity(new Intent(context, MyGoldActivity.class));
	}

	/**
	 * Sends the ids of the given tasks to the taskCheck service.
	 */
	static void checkTasks(MyGoldActivity activity, List list) {
		// Collects each task's uuid in list order; an empty list still sends the request with an
		// empty tids list.
		List<String> taskIds = new ArrayList<String>();
		for (MyGoldInfo info : (List<MyGoldInfo>) list) {
			taskIds.add(info.uuid);
		}
		ApiRequest request = new ApiRequest("taskCheck");
		request.putInt("uid", UserManager.getMyUserInfo().getId());
		request.putString("token", UserManager.getMyUserInfo().getToken());
		request.putList("tids", taskIds);
		HttpRequestManager.sendRequest(activity.context, request, new MyGoldStatusCallback(activity, list));
	}

	/**
	 * Loads a page of tasks; a refresh starts again from the first page.
	 */
	static void loadTasks(MyGoldActivity activity, boolean refresh) {
		// Ignored while a load is running, so calls cannot overlap.
		if (!activity.stateView.isLoading()) {
			activity.pullListView.o();
			// Only a page continuation puts the list into its loading state; a refresh leaves it
			// alone.
			if (!refresh) {
				activity.stateView.setState(LoadState.load);
			}
			ApiRequest request = new ApiRequest("taskListService");
			// A refresh resets page to 1 before it is written; otherwise the current page is sent.
			if (refresh) {
				activity.page = 1;
			}
			request.putInt("page", activity.page);
			// The limit goes as a string, while page goes as an int.
			request.putString("limit", "12");
			// The Boolean tag carries the refresh flag to MyGoldLoadCallback, so the response can
			// be told apart as a refresh or an appended page.
			HttpRequestManager.sendWithTag(activity.context, request, Boolean.valueOf(refresh), new MyGoldLoadCallback(activity));
		}
	}

	MyGoldTitle titleView;
	List<MyGoldInfo> tasks;
	ItemAdapter adapter;
	ListController stateView;
	PullToRefreshListView pullListView;
	private ImageView backButton;
	ImageView backgroundImage;
	private ListView listView;
	private ImageLoadingListener blurListener;
	View goldPopup;
	private TextView goldCountText;
	private TextView messageText;
	private AnimationSet animationSet;
	private DisplayImageOptions displayOptions;

	@Override
	protected final int getLayoutResId() {
		// requestWindowFeature only takes effect before the content view is set, and here it runs
		// when the layout id is asked for.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		return R.layout.activity_my_gold;
	}

	@Override
	protected final void initViews() {
		titleView = new MyGoldTitle(context);
		backButton = (ImageView) findViewByIdTyped(R.id.back_btn);
		backgroundImage = (ImageView) findViewByIdTyped(R.id.backgroundImage);
		pullListView = (PullToRefreshListView) findViewByIdTyped(R.id.listView);
		listView = pullListView.i();
		listView.setDivider(getResources().getDrawable(R.drawable.line_screen_transparent_light));
		listView.setDividerHeight(0);
		pullListView.B();
		// The header is added as not selectable and stays above the task rows.
		listView.addHeaderView(titleView,null, false);
		pullListView.a(new MyGoldRefreshListener(this));
		goldPopup = findViewById(R.id.gold_popup);
		goldCountText = (TextView) goldPopup.findViewById(R.id.gold_count_txt);
		messageText = (TextView) goldPopup.findViewById(R.id.message_txt);
	}
	
	@Override
	protected final void initData() {
		tasks = new ArrayList<MyGoldInfo>();
		displayOptions = ViewUtils.createDisplayOptions(R.drawable.avatar_default);
		adapter = new ItemAdapter(context, tasks);
		adapter.registerItem(GoldTaskItem.class, this);
		stateView = new ListHelper(new MyGoldRetryListener(this)).attachWithScrollListener(listView, adapter, new MyGoldOnScrollListener(this));
		stateView.setListener(new MyGoldClickListener(this));
		listView.setAdapter(adapter);
		if (UserManager.getInstance().isLogin()) {
			user = UserManager.getMyUserInfo();
			titleView.bindUser(user);
			// The blur listener is created once and reused, and it writes the blurred poster into
			// backgroundImage.
			ImageLoader.getInstance().loadImage(user.getPosterBig(),displayOptions,blurListener == null ? blurListener = GaussBlurImageLoaderListener.getGaussBlurImageLoaderListener(12, 0.43f, false, backgroundImage) : blurListener);
		}
	}
	
	@Override
	protected final void initListeners() {
		pullListView.a(refreshListener == null ? refreshListener = new MyGoldScrollListener(this) : refreshListener);
		backButton.setOnClickListener(this);
	}
	
	User user;
	/**
	 * Cleared on the first focus gain, so the details request runs once per activity instance.
	 */
	private boolean firstFocus = true;
	private com.handmark.pulltorefresh.library.h refreshListener;
	int page = 1;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && firstFocus) {
			firstFocus = false;
			if (UserManager.getInstance().isLogin()) {
				pullListView.s();
				int myUid = UserManager.getMyUserInfo().getId();
				loadUserDetail(myUid);
			}
		}
	}
	final void loadUserDetail(int myUid) {//用户详情
		ApiRequest request = new ApiRequest("showUserDetail");
		request.putInt("uid", myUid);
		if (UserManager.getInstance().isLogin())
			request.putInt("oid", UserManager.getInstance().getCurUser().getId());
		HttpRequestManager.sendRequest(context, request, new MyGoldUserCallback(this));
	}
	

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}
	}

	/** A row's gold was claimed: the task's gold is added and shown. */
	@Override
	public void onClaimed(int position) {
		// position indexes tasks, and that task's gold is added.
		addGold(tasks.get(position).gold);
	}

	int lastCount = 0;
	public final void addGold(int gold) {
		// Changes the cached user in place: for example 100 gold plus a claimed 20 shows 120 in
		// the header.
		UserManager.getMyUserInfo().gold+=gold;
		titleView.setGold(UserManager.getMyUserInfo().gold);
		// Clearing the running animation lets a quick second claim restart the popup from the
		// start.
		goldPopup.clearAnimation();
		goldCountText.setText(String.valueOf(gold));
		messageText.setText(String.format("\u606d\u559c,\u4f60\u5df2\u7ecf\u9886\u53d6%d\u91d1\u5e01",gold));
		goldPopup.setVisibility(View.VISIBLE);
		// The AnimationSet is built on the first claim and reused after that. It runs a 0.4 to 1.0
		// scale about the center and a 1 to 0 fade together for 2000 ms, and since interpolators
		// are not shared, only the scale decelerates.
		if(animationSet != null) {
			goldPopup.startAnimation(animationSet);
		} else {
			animationSet = new AnimationSet(false);
			animationSet.setAnimationListener(new MyGoldAnimationListener(this));
			ScaleAnimation scale = new ScaleAnimation(0.4f, 1.0f, 0.4f, 1.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
			scale.setDuration(2000);
			scale.setInterpolator(new DecelerateInterpolator());
			AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
			alpha.setDuration(2000);
			animationSet.addAnimation(scale);
			animationSet.addAnimation(alpha);
			goldPopup.startAnimation(animationSet);
		}
		// Runs after the gold change, so the stored user includes the new total.
		UserManager.getInstance().enCodeCurUserInfo();
	}
}
