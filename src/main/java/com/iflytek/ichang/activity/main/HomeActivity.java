package com.iflytek.ichang.activity.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.core.CoreHelper;
import com.iflytek.share.ShareHelper;
import com.iflytek.ichang.activity.ActDetailActivity;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.activity.NoMusicActivity;
import com.iflytek.ichang.activity.SystemMsgActivity;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.ktv.KtvHomeActivity;
import com.iflytek.ichang.activity.studio.SingerSongListActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.data.message.MessageCounter;
import com.iflytek.ichang.domain.ActivityInfo;
import com.iflytek.ichang.domain.PlayInfo;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.RecommendNotifyController;
import com.iflytek.ichang.domain.controller.ReplaceMediaFilesController;
import com.iflytek.ichang.domain.controller.SingerDatabaseManager;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.controller.UserTaskManager;
import com.iflytek.ichang.domain.im.MsgGuestbook;
import com.iflytek.ichang.fragment.MainFindTabFragment;
import com.iflytek.ichang.fragment.MainHomeTabFragment;
import com.iflytek.ichang.fragment.MainMsgTabFragment;
import com.iflytek.ichang.fragment.PersonCenterFragment;
import com.iflytek.ichang.fragment.SelectSongFragment;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpClientManager;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ReportApi;
import com.iflytek.ichang.im.AppNotifier;
import com.iflytek.ichang.im.message.EventBus;
import com.iflytek.ichang.im.message.ImMessageListener;
import com.iflytek.ichang.im.receiver.AoiReceiver2;
import com.iflytek.ichang.player.mp3.AudioPlayer;
import com.iflytek.ichang.player.mp3.OnPlayStateListener;
import com.iflytek.ichang.service.AppService;
import com.iflytek.ichang.service.AppTask;
import com.iflytek.ichang.service.BatchTaskManager;
import com.iflytek.ichang.service.MusicPlayer;
import com.iflytek.ichang.service.PhoneStateManager;
import com.iflytek.ichang.service.PhoneStateObserver;
import com.iflytek.ichang.service.PlaybackBroadcaster;
import com.iflytek.ichang.upload.UploadListener;
import com.iflytek.ichang.upload.image.ImageUploadManager;
import com.iflytek.ichang.upload.photo.PhotoUploadManager;
import com.iflytek.ichang.utils.AppExitHelper;
import com.iflytek.ichang.utils.LoginUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.SDCardManager;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.belratix.mandroid.Track;

import java.io.Serializable;
import java.text.SimpleDateFormat;

/**
 * 首页
 */
