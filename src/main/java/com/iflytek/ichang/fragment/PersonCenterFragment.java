/*
 * Builds the "my" profile screen: either a login panel, or a user panel showing avatar, nickname,
 * gender, VIP mark and level. It also shows counts for works, MVs, likes, follows, fans, flowers
 * and gold, plus task and message badges and entry panels that open other screens. initViews must
 * run before initData and initListeners, since both use the views it looks up. The loggedIn field
 * is the shared state: syncLoginState keeps it in step with UserManager, and most click targets
 * branch on it, sending signed-out users to login. onResume decides the invite panel from the
 * "invite" config JSON and may ask UserManager for fresh details through a
 * PersonCenterUserCallback; updateUserViews renders a User, and a null User resets every view.
 */
package com.iflytek.ichang.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.ActDetailActivity;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.activity.RecommendUserActivity;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.activity.setting.SystemSettingActivity;
import com.iflytek.ichang.activity.studio.FlowerAccountActivity;
import com.iflytek.ichang.activity.user.FollowsListActivity;
import com.iflytek.ichang.activity.user.MyFavoriteActivity;
import com.iflytek.ichang.activity.user.MyFollowsListActivity;
import com.iflytek.ichang.activity.user.MyGoldAccountActivity;
import com.iflytek.ichang.activity.user.MyPhotoActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.activity.user.PersonWorksActivity;
import com.iflytek.ichang.activity.user.UserTaskActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.ActivityInfo;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.LoginUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.AppConfig;

/**
 * 个人中心
 */
public class PersonCenterFragment extends BaseFragment implements View.OnClickListener {

    private ImageView avatarView;
    private ImageView levelIconView;
    private TextView levelNameView;
    private ImageView genderView;
    private TextView nicknameView;
    private ImageView vipView;

    private TextView mvCountView;
    private TextView worksCountView;
    private TextView favorMvCountView;
    private TextView taskHintView;
    private TextView flowerCountView;
    private TextView goldCountView;
    private TextView followCountView;
    private TextView fansCountView;
    private ViewGroup settingsPanel;
    private TextView taskBadgeView;
    private TextView messageBadgeView;
    private ViewGroup invitePanel;
    private ImageView inviteLogoView;

    /**
     * Avatar display options built around def_avatar_big; updateUserViews passes them to
     * ImageLoader when it loads the user's small poster into avatarView.
     */
    private DisplayImageOptions defaultAvatarOptions = ViewUtils.buildDisplayOptions(R.drawable.def_avatar_big);

    private ViewGroup loginPanel;
    private ViewGroup userPanel;
    private ViewGroup worksPanel;
    private ViewGroup photoPanel;
    private ViewGroup taskPanel;
    private ViewGroup flowerPanel;
    private ViewGroup goldPanel;
    private ViewGroup followsPanel;
    private ViewGroup fansPanel;
    private ViewGroup favoritePanel;
    private Button recommendButton;

    private Button loginButton;

    /**
     * Parsed again on every onResume from the "invite" config value; while it is null the invite
     * panel stays hidden.
     */
    private ActivityInfo inviteInfo;
    /**
     * Created in initData on the main looper, so anything posted to it runs on the UI thread;
     * onDestroy removes all of its pending callbacks and messages.
     */
    PersonCenterHandler uiHandler;

    /**
     * Cached login state that the click handlers and refresh methods read; syncLoginState rewrites
     * it only when it differs from UserManager.isLogin().
     */
    boolean loggedIn;
    /**
     * Compared against ViewUtils.getCurrentTime() in onResume to decide whether to re-request
     * details when no notifications are pending.
     */
    long lastRequestTime = 0L;

    TextView findFriendTipView;
    private View helpTipView;

    /**
     * Registered with UserManager in initListeners and unregistered in onDestroy, so the two calls
     * must stay paired.
     */
    private UserManager.OnUserStateChanged loginStateListener = new PersonCenterUserStateListener(this);

