/*
 * Shows the gold-battle screen: a header with current or total gold and the remaining challenge
 * count, a challenge button, and four user rows that roll new entries in from the top. onResume
 * requests the battle details, and once resumeRefresh is set it also reloads up to 50 recent
 * entries through loadDynamics. updateDynamics fills the rows and hands rolling to the shared
 * main-looper handler. Rolling state lives in rolling, rollIndex, newItem and the four row
 * references; rollItems shifts them down one place, and stopRolling finishes a pending shift and
 * empties the handler queue.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.GoldBattleDynamic;
import com.iflytek.ichang.domain.GoldBattleInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.DeviceUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class SingForGoldActivity extends TitleBaseActivity implements View.OnClickListener{
	/**
	 * Entries from the last trend load. Each non-empty updateDynamics replaces them all, and
	 * whether the list is empty decides if a load counts as the first one.
	 */
	List<GoldBattleDynamic> dynamics = new ArrayList<GoldBattleDynamic>();
	/**
	 * Set only by enableResumeRefresh; once true, every onResume reloads the entries.
	 */
	boolean resumeRefresh = false;
	
	/**
	 * True while rows are rolling; stopRolling checks it to decide whether to collapse the top row
	 * and complete the pending shift.
	 */
	boolean rolling = false;
	/**
	 * view
	 */
	ImageView backgroundView;
	TextView remainCountView;
	TextView totalGoldView;
	Button challengeButton;
	ViewGroup listContainer;
	/**
	 * Row references in top-to-bottom order. rollItems shifts them down and updateDynamics
	 * replaces them with freshly inflated views, so they need not be the views found in initViews.
	 */
	ViewGroup firstItem;
	ViewGroup secondItem;
	ViewGroup thirdItem;
	ViewGroup fourthItem;
	
	/**
	 * Last view returned by createItemView. Its tag carries the entry waiting to be shown, which
	 * rollItems consumes.
	 */
	private ViewGroup newItem;
	
	
	boolean paused = false;
	/**
	 * Created lazily in bindItem and seeded with the current time.
	 */
	private Random random;
	GoldBattleInfo battleInfo;
	
	/**
	 * Recycled in onDestroy, after the background view has released it.
	 */
	Bitmap bitmap;
	
	
	Animation rollAnimation;
	/**
	 * Index into dynamics of the next entry to roll in; a negative value means updateDynamics
	 * starts no rolling.
	 */
	AtomicInteger rollIndex;
	
	
	private DisplayImageOptions posterOptions = ViewUtils.createDisplayOptions(R.drawable.default_user_poster, 200);
	
	int expandedHeight = ViewUtils.dpToPx(200);
	int collapsedHeight = ViewUtils.dpToPx(50);
	
	
	/**
	 * Launches from whichever activity is on top of ActivityStack, for callers that have no
	 * Activity of their own.
	 */
	public static void startFromTopActivity(){
		Activity activity = ActivityStack.getInstance().peekTop();
		Intent intent = new Intent(activity.getApplicationContext(), SingForGoldActivity.class);
		activity.startActivity(intent);
	}
	public static void start(Activity activity){
		Intent intent = new Intent(activity.getApplicationContext(), SingForGoldActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * NEW_TASK with CLEAR_TOP brings an existing instance of this screen forward and finishes the
	 * activities above it, instead of stacking a second copy.
	 */
	public static void startClearTop(Activity activity){
		Intent intent = new Intent(activity.getApplicationContext(), SingForGoldActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_goldbattle_sing;
	}
	@Override
	protected final void initViews() {
		backgroundView = (ImageView) findViewById(R.id.bigImage);
		remainCountView = (TextView) findViewById(R.id.leftCountFlag);
		totalGoldView = (TextView) findViewById(R.id.totalGoldFlag);
		challengeButton = (Button) findViewById(R.id.submitPrizeBtn);
		listContainer = (ViewGroup) findViewById(R.id.itemList);
		firstItem = (ViewGroup)findViewById(R.id.firstItem);
		secondItem = (ViewGroup)findViewById(R.id.secondItem);
		thirdItem = (ViewGroup)findViewById(R.id.thirdItem);
		fourthItem = (ViewGroup)findViewById(R.id.fourthItem);
	}
	@Override
	protected final void initData() {
		setTitleText("\u91d1\u5e01\u5927\u4f5c\u6218");
		
		Context context = getApplicationContext();
		// A uid of -1 is the placeholder that bindItem renders as an empty row, so all four rows
		// start blank until real entries arrive.
		GoldBattleDynamic dynamic = new GoldBattleDynamic();
		dynamic.setUid(-1);
		bindItem(context, this.firstItem, dynamic);
		bindItem(context, this.secondItem, dynamic);
		bindItem(context, this.thirdItem, dynamic);
		bindItem(context, this.fourthItem, dynamic);
		// Posted rather than run inline, so the loader runs on a later pass of the main loop after
		// initialisation returns.
		getHandler(getApplicationContext()).post(new SingForGoldBackgroundLoader(this));
	}
	
	private void bindItem(Context context, ViewGroup itemView, GoldBattleDynamic dynamic) {
		ImageView avatar = (ImageView) itemView.findViewById(R.id.avatarFlag);
		ViewGroup info = (ViewGroup) itemView.findViewById(R.id.userInfo);
		TextView userName = (TextView) itemView.findViewById(R.id.userNameFlag);
		ImageView gender = (ImageView) itemView.findViewById(R.id.genderMark);
		ImageView vipMark = (ImageView) itemView.findViewById(R.id.vipMark);
		TextView performAward = (TextView) itemView.findViewById(R.id.performAwardFlag);
		// INVISIBLE rather than GONE, so a placeholder row keeps its space in the column.
		if(-1 == dynamic.getUid()){
			avatar.setVisibility(View.INVISIBLE);
			info.setVisibility(View.INVISIBLE);
		}else{
			avatar.setVisibility(View.VISIBLE);
			info.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(dynamic.getPoster(), avatar, posterOptions);// userPoster
			userName.setText(dynamic.getUserName());
			// Only the exact strings male and female show an icon; any other value, including
			// null, hides it.
			if("male".equals(dynamic.getGender())){
				gender.setImageResource(R.drawable.info_gender_male);
				gender.setVisibility(View.VISIBLE);
			}else if("female".equals(dynamic.getGender())){
				gender.setImageResource(R.drawable.info_gender_female);
				gender.setVisibility(View.VISIBLE);
			}else {
				gender.setVisibility(View.GONE);
			}

			// The VIP mark appears only when logos is non-empty and contains vip.
			if (StringUtils.isNotEmpty(dynamic.getLogos())) {
				if (dynamic.getLogos().contains("vip")) {
					vipMark.setVisibility(View.VISIBLE);
				} else {
					vipMark.setVisibility(View.GONE);
				}
			}  else {
				vipMark.setVisibility(View.GONE);
			}
			
			int goldNum = dynamic.getGoldNum();
			String goldStatus = dynamic.getGoldStatus();
			if(this.random==null){
				this.random = new Random(System.currentTimeMillis());
			}
			String displayText;
			// nextInt(5) returns 0 to 4, and 0 falls to the default branch, so each of the five
			// phrases is equally likely. For an ok status with goldNum 30, a 0 shows
			// take_your_gold formatted with 30.
			int randomInt = random.nextInt(5);
			if("ok".equals(goldStatus)){
				switch (randomInt) {
				case 1:
					displayText = context.getResources().getString(R.string.relax_and_go);
					break;
				case 2:
					displayText = context.getResources().getString(R.string.try_to_beat_me);
					break;
				case 3:
					displayText = context.getResources().getString(R.string.no_match_for_me);
					break;
				case 4:
					displayText = context.getResources().getString(R.string.take_my_gold);
					break;
				default:
					displayText = String.format(context.getResources().getString(R.string.take_your_gold), goldNum);
					break;
				}
			}else{
				switch (randomInt) {
				case 1:
					displayText = context.getResources().getString(R.string.you_can_do_it);
					break;
				case 2:
					displayText = context.getResources().getString(R.string.let_me_see);
					break;
				case 3:
					displayText = context.getResources().getString(R.string.no_match_for_you);
					break;
				case 4:
					displayText = context.getResources().getString(R.string.even_lilei);
					break;
				default:
					displayText = context.getResources().getString(R.string.i_have_gold);
					break;
				}
			}
			performAward.setText(displayText);
			
			// A new listener is attached on every real bind, replacing the one for the entry
			// previously shown in this row.
			avatar.setOnClickListener(new GoldDynamicClickListener(this, dynamic));
		}
	}
	@Override
	protected final void initListeners() {
		this.backButton.setOnClickListener(this);
		this.challengeButton.setOnClickListener(this);
		
		listContainer.getViewTreeObserver().addOnGlobalLayoutListener(new GoldLayoutListener(this));
	}
	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		
		if(resumeRefresh){
			loadDynamics();
		}
		
		ApiRequest request = new ApiRequest(ApiUrls.goldDetailApi);
		UserManager userManager = UserManager.getInstance();
		// Guests get the details without a uid.
		if(userManager.isLogin()){
			request.putInt("uid", userManager.getCurUser().getId());
		}
		showMessageDialog("加载中...", true, null);
		HttpRequestManager.sendRequest(SingForGoldActivity.this, request, infoCallback);
	}
	@Override
	protected void onPause() {
		// Rolling stops before paused is set. This completes the pending row shift and empties the
		// handler queue, including any scheduled refresh, while the screen is hidden.
		stopRolling();
		paused = true;
		super.onPause();
	}
	
	private UiResultCallback infoCallback = new GoldBattleInfoCallback(this);
	Handler handler;
	
	/**
	 * One lazily created handler on the main looper. The background loader, rolling messages, the
	 * scroll task and the one-minute refresh all share it, so a single removeCallbacksAndMessages
	 * in stopRolling cancels them together.
	 */
	private Handler getHandler(Context context){
		if(this.handler==null){
			this.handler = new GoldDynamicHandler(this, context.getMainLooper());
		}
		return handler;
	}
	
	private UiResultCallback dynamicsCallback = new GoldDynamicListCallback(this);

	private UiResultCallback challengeCallback = new GoldChallengeCallback(this);
	
	private SmoothScrollRunnable rollingTask;
	ScrollListener rollCallback;
	/**
	 * Keeps one scroll task per activity; later calls only swap its listener. Passing null, as
	 * onDestroy and stopRolling do, detaches the listener before stop. The first call creates the
	 * task, even when it is made only to stop it.
	 */
	private SmoothScrollRunnable obtainRollingTask(ScrollListener ScrollListener){
		if(this.rollingTask == null){
			this.rollingTask = new SmoothScrollRunnable(getHandler(getApplicationContext()), ScrollListener);
		}else{
			this.rollingTask.setListener(ScrollListener);
		}
		return this.rollingTask;
	}
	
	ScrollListener getRollCallback(){
		if(this.rollCallback == null){
			this.rollCallback = new GoldScrollCallback(this);
		}
		return this.rollCallback;
	}
	
	Animation getRollAnimation(){
		if(this.rollAnimation == null){
			this.rollAnimation = AnimationUtils.loadAnimation(this.context, R.anim.goldbattle_roll);
		}
		return this.rollAnimation;
	}
	
	/**
	 * Always returns true; nothing in this class resets the flag.
	 */
	boolean enableResumeRefresh(){
		this.resumeRefresh = true;
		return true;
	}
	
	static void showBattleInfo(SingForGoldActivity activity, GoldBattleInfo info) {
		activity.updateBattleInfo(info);
	}

	// 挑战按钮可用时取消自动关闭，之后的刷新不再关闭界面
	static void refreshBattleState(SingForGoldActivity activity) {
		activity.enableResumeRefresh();
	}

	// 新插入的行先清空，滚入后再绑定
	static void bindItemView(SingForGoldActivity activity, Context context, ViewGroup itemView) {
		activity.clearItem(context, itemView);
	}

	static SmoothScrollRunnable obtainRollingTask(SingForGoldActivity activity, ScrollListener listener) {
		return activity.obtainRollingTask(listener);
	}

	static ScrollListener createScrollCallback(SingForGoldActivity activity) {
		return activity.getRollCallback();
	}

	static Animation createRollAnimation(SingForGoldActivity activity) {
		return activity.getRollAnimation();
	}

	static void addDynamics(SingForGoldActivity activity, List<GoldBattleDynamic> list) {
		activity.updateDynamics(list);
	}

	static void onDynamicsLoaded(SingForGoldActivity activity) {
		activity.scheduleRefresh();
	}

	// reload the dynamics one minute later
	void scheduleRefresh(){
		// Queued on the shared handler, so a stopRolling from onPause or loadDynamics cancels a
		// pending refresh.
		getHandler(getApplicationContext()).postDelayed(new GoldRefreshRunnable(this), 60000L);
	}
	
	void clearItem(Context context, ViewGroup itemView){
		GoldBattleDynamic dynamic = new GoldBattleDynamic();
		dynamic.setUid(-1);
		bindItem(context, itemView, dynamic);
	}
	
	/**
	 * Does nothing for a null or empty list. The first non-empty load rebuilds the container from
	 * scratch; later loads keep the rows and only reset rollIndex.
	 */
	void updateDynamics(List<GoldBattleDynamic> list){
		if(StringUtils.isNotEmpty(list)){
			boolean firstLoad = this.dynamics.isEmpty();
			this.dynamics.clear();
			this.dynamics.addAll(list);
			int size = list.size();
			if(firstLoad){
				// show the last four entries at once, the rest rolls in later
				int start;
				// The last four entries are shown. For 50 entries start is 46 and the rows show 46
				// to 49; for 3 entries start is 0 and only three rows are created.
				if(size - 4 < 0){
					start = 0;
				}else{
					start = size - 4;
				}
				List<GoldBattleDynamic> visible = this.dynamics.subList(start, size);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				if(StringUtils.isNotEmpty(visible)){
					this.listContainer.removeAllViews();
					// Every row is inserted at position 0. Adding the fourth first and the first
					// last leaves them top to bottom as visible 0 to 3.
					if(visible.size() > 3){
						GoldBattleDynamic dynamic = visible.get(3);
						this.fourthItem = createItemView();
						this.listContainer.addView(this.fourthItem, 0, params);
						bindItem(this.context, this.fourthItem, dynamic);
					}
					if(visible.size() > 2){
						GoldBattleDynamic dynamic = visible.get(2);
						this.thirdItem = createItemView();
						this.listContainer.addView(this.thirdItem, 0, params);
						bindItem(this.context, this.thirdItem, dynamic);
					}
					if(visible.size() > 1){
						GoldBattleDynamic dynamic = visible.get(1);
						this.secondItem = createItemView();
						this.listContainer.addView(this.secondItem, 0, params);
						bindItem(this.context, this.secondItem, dynamic);
					}
					GoldBattleDynamic dynamic = visible.get(0);
					this.firstItem = createItemView();
					this.listContainer.addView(this.firstItem, 0, params);
					bindItem(this.context, this.firstItem, dynamic);
					this.listContainer.invalidate();
				}
				// Rolling continues backwards from the entry just before the top row: 50 entries
				// give 45, while 4 or fewer give -1 and no rolling.
				this.rollIndex = new AtomicInteger(--start);
			}else{
				// Later loads set the index to the list size, which is at least 1 here, so a later
				// non-empty load always restarts rolling.
				this.rollIndex = new AtomicInteger(size);
			}
			if(!StringUtils.isEmpty(this.dynamics) && this.rollIndex.get() >= 0){
				this.rolling = true;
				// An empty message on the shared handler hands the rolling over to it.
				getHandler(getApplicationContext()).obtainMessage().sendToTarget();
			}
		}
	}
	
	void updateBattleInfo(GoldBattleInfo info){
		Context context = this.context;
		int totalGold = info.getTotalGold();
		int nowTotalGold = info.getNowTotalGold();
		String goldText;
		// Current gold takes precedence: when nowTotalGold is 0 or less the header shows
		// totalGold, otherwise it shows nowTotalGold.
		if(nowTotalGold <= 0){
			goldText = String.format(context.getResources().getString(R.string.goldbattle_total_gold), totalGold);
		}else{
			goldText = String.format(context.getResources().getString(R.string.goldbattle_now_gold), nowTotalGold);
		}
		SpannableString goldSpan;
		if(StringUtils.isEmpty(goldText)){
			goldSpan = null;
		}else{
			goldSpan = new SpannableString(goldText);
			// getHighlightRange supplies the start and end offsets to style. INCLUSIVE_INCLUSIVE
			// also covers text later inserted at either edge.
			int[] range = StringUtils.getHighlightRange((CharSequence) goldText);
			goldSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.goldbattle_highlight_text), range[0], range[1], Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		this.totalGoldView.setText(goldSpan);
		
		int remainCount = info.getRemainCount();
		int nowGold = info.getNowTotalGold();
		String nextOpenTime = ViewUtils.getNextOpenTime();
		// No gold shows the gold-empty text with the next opening time. Otherwise no remaining
		// count shows the count-empty text; otherwise the count itself. For example, nowTotalGold
		// 0 with remainCount 2 gives the gold-empty text.
		this.remainCountView.setText(nowGold <= 0 ? String.format(context.getResources().getString(R.string.goldbattle_gold_empty), nextOpenTime)
				: remainCount <= 0 ? String.format(context.getResources().getString(R.string.goldbattle_count_empty), nextOpenTime)
				: String.format(context.getResources().getString(R.string.goldbattle_remain_count), remainCount));
		// Only the background changes and the button stays clickable. onClick repeats these checks
		// and shows its own messages.
		if(info.getNowTotalGold() > 0 && info.getRemainCount() > 0){
			this.challengeButton.setBackgroundResource(R.drawable.goldbattle_btn_enable);
		}else{
			this.challengeButton.setBackgroundResource(R.drawable.goldbattle_btn_disable);
		}
	}
	
	/**
	 * A shift happens only when an entry waits in newItem's tag. The bottom row's view leaves the
	 * container, the references move down one place, and newItem becomes the top row, bound to
	 * that entry. Clearing the tag first makes a repeat call do nothing.
	 */
	final void rollItems(){
		GoldBattleDynamic dynamic;
		if((dynamic = (GoldBattleDynamic) this.newItem.getTag()) != null){
			this.newItem.setTag(null);
			this.listContainer.removeView(this.fourthItem);
			
			this.fourthItem = this.thirdItem;
			this.thirdItem = this.secondItem;
			this.secondItem = this.firstItem;
			this.firstItem = this.newItem;
			bindItem(this.context, this.firstItem, dynamic);
			LogUtils.debug("goldd", "updateItems---"+dynamic.getUid());
		}
	}
	
	final ViewGroup createItemView(){
		// Inflated without a parent, so its layout params come from the caller's addView.
		newItem = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_goldbattle_rolling_user, null);
		return newItem;
	}	
	
	final void loadDynamics(){
		// Stopping first also empties the handler queue, so no stale roll or refresh runs while
		// the new page is loading.
		stopRolling();
		
		ApiRequest request = new ApiRequest(ApiUrls.goldTrendApi);
		// Always the first page of 50; updateDynamics replaces the old entries rather than
		// appending.
		request.putInt("page", 1);
		request.putInt("limit", 50);
		HttpRequestManager.sendRequest(context, request, this.dynamicsCallback);
	}
	
	@Override
	protected synchronized void onDestroy() {
		// The view is cleared before recycling so it never draws a recycled bitmap.
		backgroundView.setImageBitmap(null);
		if(bitmap!=null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
		// Stopped directly as well as through stopRolling, because stopRolling only stops the task
		// while rolling is true.
		obtainRollingTask(null).stop();
		firstItem.clearAnimation();
		stopRolling();
		dismissDialog();
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			Analytics.trackEvent("JB003");
			finish();
			break;
		case R.id.submitPrizeBtn:
			if(UserManager.getInstance().isLogin()){
				Analytics.trackEvent("JB002");
				final Context context = this.context;
				PreferenceUtils instance = PreferenceUtils.getInstance();
				// -1 when no challenge time is stored, so the cooldown check passes on first use.
				final long lastTime = instance.getLong("last_gold_battle_challenge_time", -1);
				final long nowTime = ViewUtils.getCurrentTimeSeconds();
				// With no battle info the click does nothing.
				if(this.battleInfo!=null){
					if(this.battleInfo.getRemainCount() <= 0){
						ToastUtils.showToast(R.string.one_challenge_most);
					}else if(this.battleInfo.getNowTotalGold() < 10){
						ToastUtils.showToast(R.string.not_enough_gold_for_challenge);
					}else{
						if(StringUtils.isNotEmpty(this.battleInfo.getSongListId())){
							// Cooldown in seconds: last 1000 and now 1020 give 20, which is not
							// over 30, so the dialog is shown instead of a request.
							if(nowTime - lastTime > 30){
								ApiRequest request = new ApiRequest(ApiUrls.goldStartApi);
								int id = UserManager.getInstance().getCurUser().getId();
								String deviceId = DeviceUtils.getDeviceId(this);
								request.putInt("uid", id);
								request.putString("sn", deviceId);
								showMessageDialog("加载中...", true, null);
								// The device id goes both in the sn field and as the extra handed
								// to challengeCallback.
								HttpRequestManager.sendRequestWithExtra(this.context, request, deviceId, challengeCallback);
							}else{
								DialogUtils.showChoiceDialog(null, 
										this.context.getResources().getString(R.string.recently_apply_for_challenge), 
										new String[]{"关闭"}, null, true, true, null);
							}
						}else{
							ToastUtils.showToast(R.string.server_lost_songlist_id);
						}
					}
				}
			}else{
				UserManager.getInstance().login();
			}
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only records the event; the back key keeps its default handling.
		if(KeyEvent.KEYCODE_BACK == keyCode){
			Analytics.trackEvent("JB003");
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void stopRolling(){
		if(rolling){
			rolling = false;
			obtainRollingTask(null).stop();
			// The top child is forced back to collapsedHeight before the interrupted shift is
			// completed.
			ViewGroup layout = (ViewGroup)this.listContainer.getChildAt(0);
			ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
			layoutParams.height = collapsedHeight;
			layout.setLayoutParams(layoutParams);
			
			LogUtils.debug("goldd", "stopRollingTask...");
			
			rollItems();
		}
		// Runs whether or not rolling was active. It clears every task and message on the shared
		// handler, including the one-minute refresh and the background loader if it is still
		// queued.
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
		}
	}
}