public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Sent with the login request and matched in onActivityResult.
     */
    private static final int REQ_CODE_LOGIN = 0x1236;

    public static MessageCounter appStatistics;
    private ImageView playIcon;
    private ViewGroup tabContainer;

    private Drawable loadingDrawable;
    private BroadcastReceiver musicReceiver;
    private BroadcastReceiver mediaReceiver = null;

    private boolean restoredState = false;
    /**
     * -1 means no tab has been selected yet.
     */
    int currentTabIndex = -1;

    RecommendNotifyController notifyController;
    /**
     * Compared with the current user id in checkSignIn.
     */
    int lastUserId;
    int extraCount;
    boolean resumed = false;

    private BatchTaskManager taskManager;
    
    SparseArray<TabViewHolder> tabViews = new SparseArray<TabViewHolder>();
    ReplaceMediaFilesController replaceMediaController;

    /**
     * 是否由用户连按两次返回键退出,退出时需要释放资源
     */
    private boolean exitRequested = false;
    /**
     * messageCount and taskCount are summed for the "我的" tab badge.
     */
    int messageCount = 0;
    int taskCount = 0;
    private OnPlayStateListener playerListener = null;

    com.iflytek.ichang.im.message.ImMessageListener imListener = new HomeDataChangeListener(this);
    
    Handler uiHandler = new HomeMessageHandler(this);

    private UploadListener uploadListener = new AlbumUploadListener(this);
    private UserManager.OnUserState userStateListener = new HomeUserStateListener(this);
    private AppTask loginTaskListener = new LoginTask(this);
    private AppTask syncTaskListener = new SyncTask(this);
    private AppTask mediaMountedListener = new MediaMountedTask(this);
    private AppTask sdcardListener = new SdcardTask(this);
    private AppTask updateListener = new UpdateCheckTask(this);
    private AppTask countListener = new CountTask(this);
    private AppTask unreadListener = new UnreadCountTask(this);

    SignInCheckTask signInChecker = new SignInCheckTask(this);
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    static void showPlayingState(HomeActivity activity, boolean playing) {
        activity.setLoadingAnimation(playing);
    }

    static void refreshUserDetail(HomeActivity activity, boolean refresh) {
        if (UserManager.getInstance().isLogin() && refresh && UserManager.getInstance().isLogin()) {
            User myUserInfo = UserManager.getMyUserInfo();
            ApiRequest params = new ApiRequest("showUserDetail", false);
            params.put("uid", myUserInfo.getId());
            params.put("oid", myUserInfo.getId());
            HttpRequestManager.sendRequest(activity.getApplicationContext(), params, new UserInfoRefreshCallback(activity));
        }
        // The checker is completed even when the user is not logged in or refresh is false.
        activity.signInChecker.finish();
    }

    /** 刷新"我的"tab上的未读数 */
    static void refreshMessageBadge(HomeActivity activity) {
        // Assumes a holder exists at index 4. The badge shows a number for 1 to 99 and only a dot
        // above that. For example, 60 messages plus 50 tasks give 110, so only the dot shows.
        TabViewHolder tabViewHolder = activity.tabViews.get(4);
        if (UserManager.getInstance().isLogin()) {
            int count = activity.messageCount + activity.taskCount;
            // Each view's visibility is changed only when it differs from the target.
            if (count > 0) {
                if (count > 99) {
                    if (tabViewHolder.dotView.getVisibility() != View.VISIBLE) {
                        tabViewHolder.dotView.setVisibility(View.VISIBLE);
                    }
                    if (View.GONE != tabViewHolder.countText.getVisibility()) {
                        tabViewHolder.countText.setVisibility(View.GONE);
                    }
                } else {
                    if (tabViewHolder.countText.getVisibility() != View.VISIBLE) {
                        tabViewHolder.countText.setVisibility(View.VISIBLE);
                    }
                    tabViewHolder.countText.setText("" + count);
                    if (View.GONE != tabViewHolder.dotView.getVisibility()) {
                        tabViewHolder.dotView.setVisibility(View.GONE);
                    }
                }
            } else {
                if (View.GONE != tabViewHolder.dotView.getVisibility()) {
                    tabViewHolder.dotView.setVisibility(View.GONE);
                }
                if (View.GONE != tabViewHolder.countText.getVisibility()) {
                    tabViewHolder.countText.setVisibility(View.GONE);
                }
            }
            // The person-center fragment is refreshed only while its tab is showing.
            if (4 == activity.currentTabIndex) {
                Fragment fragment = activity.findTabFragment(4);
                if (fragment != null) {
                    ((PersonCenterFragment) fragment).refreshMessageCount();
                }
            }
        } else {
            // Logged out: both badge views are hidden whatever the counts are.
            if (View.GONE != tabViewHolder.countText.getVisibility()) {
                tabViewHolder.countText.setVisibility(View.GONE);
            }
            if (View.GONE != tabViewHolder.dotView.getVisibility()) {
                tabViewHolder.dotView.setVisibility(View.GONE);
            }
        }
    }

    static RecommendNotifyController clearNotifyController(HomeActivity activity) {
        activity.notifyController = null;
        return null;
    }

    static void postRecommendNotify(HomeActivity activity) {
        activity.runOnUiThread(new RecommendNotifyRunnable(activity));
    }

    /** 登录用户今日未签到时拉取签到信息,否则直接结束签到检查任务 */
    static void checkSignIn(HomeActivity activity) {
        try {
            UserManager userManager = UserManager.getInstance();
            if (userManager.isLogin()) {
                User curUser = userManager.getCurUser();
                if (!userManager.isSignedInCache(curUser.getId()) && !activity.signInPending
                        && activity.lastUserId != curUser.getId().intValue()) {
                    activity.signInPending = true;
                    userManager.getSignInfo(curUser.getId().intValue(), curUser.getToken(),
                            new SignInResultCallback(activity, curUser));
                    // This path returns without completing signInChecker.
                    return;
                }
            }
        } catch (Exception e) {
            // 出错时同样结束检查
        }
        // Every other path completes the checker, including not logged in, already checked, and
        // any exception thrown above.
        activity.signInChecker.finish();
    }

    /**
     * Each call also records an analytics event, including lookups made through findTabFragment.
     * Unknown indexes, including -1, give null.
     */
    private static Class<? extends Fragment> getTabFragmentClass(int tabIndex) {
        Class<? extends Fragment> clazz;
        switch (tabIndex) {
            case 0:
                Analytics.onEvent("KJ_001");
                clazz = MainHomeTabFragment.class;
                break;
            case 1:
                Analytics.onEvent("KJ_002");
                clazz = MainFindTabFragment.class;
                break;
            case 2:
                Analytics.onEvent("KJ_003");
                clazz = SelectSongFragment.class;
                break;
            case 3:
                Analytics.onEvent("KJ_004");
                clazz = MainMsgTabFragment.class;
                break;
            case 4:
                Analytics.onEvent("KJ_005");
                clazz = PersonCenterFragment.class;
                break;
            default:
                clazz = null;
                break;
        }
        return clazz;
    }

    @Override
    protected final int getLayoutResId() {
        setStatusBarTransparent(this);
        return 2130903170;
    }

    @Override
    protected final void restoreState(Bundle savedInstanceState) {
        restoredState = true;
        // -1 means no tab was saved.
        currentTabIndex = savedInstanceState.getInt("lastCheckedId", -1);
    }


    public final int getMessageCount() {
        return messageCount;
    }

    /** Notification count, read by the person-center tab. */
    public final int getNotifyCountA() {
        return messageCount;
    }

    /** Unread chat, comment, reply, gift and fans messages, shown on the message tab. */
    int imMessageCount = 0;

    public final int getImMessageCount() {
        return imMessageCount;
    }

    @Override
    protected final void initViews() {
        tabContainer = (ViewGroup) findViewByIdTyped(2131165977);
        for (int i = 0, count = tabContainer.getChildCount(); i < count; i++) {
            View child = tabContainer.getChildAt(i);
            // Only ViewGroup children become clickable tabs. Every child is tagged with its
            // position, so a tab's index is its child position and must match the cases in
            // getTabFragmentClass.
            if (child instanceof ViewGroup) {
                child.setOnClickListener(this);
                TabViewHolder tabViewHolder = new TabViewHolder(child, i);
                tabViews.put(i, tabViewHolder);
            }
            child.setTag(i);
        }

        playIcon = (ImageView) findViewByIdTyped(2131165978);
        // The status bar is made transparent in getLayoutResId, so the play icon gets status bar
        // padding.
        applyStatusBarPadding(playIcon);
    }



    @Override
    protected final void initData() {
    	
        notifyController = new RecommendNotifyController(this);
        taskManager = BatchTaskManager.getInstance("key_task_manager_app_launch");
        


        // Media broadcasts carry file: URIs. Without the data scheme this filter would match none
        // of them.
        if (SDCardManager.isAvailable()) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
            filter.setPriority(1000);
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_REMOVED);
            filter.addAction(Intent.ACTION_MEDIA_SHARED);
            filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
            filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
            filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
            filter.addAction(Intent.ACTION_MEDIA_CHECKING);
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            filter.addAction(Intent.ACTION_MEDIA_NOFS);
            filter.addAction(Intent.ACTION_MEDIA_BUTTON);
            filter.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            filter.addDataScheme("file");
            // The receiver is created once and reused. The same field is checked in onDestroy.
            registerReceiver(mediaReceiver != null ? mediaReceiver : (mediaReceiver = new MediaReceiver(this)), filter);
            taskManager.addTask(mediaMountedListener);
        }
        
        taskManager.addTask(loginTaskListener);
        taskManager.addTask(syncTaskListener);
        if(SDCardManager.isAvailable()){
        	taskManager.addTask(sdcardListener);
        }
        taskManager.addTask(signInChecker);
        taskManager.addTask(updateListener);
        taskManager.addTask(countListener);
        taskManager.addTask(unreadListener);
        // startWorker is called only after every launch task has been added.
        taskManager.startWorker();
        PhoneStateManager.getInstance().addObserver(getMediaListener());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.iflytek.ichang.player.service.music.completion");
        intentFilter.addAction("com.iflytek.ichang.player.service.music.stop");
        intentFilter.addAction("dynamic_notify_timer");
        registerReceiver(musicReceiver != null ? musicReceiver : (musicReceiver = new DynamicsReceiver(this)), intentFilter);
        AppNotifier.getInstance().cancelAll();
        
        // Paired with the unregister call in onDestroy.
        EventBus.getInstance().register(MsgGuestbook.MSG_GUESTBOOK_CHANGE, imListener);

        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            String actionFrom = bundle.getString("guide_action_from");
            
            if ("guide_singer_list_activity".equals(actionFrom)) {
            	String singername = bundle.getString("singername");
				if (StringUtils.isNotEmpty(singername)) {
					SingerSongListActivity.start(context, Intent.FLAG_ACTIVITY_CLEAR_TASK, singername, null, null);
				}
            	
            } else if("guid_notification_action".equals(actionFrom)){
            	Serializable extraDataRaw = bundle.getSerializable("data");
            	// Values that are not an Integer, and codes not listed below, leave the tab choice
            	// to the default below.
            	if(extraDataRaw instanceof Integer){
            		int extraData = (Integer) extraDataRaw;
            		// tab: 0 首页, 1 发现, 2 点歌, 3 消息, 4 我的
            		switch(extraData){
					case 0:
					case 3:
					case 4:
					case 6:
					case 7:
						switchTab(3);
						break;
					case 1:
						SystemMsgActivity.start(context);
						break;
					case 2:
						switchTab(4);
						break;
					case 5:
						switchTab(4);
						break;
					// Opens the home tab and sets its inner selectedTab to 2. This relies on
					// switchTab(0) returning a MainHomeTabFragment.
					case 9:
						((MainHomeTabFragment) switchTab(0)).selectedTab = 2;
						break;
					}
            	}
            }
        }

        IchangApplication.getInstance();
		PreferenceUtils preferenceUtils = PreferenceUtils.getInstance();
        // Records this launch and resets the count kept under "notify_start_app_time_count".
        preferenceUtils.putLong("last_start_app_time", System.currentTimeMillis());
        preferenceUtils.putInt("notify_start_app_time_count", 0);

        refreshDynamicsBadge();
        PhotoUploadManager.init();
        // appStatistics is static and unregistered in onDestroy.
        AppService.addListener(appStatistics = new MessageCounter());

        // On a fresh start, the notification branch above may already have switched tabs and set
        // currentTabIndex, so tab 0 is opened only when nothing was chosen yet.
        if (!restoredState) {
            if (currentTabIndex == -1) {
                switchTab(0);
            }
        } else {
            // Reset to -1 before switching, because switchTab with the same index only re-shows
            // the fragment and skips updating which tab is checked, so the restored tab would not
            // be highlighted.
            if (currentTabIndex != -1) {
            	int index = currentTabIndex;
            	currentTabIndex = -1;
                switchTab(index);
            }
        }

        AoiReceiver2.flushPendingCommand(this);

        // CoreHelper is prepared before attach. onDestroy prepares it again before detach.
        CoreHelper.prepare();
        CoreHelper.attach(this);
    }

    @Override
    protected final void initListeners() {
        ImageUploadManager.getInstance().addListener(uploadListener);
        UserManager.getInstance().registerUserState(userStateListener);
        playIcon.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        IchangApplication.getInstance().lastLaunchTime = System.currentTimeMillis();
        ImageLoader.getInstance().resume();
        ShareHelper.refresh();
        // The sign-in check task is queued again on every resume, so checkSignIn's guards decide
        // whether anything is requested.
        taskManager.addTask(signInChecker);
        setLoadingAnimation(MusicPlayer.getInstance().isPlaying());
        loadUserData();
        refreshRealTimeTaskCount();
        // Added on resume and removed on pause. getPlayerListener returns the same instance both
        // times, so the removal matches the add.
        AudioPlayer.getInstance(IchangApplication.getInstance()).addListener(getPlayerListener());
    }

    private OnPlayStateListener getPlayerListener() {
        return playerListener != null ? playerListener : (playerListener = new PlayerListener(this));
    }

    final void refreshRealTimeTaskCount() {
        new UserTaskManager(IchangApplication.getAppContext()).getRealTimeTaskCount(new RealTimeTaskCallback(this));
    }


    public final void loadUserData() {
        new HomeDataLoadTask(this).execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        AudioPlayer.getInstance(IchangApplication.getInstance()).removeListener(getPlayerListener());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 0 means no tab was requested, and nothing is switched.
        int tabId = intent.getIntExtra("EXTRA_FRAGMENT_TAG", 0);
        if(tabId != 0)
        switch (tabId) {
            case 2130903251: {
            	MainHomeTabFragment dynamicsFragment = (MainHomeTabFragment) switchTab(0);
                if (tabContainer != null) {
                    // Runs 300 ms after switchTab, with the fragment that switchTab returned.
                    tabContainer.postDelayed(new FragmentRefreshRunnable(this, dynamicsFragment), 300);
                }

                break;
            }
            case 2130903253: {
            	MainHomeTabFragment dynamicsFragment = (MainHomeTabFragment) switchTab(0);
                if (tabContainer != null) {
                    tabContainer.postDelayed(new FragmentReloadRunnable(this, dynamicsFragment), 300);
                }
                break;
            }
        
                
            case 2130903281:{
                // Defaults to 0 when the intent carries no subpageId.
                int subpageId = intent.getIntExtra("subpageId", 0);
                SelectSongFragment songFragment = (SelectSongFragment) switchTab(2);
                if (tabContainer != null) {
                    tabContainer.postDelayed(new SelectSongRunnable(this, songFragment, subpageId), 300);
                }
                }
                break;
        }

    }

    private PhoneStateObserver mediaListener;

    private PhoneStateObserver getMediaListener() {
        return mediaListener != null ? mediaListener : (mediaListener = new PhoneStateListener(this));
    }

    private ActivityInfo pendingActivity;

    final void refreshDynamicsBadge() {
        IchangApplication.getAppContext();
        // Same rule as the "我的" badge: 1 to 99 shows the number, more shows a dot, 0 or less hides
        // both views.
        int count = PreferenceUtils.getInstance().getInt("new_dynamics_count", 0);
        TabViewHolder tabViewHolder = tabViews.get(0);
        if (tabViewHolder != null) {
            if (count > 99) {
                tabViewHolder.dotView.setVisibility(View.VISIBLE);
                tabViewHolder.countText.setVisibility(View.GONE);
            } else if (count > 0) {
                tabViewHolder.dotView.setVisibility(View.GONE);
                tabViewHolder.countText.setVisibility(View.VISIBLE);
                tabViewHolder.countText.setText(count + "");
            } else {
                tabViewHolder.dotView.setVisibility(View.GONE);
                tabViewHolder.countText.setVisibility(View.GONE);
            }
        }
    }

    public final void clearNewDynamicsBadge() {
    	TabViewHolder tabViewHolder = tabViews.get(0);
        if (tabViewHolder != null) {
            tabViewHolder.dotView.setVisibility(View.GONE);
            tabViewHolder.countText.setVisibility(View.GONE);
        }
    }

    /**
     * true starts the shared playing animation, created once and reused. false stops any running
     * animation and shows the static icon.
     */
    void setLoadingAnimation(boolean b) {
        if (b) {
            if (loadingDrawable == null) {
                loadingDrawable = LoginUtils.createPlayingAnimation();
            }
            AnimationDrawable animationDrawable = (AnimationDrawable) this.loadingDrawable;
            playIcon.setImageDrawable(animationDrawable);
            animationDrawable.start();
        } else {
            if (playIcon.getDrawable() != null) {
                if (playIcon.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) playIcon.getDrawable()).stop();
                    playIcon.clearAnimation();
                }
                // The drawable is cleared before the static resource is set.
                playIcon.setImageDrawable(null);
            }
            playIcon.setImageResource(2130838706);
        }
    }

    @Override
    protected synchronized void onDestroy() {
        if (playIcon != null) {
            if (playIcon.getAnimation() != null) {
                playIcon.getAnimation().cancel();
                playIcon.clearAnimation();
            }
        }

        EventBus.getInstance().unregister(MsgGuestbook.MSG_GUESTBOOK_CHANGE, imListener);
        if (notifyController != null) {
            notifyController.dismissNotifyDialog();
            notifyController = null;
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. mediaReceiver is registered only when the SD card was available.
        try {
            if (musicReceiver != null) {
                unregisterReceiver(musicReceiver);
            }
            if (mediaReceiver != null) {
                unregisterReceiver(mediaReceiver);
            }
        }catch (Exception e){
        	e.printStackTrace();
        }
        
        ImageUploadManager.getInstance().removeListener(uploadListener);
        UserManager.getInstance().unRegisterUserState(userStateListener);
        if (appStatistics != null) {
            AppService.removeListener(appStatistics);
        }
        super.onDestroy();

        CoreHelper.prepare();
        CoreHelper.detach();

        // The heavy release runs only after the double-back exit. A destroy from any other cause
        // keeps the HTTP client, database and other activities alive.
        if (exitRequested) {
        	
            SingerDatabaseManager.getInstance().stopNewVersionDbFileDownload();
            Track.k();
            AppExitHelper.release(this);
            HttpClientManager.getInstance().shutdown();
            PlaybackBroadcaster.stopPlayback(context);
            AppNotifier.getInstance().cancelAll();
            IchangApplication.getInstance().setInPlayback(false);
            DatabaseUtils.getInstance(this).close();
            ActivityStack.getInstance().finishAll();
            ViewUtils.release((Context) this);
        }
        // Removes the same observer instance that initData added through getMediaListener.
        PhoneStateManager.getInstance().removeObserver(getMediaListener());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Read back under the same key in restoreState.
        outState.putInt("lastCheckedId", currentTabIndex);
        super.onSaveInstanceState(outState);
    }

    public static void startNewTask(Context context, Bundle bundle) {
        Intent intent = new Intent(context, HomeActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    public static void startClearTask(Context context) {
      Intent intent = new Intent(context, HomeActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
      context.startActivity(intent);
  }

    /**
	 * 打开首页,并传入指定的Fragment标识
	 * 
	 * @param context
	 * @param fragmentTag
	 *            Fragment标识
	 */
	public static void startAtTab(Context context,
			int fragmentTag) {
		startAtTabWithExtras(context, null, fragmentTag);
	}

	public static void startAtTabWithExtras(Context context, Bundle extras,
			int fragmentTag) {
		Intent intent = new Intent(context, HomeActivity.class);
		// onNewIntent reads this extra when the intent reaches an existing instance.
		intent.putExtra("EXTRA_FRAGMENT_TAG", fragmentTag);
		if (extras != null) {
			intent.putExtras(extras);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
    @Override
    public void onClick(View v) {
        if (v == playIcon) {
        	Analytics.onEvent("KJ_006");
            WorksInfo works = MusicPlayer.getInstance().getCurrentWorks();
            if (works != null) {
                WorksDetailsActivity.startWithWorks(this, works);
            } else {
                PlayInfo info = MusicPlayer.getLastPlayInfo();
                // With no current work, the last played work is opened without auto-play. If there
                // is none, the no-music page opens.
                if (info != null && info.uuid != null) {
                    MusicPlayer.getInstance().loadPlaylist();
                    WorksDetailsActivity.startWithoutAutoPlay(this, info.uuid);
                } else {
                    NoMusicActivity.start((Context) this);
                }
            }
        } else {
            Object tag = v.getTag();
            if (tag instanceof Integer) {
                int newTabId = (Integer) tag;
                // Clicks on the tab that is already current are ignored.
                if (currentTabIndex != newTabId) {
                    switchTab(newTabId);
                }
            }
        }
    }



    private Fragment switchTab(int newTabId) {
        Fragment fragment;
        // Same tab: re-show its fragment and leave the tab check states alone.
        if (newTabId == currentTabIndex) {
            fragment = ViewUtils.showFragment(getTabFragmentClass(newTabId), this);
        } else {
            TabViewHolder newSelectedHolder = tabViews.get(newTabId);
            // An index with no holder (out of range, or a child that is not a ViewGroup) changes
            // nothing and returns null.
            if (newSelectedHolder != null) {
                for (int i = 0, count = tabViews.size(); i < count; i++) {
                    TabViewHolder tabViewHolder = tabViews.valueAt(i);
                    tabViewHolder.setChecked(tabViewHolder == newSelectedHolder);
                }
                findTabFragment(currentTabIndex);
                currentTabIndex = newTabId;
                fragment = ViewUtils.showFragment(getTabFragmentClass(newTabId), this);
            } else fragment = null;
        }
        return fragment;
    }

    final Fragment findTabFragment(int tabId) {
        Class<?> clazz = getTabFragmentClass(tabId);
        // Tab fragments are looked up by their class name used as the tag, so each tab class must
        // have only one instance.
        return clazz != null ? getSupportFragmentManager().findFragmentByTag(clazz.getName()) : null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consumes the back key's up event as well, so the default back handling never runs.
        // Exiting is decided only in onKeyDown.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyUp(keyCode, event);
    }

    /**
     * Starts at creation time, so a back press within 1200 ms of the activity being created
     * already counts as the second press and exits.
     */
    private long lastBackPressTime = System.currentTimeMillis();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back presses 800 ms apart exit. Presses 1500 ms apart show the toast again and
            // restart the window.
            if ((System.currentTimeMillis() - lastBackPressTime) > 1200) {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtils.show(this, "再按一次退出客户端!", Toast.LENGTH_SHORT);
            } else {
                exitRequested = true;
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean fromBanner = false;

    /**
     * A null activity is ignored. A logged-out user is sent to login first, and the activity opens
     * in onActivityResult.
     */
    public final void openActivityBanner(ActivityInfo activityInfo, boolean fromBanner) {
        if (activityInfo == null) {
            return;
        }
        if (UserManager.getInstance().isLogin()) {
            ActDetailActivity.open(activityInfo);
        } else {
            pendingActivity = activityInfo;
            this.fromBanner = fromBanner;
            UserManager.getInstance().login(REQ_CODE_LOGIN);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Opens the pending activity only when the login returned RESULT_OK. A report is sent only
        // if the request came from the banner.
        if (REQ_CODE_LOGIN == requestCode && Activity.RESULT_OK == resultCode) {
            if (pendingActivity != null) {
                ActDetailActivity.open(pendingActivity);
                if (fromBanner) {
                    ReportApi.reportActivityClick(pendingActivity.uuid, pendingActivity.name, "banner");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * volatile makes a write from one thread visible to readers on other threads.
     */
    volatile boolean signInPending;

    @Override
    public void onButtonClicked(Dialog dialog, int which, Object data) {
        // For "ktv" data, launch task 105 is completed whichever button was pressed. Only button 1
        // opens the KTV home.
        if ("ktv".equals(data)) {
            AppTask task = BatchTaskManager.getInstance("key_task_manager_app_launch").findTask(105);
            if (task != null) {
                task.finish();
            }
            if (which == 1) {
                ActivityStack.getInstance().startTopActivity(KtvHomeActivity.class, new int[0]);
            }
        }
    }

}