    @Override
    protected final void initViews() {
        // Pads the title bar by the status bar height so the header is not drawn under it.
        BaseFragmentActivity.applyStatusBarPadding(findView(R.id.title_bar));

        loginPanel = findView(R.id.panel_login);
        userPanel = findView(R.id.panel_user);
        worksPanel = findView(R.id.works_panel);
        favoritePanel = findView(R.id.favorite_panel);
        photoPanel = findView(R.id.photo_panel);
        taskPanel = findView(R.id.task_panel);
        flowerPanel = findView(R.id.flower_panel);
        goldPanel = findView(R.id.gold_panel);
        followsPanel = findView(R.id.follows_panel);
        fansPanel = findView(R.id.fans_panel);
        settingsPanel = findView(R.id.panel_settings);

        loginButton = findView(R.id.terminal_play_login_button);
        avatarView = findView(R.id.avatar);
        nicknameView = findView(R.id.nick_name);

        genderView = findView(R.id.gender);
        vipView = findView(R.id.persion_info_userinfo_isVip);

        mvCountView = findView(R.id.mv_count);
        worksCountView = findView(R.id.works_count);
        favorMvCountView = findView(R.id.mv_favor_count);

        taskHintView = findView(R.id.task_hint);
        flowerCountView = findView(R.id.flower_count);
        goldCountView = findView(R.id.money_left);

        followCountView = findView(R.id.follow_count);
        fansCountView = findView(R.id.fan_count);

        settingsPanel = findView(R.id.panel_settings);

        taskBadgeView = findView(R.id.task_badge);
        messageBadgeView = findView(R.id.message_badge);

        invitePanel = findView(R.id.panel_invite);
        inviteLogoView = findView(R.id.invite);

        recommendButton = findView(R.id.add_friend);
        findFriendTipView = findView(R.id.find_friend_panel_tip);
        helpTipView = findView(R.id.user_panel_tip);

        levelIconView = findView(R.id.persion_info_level_icon);
        levelNameView = findView(R.id.persion_info_user_grade);

    }

    @Override
    protected final int getLayoutId() {
        return R.layout.new_fragment_usercenter;
    }

    @Override
    protected final void initData() {
        ((TextView) findView(R.id.header_title)).setText("我的");

        // The add-friend button is always shown; its first-time tip starts hidden and only
        // showFindFriendTip reveals it.
        recommendButton.setBackgroundResource(R.drawable.more_selector);
        recommendButton.setVisibility(View.VISIBLE);
        findFriendTipView.setVisibility(View.GONE);

        // Must exist before any code posts to it; onDestroy checks it for null because it is set
        // only here.
        uiHandler = new PersonCenterHandler(this, Looper.getMainLooper());
        // The state is read before updateLoginState so the panels match UserManager on first
        // display; updateLoginState then fills views from getCurUser() or clears them.
        loggedIn = UserManager.getInstance().isLogin();
        updateLoginState(loggedIn);
    }

