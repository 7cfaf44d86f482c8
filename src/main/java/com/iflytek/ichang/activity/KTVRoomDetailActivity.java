/*
 * Shows one KTV room: a poster with a blurred copy behind it, name, description, score and member
 * counts, and a three-page pager (dynamic, rank, members) inside a collapsible
 * TelescopicViewGroup. initData reads the room and role from the launch extras, binds the cached
 * room at once, then requests "kRoomDetail" so a callback can refresh it. The loaded flag gates
 * taps, the activity result and page activity. The pageLoaded flags let selectTab reload a page
 * lazily after resetPageLoaded marks all pages stale. The role string decides which bottom bar
 * shows and whether an action first asks the user to log in.
 */
package com.iflytek.ichang.activity;

import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.internal.FrameLoadingLayout;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.KRoomDynamic;
import com.iflytek.ichang.domain.KRoomMember;
import com.iflytek.ichang.domain.RecordOtherActivityInfo;
import com.iflytek.ichang.domain.controller.GaussBlurImageLoaderListener;
import com.iflytek.ichang.domain.controller.KRoomAuthorityManager;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.fragment.KTVRoomDetailDynamicFragment;
import com.iflytek.ichang.fragment.KTVRoomDetailMemberFragment;
import com.iflytek.ichang.fragment.KTVRoomDetailRankFragment;
import com.iflytek.ichang.fragment.ScalableSubFragment;
import com.iflytek.ichang.fragment.SelectSongFragment;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.TelescopicViewGroup;
import com.iflytek.ichang.views.dialog.CommentDialog;
import com.iflytek.ichang.views.dialog.CommentDialogListener;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The static helpers below take the activity as an argument and work directly on its
 * package-visible fields rather than through instance methods.
 */