    @Override
    protected final void initListeners() {
        loginButton.setOnClickListener(this);
        userPanel.setOnClickListener(this);
        worksPanel.setOnClickListener(this);
        favoritePanel.setOnClickListener(this);
        photoPanel.setOnClickListener(this);
        taskPanel.setOnClickListener(this);
        flowerPanel.setOnClickListener(this);
        goldPanel.setOnClickListener(this);
        followsPanel.setOnClickListener(this);
        fansPanel.setOnClickListener(this);
        settingsPanel.setOnClickListener(this);
        invitePanel.setOnClickListener(this);
        recommendButton.setOnClickListener(this);
        // Registration happens after the click listeners; the matching unregister is in onDestroy.
        UserManager.getInstance().registerUserState(loginStateListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The help tip shows by default, because a missing key reads as true, and stays hidden
        // once the preference is stored as false.
        if (PreferenceUtils.getInstance().getBoolean("user_help_tip", true)) {
            helpTipView.setVisibility(View.VISIBLE);
        } else {
            helpTipView.setVisibility(View.GONE);
        }
        // 第一次进来，loginState不确定
        syncLoginState();

        // The invite panel is decided again on each resume, so config changes take effect without
        // rebuilding the fragment.
        inviteInfo = JsonUtils.fromJson(AppConfig.getValue("invite"), ActivityInfo.class);
        if (inviteInfo != null) {
            long beginTime = inviteInfo.beginTime;
            long endTime = inviteInfo.endTime;
            long current = ViewUtils.getCurrentTime();
            // The window is inclusive at both ends: with beginTime 100 and endTime 200, a current
            // time of 200 shows the panel and 201 hides it.
            if (current >= beginTime && current <= endTime) {
                invitePanel.setVisibility(View.VISIBLE);
                int logo = inviteInfo.logo;
                // The extra invite logo shows only when the logo field is exactly 1; any other
                // value hides it.
                if (1 == logo) {
                    inviteLogoView.setVisibility(View.VISIBLE);
                } else {
                    inviteLogoView.setVisibility(View.GONE);
                }
            } else {
                invitePanel.setVisibility(View.GONE);
            }
        } else {
            invitePanel.setVisibility(View.GONE);
        }
        if (loggedIn) {
            levelIconView.setVisibility(View.VISIBLE);
            levelNameView.setVisibility(View.VISIBLE);
            // 获取个人信息
            User user = UserManager.getMyUserInfo();
            // The level icon and name come from the locally cached user, not from the server.
            ViewUtils.setLevelIcon(levelIconView, user.level);
            levelNameView.setText(user.levelName);

            // The host is cast to HomeActivity, so this fragment must be hosted by HomeActivity or
            // the cast throws ClassCastException.
            HomeActivity homeAty = (HomeActivity) getHostActivity();
            int passPortNum = homeAty.getNotifyCountA();
            updateMessageBadge(passPortNum);

            // Any pending notification forces a fresh details request.
            if (passPortNum > 0) {
                requestUserDetails();
            } else {
                // 没有新消息时，距上次请求超过10后也重新拉取
                long currentTime = ViewUtils.getCurrentTime();
                // With no notifications, a request is made only when more than 10 units of
                // ViewUtils.getCurrentTime() have passed since lastRequestTime.
                if ((currentTime - lastRequestTime) > 10) {
                    requestUserDetails();
                }
            }
            // The cached user is rendered at once, whether or not a request was just made.
            updateUserViews(user);
        } else {
            levelIconView.setVisibility(View.GONE);
            levelNameView.setVisibility(View.GONE);
        }
        // Runs on every resume, but the preference flag lets the tip appear at most once.
        showFindFriendTip();
    }

    /**
     * Shows the find-friend tip once per preference store; it hides itself after 5 s.
     */
    void showFindFriendTip() {
        // The flag is written before the tip is shown, so the tip will not appear again even if
        // the fragment goes away before the 5 s hide task runs.
        if (!PreferenceUtils.getInstance().getBoolean("person_center_find_friend_tip_is_shown", false)) {
            PreferenceUtils.getInstance().putBoolean("person_center_find_friend_tip_is_shown", true);
            // Places the tip next to recommendButton, passing 5 dp converted to pixels.
            LoginUtils.showGuideTip(findFriendTipView, recommendButton, ViewUtils.dpToPx(5.0F));
            findFriendTipView.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(getHostContext(), R.anim.guide_review_anim);
            findFriendTipView.startAnimation(anim);
            // 5s钟消失
            new Handler().postDelayed(new PersonCenterHideViewTask(this), 5000L);
        }
    }

    /**
     * Shows the host's current count of unread notifications on the message entry (signed in only).
     */
    public final void refreshMessageCount() {
        // While signed out the badge is left as it was; updateUserViews(null) does not touch it.
        if (loggedIn) {
            updateMessageBadge(((HomeActivity) getHostActivity()).getNotifyCountA());
        }
    }

    /**
     * 刷新数据
     */
    public final void refresh() {
        // Signed out: nothing is refreshed.
        if (!loggedIn)
            return;
        User localUser = UserManager.getMyUserInfo();
        HomeActivity homeAty = (HomeActivity) getHostActivity();
        int passPortNum = homeAty.getNotifyCountA();
        updateMessageBadge(passPortNum);
        // Unlike onResume there is no time-based fallback here, so only pending notifications lead
        // to a server request; task views are then redrawn from the cached user.
        if (passPortNum > 0) {
            requestUserDetails();
        }
        updateTaskViews(localUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // uiHandler is null when initData never ran.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        UserManager.getInstance().unRegisterUserState(loginStateListener);
    }

    @Override
    public void onClick(View v) {
        // Taps are routed by comparing the clicked view with each stored field.
        if (v == loginButton) {
            if (!loggedIn) {
                UserManager.getInstance().login();
            }
            // 点击头像查看用户资料
        } else if (v == userPanel) {
            if (loggedIn) {
                PersonCenterActivity.start(getHostActivity(), UserManager.getMyUserInfo().getId());
            }
        } else if (v == worksPanel) {
            // Signed in opens the target screen; signed out starts the UserManager login flow
            // instead. The panels below follow the same pattern.
            if (loggedIn) {
                Analytics.onEvent("C004");
                PersonWorksActivity.start(getHostActivity());
            } else {
                UserManager.getInstance().login();
            }
        } else if (v == favoritePanel) {
            if (loggedIn) {
                Analytics.onEvent("WD_001");
                MyFavoriteActivity.start((Context) getHostActivity());
            } else {
                UserManager.getInstance().login();
            }
        } else if (v == photoPanel) {
            // This event is logged before the login check, so it fires for signed-out taps too.
            Analytics.onEvent("C005");
            if (loggedIn) {
                MyPhotoActivity.launch(getHostActivity(), UserManager.getMyUserInfo().getId());
            } else {
                UserManager.getInstance().login();
            }
        } else if (v == taskPanel) {
            if (loggedIn) {
                Analytics.onEvent("C0015");
                UserTaskActivity.start((Context) getHostActivity());
            } else {
                UserManager.getInstance().login();
            }
        } else if (v == flowerPanel) {
            if (loggedIn) {
                Analytics.onEvent("C0012");
                FlowerAccountActivity.start((Context) getHostActivity());
            } else {
                UserManager.getInstance().login();
            }
        } else if (v == goldPanel) {
            if (loggedIn) {
                // Gold taps log the same event code as flower taps.
                Analytics.onEvent("C0012");
                MyGoldAccountActivity.start(getHostActivity());
            } else {
                UserManager.getInstance().login();
            }
        } else if (v == followsPanel) {
            if (loggedIn) {
                Analytics.onEvent("WDGZ001");
                MyFollowsListActivity.start((Context) getHostActivity());
            } else {
                UserManager.getInstance().login();
            }
        } else if (v == fansPanel) {
            if (loggedIn) {
                Analytics.onEvent("WDFS001");
                // 切换到我的粉丝列表界面
                FollowsListActivity.startFanListFromFragment(this, UserManager.getMyUserInfo().getId());
            } else {
                UserManager.getInstance().login();
            }
        } else if (v == settingsPanel) {
            // Settings open whether or not the user is signed in.
            Analytics.onEvent("C001");
            SystemSettingActivity.start((Context) getHostActivity());
        } else if (v == invitePanel) {
            // Reads UserManager directly instead of the cached loggedIn field. Signed in opens the
            // invite detail only when inviteInfo is not null; signed out hands the invite to
            // HomeActivity's banner handler.
            if (UserManager.getInstance().isLogin()) {
                if (inviteInfo != null) {
                    ActDetailActivity.open(inviteInfo);
                }
            } else {
                Analytics.onEvent("YQYL002");
                HomeActivity homeAty = (HomeActivity) getHostActivity();
                homeAty.openActivityBanner(inviteInfo, false);
            }
        } else if (v == recommendButton) {
            if (!loggedIn) {
                UserManager.getInstance().login();
            } else {
                RecommendUserActivity.startWithMode(4);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result with request code 9029 reloads details, and only while signed
        // in; every result still reaches super.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
            case 9029:
                if (loggedIn) {
                    requestUserDetails();
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 请求用户详细信息方法
     */
    private void requestUserDetails() {
        // 请求我的个人信息
        UserManager.getInstance().requestMySelfDetails(getHostActivity(), new PersonCenterUserCallback(this));
    }

    final void syncLoginState() {
        // Panels are rebuilt only when the cached state differs from UserManager, so an unchanged
        // state causes no redraw.
        if (loggedIn != UserManager.getInstance().isLogin()) {
            loggedIn = UserManager.getInstance().isLogin();
            updateLoginState(loggedIn);
        }
    }

    /**
     * 根据登录状态切换登录面板和用户面板
     * 
     * @param loggedIn
     */
    private void updateLoginState(boolean loggedIn) {
        // The parameter shadows the loggedIn field; callers pass the value they have just stored
        // in it.
        if (loggedIn) {
            loginPanel.setVisibility(View.GONE);
            userPanel.setVisibility(View.VISIBLE);
            // 更新用户显示信息
            updateUserViews(UserManager.getInstance().getCurUser());
        } else {
            loginPanel.setVisibility(View.VISIBLE);
            userPanel.setVisibility(View.GONE);
            updateUserViews(null);
        }
    }

    /**
     * 更新显示用户信息界面
     * 
     * @param user
     */
    void updateUserViews(User user) {
        // Stays 0 for a null user, so the works count shows "0".
        int photoCount = 0;
        // A null user resets the avatar, nickname and badges and brings back the login panel.
        if (user == null) {// 如果为空,显示登录界面
            avatarView.setImageResource(R.drawable.def_avatar_big);
            nicknameView.setText("");
            genderView.setVisibility(View.GONE);
            vipView.setVisibility(View.GONE);
            userPanel.setVisibility(View.GONE);
            loginPanel.setVisibility(View.VISIBLE);
        } else {
            userPanel.setVisibility(View.VISIBLE);
            loginPanel.setVisibility(View.GONE);
            // 更新头像
            ImageLoader.getInstance().displayImage(user.getPosterSmall(), avatarView, defaultAvatarOptions);

            // 更新昵称
            nicknameView.setText(user.getNickname());
            // 更新性别图片
            if ("male".equals(user.getGender())) {
                // Only the exact strings "male" and "female" show an icon; any other value, or
                // null, hides it.
                genderView.setImageResource(R.drawable.name_male);
                genderView.setVisibility(View.VISIBLE);
            } else if ("female".equals(user.getGender())) {
                genderView.setImageResource(R.drawable.name_female);
                genderView.setVisibility(View.VISIBLE);
            } else {
                genderView.setVisibility(View.GONE);
            }

            // 如果是vip,显示vip图标
            if (StringUtils.isNotEmpty(user.logos)) {
                // Any logos string containing "vip" as a substring shows the VIP icon.
                if (user.logos.contains("vip")) {
                    vipView.setVisibility(View.VISIBLE);
                } else {
                    vipView.setVisibility(View.GONE);
                }
            } else {
                vipView.setVisibility(View.GONE);
            }
            photoCount = user.photoCount;
        }

        /* 显示参数总数 */
        // 照片数量
        setCountText(worksCountView, photoCount, true);
        // mv数量
        updateMvCount(user);
        // 任务显示
        updateTaskViews(user);
        // 查找花的描述字符串
        String flowerDescription = getHostActivity().getString(R.string.flower);
        // A null user blanks the flower and gold texts; otherwise the count is formatted into the
        // R.string.flower or R.string.money pattern as a string.
        if (user == null) {
            flowerCountView.setText("");
        } else {
            flowerCountView.setText(String.format(flowerDescription, user.flower + ""));
        }
        // 查找金币的描述字符串
        String moneyDescription = getHostActivity().getString(R.string.money);
        if (user == null) {
            goldCountView.setText("");
        } else {
            goldCountView.setText(String.format(moneyDescription, user.gold + ""));
        }
        // 关注数
        if (user == null) {
            followCountView.setText("0");
        } else {
            // Follow and fan counts are cast from long to int and are not capped at 999+.
            setCountText(followCountView, (int) user.followNum, false);
        }
        // 粉丝数
        if (user == null) {
            fansCountView.setText("0");
        } else {
            setCountText(fansCountView, (int) user.fansNum, false);
        }
        // 赞过数
        int favorMvCount = 0; // 赞过的数量
        if (user != null) {
            // Liked-MV count is cast to int and capped at 999+ by setCountText.
            favorMvCount = (int) user.favorMvNum;
        }
        setCountText(favorMvCountView, favorMvCount, true);
    }

    /**
     * Null clears the badge and hint. Otherwise the badge shows the claimable award count when it
     * is positive, and the hint shows total minus done tasks. Example: 5 tasks with 3 done formats
     * 2 into R.string.taskStat; 0 or a negative result blanks the hint.
     */
    private void updateTaskViews(User user) {
        if (user == null) {
            taskBadgeView.setText("");
            taskBadgeView.setVisibility(View.GONE);
            taskHintView.setText("");
        } else {
            int taskAwardCount = user.getTaskAwardAvailableCount();// 任务可领金币数量
            int taskHintCount = user.getTaskCount() - user.getTaskDoneCount();// 简单任务剩余
            String taskHint = this.getHostActivity().getResources().getString(R.string.taskStat).toString();
            // 显示任务奖励金币数量
            if (taskAwardCount <= 0) {
                taskBadgeView.setText("");
                taskBadgeView.setVisibility(View.GONE);
            } else {
                taskBadgeView.setVisibility(View.VISIBLE);
                taskBadgeView.setText("" + taskAwardCount);
            }
            // 显示剩余简单任务数量
            if (taskHintCount <= 0) {
                taskHintView.setText("");
            } else {
                taskHintView.setText(String.format(taskHint, "" + taskHintCount));
            }
        }
    }

    /**
     * The MV count is solo plus chorus, capped: 990 plus 20 gives 1010, shown as "999+"; a null
     * user shows "0".
     */
    private void updateMvCount(User user) {
        // mv数量
        int mvCount = 0;
        if (user == null) {
            mvCount = 0;
        } else {
            mvCount = user.mvCount + user.chorusSongCount;
        }
        setCountText(mvCountView, mvCount, true);
    }

    /**
     * Visibility changes only when it differs, and the text is updated on every positive count;
     * counts of 0 or less clear and hide the badge.
     */
    private void updateMessageBadge(int messageCount) {
        if (messageCount <= 0) {
            if (View.GONE != messageBadgeView.getVisibility()) {
                messageBadgeView.setText("");
                messageBadgeView.setVisibility(View.GONE);
            }
        } else {
            if (messageBadgeView.getVisibility() != View.VISIBLE) {
                messageBadgeView.setVisibility(View.VISIBLE);
            }
            messageBadgeView.setText(messageCount + "");
        }
    }

    /**
     * 设置一个视图的文本显示. 超过999则显示999+
     * 
     * @param v
     * @param count
     */
    private static void setCountText(TextView v, int count, boolean limit999) {
        // The cap applies only when limit999 is true: 1000 shows "999+", 999 shows "999", and 1500
        // without the limit shows "1500".
        if (count > 999 && limit999) {
            v.setText("999+");
        } else {
            v.setText(count + "");
        }
    }
}