public class KTVRoomDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Pager index from 0 to 2; it is saved as "pageIndex" in onSaveInstanceState and reset to 0 in
	 * onDestroy.
	 */
	public int currentPage = 0;

	private Button backButton;
	private ImageView headerImage;

	private TextView titleView;
	private ImageView posterView;
	private TextView scoreText;
	private TextView memberCountText;
	private TextView nameText;
	private TextView descText;
	private ImageView posterBlurView;
	TelescopicViewGroup telescopicGroup;
	ViewPager viewPager;
	FrameLayout tabContainer;
	private View commentButton;
	private View singButton;
	private View inviteButton;
	TextView dynamicTab;
	TextView rankTab;
	TextView memberTab;
	View joinBar;
	View loggedInBar;
	/**
	 * Slot 0 holds the dynamic page, 1 the rank page and 2 the member page, matching the tab order
	 * and the pageLoaded indices.
	 */
	ScalableSubFragment[] fragments;

	/**
	 * While false, onClick ignores every tap, isPageActive returns false, finish reports
	 * RESULT_CANCELED and onResume skips the membership check.
	 */
	boolean loaded = false;
	KRoom room;
	/**
	 * Compared against the literals "nologin" and "guest" and against KRoomMember.ROLE_FREE and
	 * ROLE_LIMIT to choose bars and actions.
	 */
	String role;
	/**
	 * One third of the screen width; on a 1080 px wide screen each tab is 360 px.
	 */
	int tabWidth;

	/**
	 * Forces the first bindRoom call to lay out the description even when the room's desc equals
	 * the initial null.
	 */
	private boolean firstBind = true;
	private String desc = null;
	private DisplayImageOptions posterOptions = ViewUtils.createDisplayOptions(R.drawable.bg_default_poster, 400);

	private CommentDialog commentDialog;
	private CommentDialogListener commentDialogListener;
	private KRoomDynamic replyTo;
	boolean commenting = false;
	private KRoomAuthorityManager authorityManager;

	/**
	 * All start true, so nothing reloads on the first tab switches; resetPageLoaded clears all
	 * three after a member change.
	 */
	boolean[] pageLoaded = { true, true, true };

	/**
	 * Marks exactly one tab as selected. A page outside 0 to 2 changes no tab and then throws
	 * ArrayIndexOutOfBoundsException at the pageLoaded lookup.
	 */
	static void selectTab(KTVRoomDetailActivity activity, int page) {
		if (page == 0) {
			activity.dynamicTab.setSelected(true);
			activity.rankTab.setSelected(false);
			activity.memberTab.setSelected(false);
		} else if (page == 1) {
			activity.dynamicTab.setSelected(false);
			activity.rankTab.setSelected(true);
			activity.memberTab.setSelected(false);
		} else if (page == 2) {
			activity.dynamicTab.setSelected(false);
			activity.rankTab.setSelected(false);
			activity.memberTab.setSelected(true);
		}
		// a page marked as not loaded is reloaded when it is selected
		if (!activity.pageLoaded[page]) {
			// The flag is set only after the reload, so each stale page reloads once, with the
			// room as it is at that moment.
			activity.fragments[page].handleResult(true, activity.room);
			activity.pageLoaded[page] = true;
		}
		activity.currentPage = page;
	}

	// moves the tab cursor along with the pager scroll
	static void scrollTabCursor(KTVRoomDetailActivity activity, int position, int offsetPixels, int cursorWidth) {
		// A zero width skips scrolling. Otherwise a negative x shifts the content right: for
		// position 1, width 360 and offset 90, scrollTo(-450, 0) places the cursor a quarter of
		// the way past the second tab.
		if (cursorWidth != 0) {
			activity.tabContainer.scrollTo(-(position * cursorWidth + offsetPixels), 0);
		}
	}

	static void showRoom(KTVRoomDetailActivity activity, KRoom room) {
		activity.bindRoom(room);
	}

	/**
	 * Sends the same "kRoomDetail" request as loadRoom but shows no loading dialog, and
	 * RoomRefreshCallback receives the reply.
	 */
	static void refreshRoom(KTVRoomDetailActivity activity, String roomId) {
		ApiRequest request = new ApiRequest("kRoomDetail");
		request.putString("kRoomId", roomId);
		HttpRequestManager.sendRequest(activity.context, request, new RoomRefreshCallback(activity));
	}

	/**
	 * Asks the room list to refresh the user's rooms, then brings that screen to the front.
	 */
	static void backToRoomList(KTVRoomDetailActivity activity) {
		KTVRoomMainActivity.sendRefreshMyRoom();
		KTVRoomMainActivity.startOrResume(activity);
	}

	/**
	 * Creates only the null slots, so instances recovered by restoreState are kept and not
	 * duplicated; room must already be set.
	 */
	static void createFragments(KTVRoomDetailActivity activity) {
		if (activity.fragments == null) {
			activity.fragments = new ScalableSubFragment[3];
		}
		if (activity.fragments[0] == null) {
			activity.fragments[0] = KTVRoomDetailDynamicFragment.newInstance(activity.room.kRoomId);
		}
		if (activity.fragments[1] == null) {
			activity.fragments[1] = KTVRoomDetailRankFragment.newInstance(activity.room.kRoomId);
		}
		if (activity.fragments[2] == null) {
			activity.fragments[2] = KTVRoomDetailMemberFragment.newInstance(activity.room);
		}
	}

	/**
	 * An offscreen limit of 2 keeps all three pages alive at once, so switching tabs does not
	 * rebuild fragments.
	 */
	static void setupViewPager(KTVRoomDetailActivity activity) {
		activity.viewPager.setAdapter(new DetailPagerAdapter(activity, activity.getSupportFragmentManager()));
		activity.viewPager.setOffscreenPageLimit(2);
		activity.viewPager.setCurrentItem(activity.currentPage);
	}

	/**
	 * Always returns false; clearing commenting lets sendComment accept the next comment.
	 */
	static boolean resetCommenting(KTVRoomDetailActivity activity) {
		activity.commenting = false;
		return false;
	}

	/**
	 * The extras use the keys "kroom" and "role", which initData reads back.
	 */
	public static void launch(KRoom room, String role) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("kroom", room);
		bundle.putString("role", role);
		ActivityStack.getInstance().startTopActivityAndFinish(KTVRoomDetailActivity.class, false, bundle);
	}

	public static void launchForResult(KRoom room, String role, int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("kroom", room);
		bundle.putString("role", role);
		ActivityStack.getInstance().startTopActivityForResult(KTVRoomDetailActivity.class, bundle, requestCode);
	}

	public static void launchFromFragment(Fragment fragment, KRoom room, String role, int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("kroom", room);
		bundle.putString("role", role);

		// Started through the fragment, so the result reaches that fragment's onActivityResult for
		// requestCode.
		Intent intent = new Intent(fragment.getActivity().getApplicationContext(), KTVRoomDetailActivity.class);
		intent.putExtras(bundle);
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (outState != null) {
			// The same keys as the launch extras, plus the current page, so restoreState can
			// rebuild the state after the process is recreated.
			outState.putSerializable("kroom", room);
			outState.putString("role", role);
			outState.putInt("pageIndex", currentPage);
		}
	}

	@Override
	protected final void restoreState(Bundle savedInstanceState) {
		super.restoreState(savedInstanceState);
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("kroom")) {
				room = (KRoom) savedInstanceState.getSerializable("kroom");
			}
			if (savedInstanceState.containsKey("role")) {
				role = savedInstanceState.getString("role");
			}
			if (savedInstanceState.containsKey("pageIndex")) {
				currentPage = savedInstanceState.getInt("pageIndex", 0);
			}
		}
		// Existing fragments are matched by type, not by position, so each restored page returns
		// to its own slot.
		if (fragments == null) {
			fragments = new ScalableSubFragment[3];
		}
		List<Fragment> fragmentList = getAttachedFragments();
		for (Fragment fragment : fragmentList) {
			if (fragment instanceof KTVRoomDetailDynamicFragment) {
				fragments[0] = (ScalableSubFragment) fragment;
			} else if (fragment instanceof KTVRoomDetailRankFragment) {
				fragments[1] = (ScalableSubFragment) fragment;
			} else if (fragment instanceof KTVRoomDetailMemberFragment) {
				fragments[2] = (ScalableSubFragment) fragment;
			}
		}
	}

	@Override
	protected final int getLayoutResId() {
		// Android requires requestWindowFeature before any content is added to the window, which
		// is why it runs while the layout id is fetched.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		return R.layout.activity_ktv_room_detail;
	}

	@Override
	protected final void initViews() {
		backButton = (Button) findViewById(R.id.back_left);
		titleView = (TextView) findViewById(R.id.tv_titletxt);
		headerImage = (ImageView) findViewById(R.id.img_header_bg);
		posterView = (ImageView) findViewById(R.id.img_ktv_poster);
		scoreText = (TextView) findViewById(R.id.tv_ktv_renqi);
		memberCountText = (TextView) findViewById(R.id.tv_ktv_member_count);
		nameText = (TextView) findViewById(R.id.tv_ktv_title);
		descText = (TextView) findViewById(R.id.tv_ktv_desc);
		dynamicTab = (TextView) findViewById(R.id.tv_tab_ktv_dynamic);
		rankTab = (TextView) findViewById(R.id.tv_tab_ktv_rank);
		memberTab = (TextView) findViewById(R.id.tv_tab_ktv_member);
		posterBlurView = (ImageView) findViewById(R.id.img_ktv_poster_blur);
		telescopicGroup = (TelescopicViewGroup) findViewById(R.id.cyViewGroup);
		tabContainer = (FrameLayout) findViewById(R.id.fl_fragment_container);
		loggedInBar = findViewById(R.id.fl_logged_bar);
		commentButton = findViewById(R.id.tv_comment);
		singButton = findViewById(R.id.tv_sing);
		inviteButton = findViewById(R.id.tv_invite);
		joinBar = findViewById(R.id.tv_join);
		viewPager = (ViewPager) findViewById(R.id.fl_ktvdetail_viewpager);
	}

	@Override
	protected final void initData() {
		// getIntent().getExtras() must not be null here, or reading the role throws.
		backButton.setBackgroundResource(R.drawable.selector_btn_play_pre);
		headerImage.setVisibility(View.VISIBLE);
		// The header starts fully transparent, and setHeaderAlpha keeps the title hidden until the
		// alpha reaches 255.
		setHeaderAlpha(0);
		role = getIntent().getExtras().getString("role");
		room = (KRoom) getIntent().getExtras().getSerializable("kroom");
		if (room == null) {
			// With loaded still false, finish reports RESULT_CANCELED to the caller.
			finish();
			return;
		}

		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		int gapWidth = context.getResources().getDimensionPixelSize(R.dimen.portrait_size);
		tabWidth = displayMetrics.widthPixels / 3;

		View tabCursor = findViewById(R.id.fl_tabcursor);
		ViewGroup.LayoutParams params = tabCursor.getLayoutParams();
		params.width = tabWidth;
		tabCursor.setLayoutParams(params);

		View tabShadow = findViewById(R.id.fl_tabshadow);
		params = tabShadow.getLayoutParams();
		// The shadow is narrower than the cursor by one gap on each side; for example, a 360 px
		// tab with a 40 px gap gives a 280 px shadow.
		params.width = tabWidth - gapWidth * 2;
		tabShadow.setLayoutParams(params);

		tabCursor.invalidate();

		// Wires the collapsing container: the blurred poster is the header, the tab indicator
		// stays pinned and the pager is the part that scrolls.
		telescopicGroup.setScrollListener(new TelescopicScrollListener(this));
		telescopicGroup.setScrollContainer((ViewGroup) findViewById(R.id.ll_ktv_scroll));
		telescopicGroup.setHeaderView(findViewById(R.id.img_ktv_poster_blur));
		telescopicGroup.setLoadingLayout(new FrameLoadingLayout(context));
		telescopicGroup.setScrollableView(findViewById(R.id.fl_ktvdetail_viewpager));
		telescopicGroup.setPinnedView(findViewById(R.id.fl_tabindicator));
		telescopicGroup.setPullView(findViewById(R.id.cyViewGroup));
		telescopicGroup.setStateListener(new TelescopicStateListener(this));

		// The room passed in is shown immediately, before loadRoom's network reply can replace it.
		bindRoom(room);

		// Only the "nologin" and "guest" roles see the join bar; every other role gets the
		// comment, sing and invite bar.
		if (!"nologin".equals(role) && !"guest".equals(role)) {
			loggedInBar.setVisibility(View.VISIBLE);
			joinBar.setVisibility(View.GONE);
		} else {
			loggedInBar.setVisibility(View.GONE);
			joinBar.setVisibility(View.VISIBLE);
		}

		loadRoom(room.kRoomId);
	}

	@Override
	protected final void initListeners() {
		backButton.setOnClickListener(this);
		dynamicTab.setOnClickListener(this);
		rankTab.setOnClickListener(this);
		memberTab.setOnClickListener(this);
		posterView.setOnClickListener(this);
		descText.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		singButton.setOnClickListener(this);
		inviteButton.setOnClickListener(this);
		joinBar.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new RoomDetailPageChangeListener(this));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A "works" extra in an intent that re-enters this activity shows a one-button dialog
		// naming the created work.
		Works works = (Works) intent.getSerializableExtra("works");
		if (works != null) {
			DialogUtils.showDialog(null, String.format(getString(R.string.ktvdetail_alert_works_created_tip), works.workName), new String[]
			{ "好的，我知道了" }, new WorksDialogListener(this), false, true, null);
		}
	}

	@Override
	public void finish() {
		// The room is returned under "kroom" only after a load, so callers never receive a room
		// that was never refreshed.
		if (loaded) {
			Intent intent = new Intent();
			intent.putExtra("kroom", room);
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED);
		}
		super.finish();
	}

	@Override
	protected synchronized void onDestroy() {
		loaded = false;
		currentPage = 0;
		// The telescopic group is released before super.onDestroy, and the loaded flag is cleared
		// so late callbacks find the page inactive.
		telescopicGroup.release();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (!loaded) {
			return;
		}

		if (backButton == v) {
			finish();
		} else if (dynamicTab == v) {
			Analytics.logEvent("K009");
			viewPager.setCurrentItem(0);
		} else if (rankTab == v) {
			Analytics.logEvent("K0010");
			viewPager.setCurrentItem(1);
		} else if (memberTab == v) {
			Analytics.logEvent("K0011");
			viewPager.setCurrentItem(2);
		} else if (posterView == v || descText == v) {
			Analytics.logEvent("K008");
			// The room master opens the editor and free or limited members open the info screen;
			// any other role does nothing.
			if (isRoomMaster()) {
				KTVRoomEditActivity.launch(this, this.room);
			} else if (isGuestRole()) {
				KTVRoomInfoActivity.launch(this.room);
			}
		} else if (commentButton == v) {
			Analytics.logEvent("K0013");
			if ("nologin".equals(role)) {
				UserManager.getInstance().login();
			} else {
				if (currentPage != 0) {
					viewPager.setCurrentItem(0);
				}
				// Clearing replyTo makes the dialog post a top-level comment, which sendComment
				// sends with a target id of -1.
				replyTo = null;
				showCommentDialog();
			}
		} else if (singButton == v) {
			Analytics.logEvent("K0014");
			if ("nologin".equals(role)) {
				UserManager.getInstance().login();
			} else if (KRoomMember.ROLE_LIMIT.equals(role)) {
				if (authorityManager == null) {
					authorityManager = new KRoomAuthorityManager();
				}
				authorityManager.enterToSing(room, new AuthorityCallback(this));
			} else {
				selectSong();
			}
		} else if (inviteButton == v) {
			Analytics.logEvent("K0015");
			if ("nologin".equals(role)) {
				UserManager.getInstance().login();
			} else {
				KTVRoomDetailInviteActivity.launch(this, room);
			}
		} else if (joinBar == v) {
			if ("nologin".equals(role)) {
				UserManager.getInstance().login();
			} else {
				joinRoom();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The membership check runs only for a user who arrived logged out and has since logged in
		// after the room loaded.
		if (!"nologin".equals(role)) {
			return;
		}
		if (UserManager.getInstance().isLogin() && loaded == true) {
			// The role changes to "guest" before the request returns, so a second onResume does
			// not send "kRoomIsJoin" again.
			role = "guest";
			final String roomId = room.kRoomId;
			showMessageDialog(null, true, null);
			String token = UserManager.getInstance().getCurUser().getToken();
			int uid = UserManager.getInstance().getCurUser().getId();
			ApiRequest request = new ApiRequest("kRoomIsJoin");
			request.putString("kRoomId", roomId);
			request.putString("token", token);
			request.putInt("uid", uid);
			HttpRequestManager.sendRequest(IchangApplication.getInstance().getApplicationContext(), request, new IsJoinRoomCallback(this));
		}
	}

	/**
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            请求结果码
	 * @param data
	 *            请求返回数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only OK results for request codes 16 and 17; data must be non-null there because
		// both extras are read from it.
		if (RESULT_OK == resultCode && (16 == requestCode || 17 == requestCode)) {
			final boolean roomChanged = data.getBooleanExtra("kroomChanged", false);
			final boolean memberUpdated = data.getBooleanExtra("memberUpdated", false);
			if (roomChanged) {
				loadRoom(room.kRoomId);
			}
			if (memberUpdated) {
				// A member change marks all three pages stale, reloads the visible one now, and
				// leaves the other two for selectTab.
				resetPageLoaded();
				fragments[currentPage].handleResult(true, room);
				pageLoaded[currentPage] = true;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	final void selectSong() {
		KRoom room = this.room;
		RecordOtherActivityInfo info = new RecordOtherActivityInfo(this.room.kRoomId, "kroom");
		// Opens song selection at subpage 0.
		SelectSongFragment.startWithSubpage(this, 0);
	}

	public final void showCommentDialog() {
		if (isFinishing())
			return;
		// The dialog and its listener are built once on first use and then reused for every later
		// comment or reply.
		if (commentDialog == null) {
			if (commentDialogListener == null) {
				commentDialogListener = new CommentDialogListenerImpl(this);
			}
			commentDialog = new CommentDialog(this, commentDialogListener);
		}
		if (replyTo != null) {
			// A reply opens prefilled with the target's nickname and uses replyTo.from as the
			// recipient in sendComment.
			commentDialog.showReply(replyTo, "回复 " + replyTo.fromNickName + ":");
		} else {
			commentDialog.show();
		}
	}

	public final void setReplyTo(KRoomDynamic replyTo) {
		this.replyTo = replyTo;
	}

	public final void refreshPage(int page) {
		// Only the visible page resets the collapsing scroll; refresh calls from hidden pages are
		// ignored.
		if (currentPage == page) {
			telescopicGroup.resetScroll();
		}
	}

	final void setHeaderAlpha(int alpha) {
		// The title shows only at full opacity; 254 still hides it.
		if (255 == alpha) {
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.INVISIBLE);
		}
		ViewUtils.setAlpha(headerImage, alpha);
		headerImage.invalidate();
	}

	public final boolean isRoomMaster() {
		// A logged-out user is never master, and the short-circuit avoids calling getCurUser.
		return UserManager.getInstance().isLogin() && UserManager.getInstance().getCurUser().getId() == room.master;
	}

	public final boolean isGuestRole() {
		return KRoomMember.ROLE_FREE.equals(role) || KRoomMember.ROLE_LIMIT.equals(role);
	}

	/**
	 * True only for the visible page and only after the room has loaded.
	 */
	public final boolean isPageActive(int page) {
		return currentPage == page && loaded;
	}

	public final KRoom getRoom() {
		return room;
	}

	/**
	 * Shows the loading dialog, and RoomDetailCallback handles the reply.
	 */
	private void loadRoom(String roomId) {
		showMessageDialog("加载中...", false, null);
		ApiRequest request = new ApiRequest("kRoomDetail");
		request.putString("kRoomId", roomId);
		HttpRequestManager.sendRequest(context, request, new RoomDetailCallback(this));
	}

	private void bindRoom(KRoom room) {
		ImageLoader.getInstance().displayImage(room.posterMiddle, posterView, posterOptions);
		// The blur listener is created on the first bind and cached in blurListener, so every
		// refresh reuses the same instance for posterBlurView.
		ImageLoader.getInstance().loadImage(room.posterBig, posterOptions,
				blurListener == null ? (blurListener = GaussBlurImageLoaderListener.getGaussBlurImageLoaderListener(10, 0.43f, true, posterBlurView)) : blurListener);

		nameText.setText(room.name);
		titleView.setText(room.name);

		// The description is laid out only on the first bind or when its text changes; beginUpdate
		// and endUpdate bracket the visibility change so the telescopic group can re-measure once.
		if (firstBind || !StringUtils.isSame(desc, room.desc)) {
			desc = room.desc;
			telescopicGroup.beginUpdate();
			if (StringUtils.isEmpty(desc)) {
				descText.setVisibility(View.GONE);
			} else {
				descText.setText(desc);
				descText.setVisibility(View.VISIBLE);
			}
			telescopicGroup.endUpdate();
		}

		String score = String.format("人气 %d", room.score);
		String userCount = String.format("成员 %d", room.userCount);

		SpannableString ss = new SpannableString(score);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.lineargradient_fromcolor_button));
		// The colour starts at index 3, right after the three-character prefix, so in "人气 128"
		// only "128" is coloured; the member count below uses the same offset.
		ss.setSpan(colorSpan, 3, score.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString uss = new SpannableString(userCount);
		ForegroundColorSpan ucolorSpan = new ForegroundColorSpan(getResources().getColor(R.color.lineargradient_fromcolor_button));
		uss.setSpan(ucolorSpan, 3, userCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		scoreText.setText(ss);
		memberCountText.setText(uss);

		firstBind = false;
	}

	/**
	 * Needs a logged-in user for the token and id; JoinRoomCallback handles the reply.
	 */
	private void joinRoom() {
		final KRoom room = this.room;
		showMessageDialog(null, true, null);
		String token = UserManager.getInstance().getCurUser().getToken();
		int uid = UserManager.getInstance().getCurUser().getId();
		ApiRequest request = new ApiRequest("kRoomJoin");
		request.putString("kRoomId", room.kRoomId);
		request.putString("token", token);
		request.putInt("uid", uid);
		HttpRequestManager.sendRequest(IchangApplication.getInstance().getApplicationContext(), request, new JoinRoomCallback(this));
	}

	public final void sendComment(String comment) {
		int myId = UserManager.getInstance().getCurUser().getId();
		// -1 marks a top-level comment; a reply targets the original poster's id.
		int toId = -1;
		if (replyTo != null) {
			toId = replyTo.from;
		}
		// While a request is pending, further calls are silently dropped until resetCommenting
		// clears the flag.
		if (!commenting) {
			commenting = true;
			String token = UserManager.getInstance().getCurUser().getToken();
			ApiRequest request = new ApiRequest("kRoomComment");
			request.putString("token", token);
			request.putString("kRoomId", room.kRoomId);
			request.putString("comment", comment);
			request.putInt("from", myId);
			request.putInt("to", toId);
			HttpRequestManager.sendRequest(context, request, new CommentCallback(this));
		}
	}

	/**
	 * A clean refresh calls the dynamic fragment's own refresh(); otherwise it reloads the page
	 * through handleResult with the current room.
	 */
	public final void refreshDynamic(boolean clean) {
		if (clean) {
			((KTVRoomDetailDynamicFragment) fragments[0]).refresh();
		} else {
			fragments[0].handleResult(true, room);
		}
	}

	/**
	 * Marks every page stale; each one reloads the next time selectTab selects it.
	 */
	private synchronized void resetPageLoaded() {
		pageLoaded[0] = false;
		pageLoaded[1] = false;
		pageLoaded[2] = false;
	}

	/**
	 * Returns true when a dialog was shown for 403, 406 or -509, and false for any other code so
	 * the caller handles it.
	 */
	public final boolean handleErrorCode(int errorCode) {
		if (403 == errorCode) {
			DialogUtils.showDialog(null, getResources().getString(R.string.kbase_tip_room_is_closed), new String[]
			{ "确定" }, new ErrorForbiddenListener(this), false, true, null);
		} else if (406 == errorCode) {
			DialogUtils.showDialog(null, getResources().getString(R.string.kbase_tip_room_not_found), new String[]
			{ "确定" }, new ErrorNotFoundListener(this), false, true, null);
		} else if (-509 == errorCode) {
			DialogUtils.showDialog(null, getResources().getString(R.string.kbase_tip_room_all_ready_full), new String[]
			{ "知道了" }, new ErrorUnknownListener(this), false, true, null);
		} else {
			return false;
		}

		return true;
	}

	/**
	 * Holds the blur listener that bindRoom creates on its first call and reuses afterwards.
	 */
	private ImageLoadingListener blurListener = null;
}
