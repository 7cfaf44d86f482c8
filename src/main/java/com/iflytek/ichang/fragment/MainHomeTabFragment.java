package com.iflytek.ichang.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.activity.studio.SearchCenterActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.domain.FollowUserInfo;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.DynamicController;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.R;

import java.io.Serializable;

public class MainHomeTabFragment extends BaseFragment implements View.OnClickListener {
    int currentTab = 0; // 当前选中的Tab位置
    boolean pendingTabSwitch = false; // 当页面不可见的时候,想要设置tab使用
    public int selectedTab = 0;// 当前显示主页的第几个Tab
    private TextView dynamicTab; // 作品动态tab
    private TextView recommendTab; // 推荐tab
    private TextView nearbyTab; // 附近tab
    private TextView unreadBadge; // 未读作品动态Tab

    private View searchWorksButton;// 搜索歌曲

    private View searchUsersButton;// 搜索用户

    BaseFragment[] tabFragments;

    ViewPager viewPager;
    FrameLayout tabContainer;
    private ViewPager.OnPageChangeListener pageChangeListener;


    private BroadcastReceiver dynamicReceiver = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创作动态变换广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dynamic_notify_timer");
        FragmentActivity activity = getHostActivity();
        if (dynamicReceiver == null)
            dynamicReceiver = new DynamicsNotifyReceiver(this);
        activity.registerReceiver(dynamicReceiver, intentFilter);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_mainhome_tab;
    }

    @Override
    protected final void initViews() {
        viewPager = findViewByIdTyped(R.id.viewpager);
        tabContainer = findViewByIdTyped(R.id.tab_count);


        recommendTab = findViewByIdTyped(R.id.recommend_tab);
        dynamicTab = findViewByIdTyped(R.id.dynamic_tab);
        unreadBadge = findViewByIdTyped(R.id.dynamic_tab_unread);
        nearbyTab = findViewByIdTyped(R.id.nearby_tab);

        searchWorksButton = findViewByIdTyped(R.id.home_works_search_container);
        searchUsersButton = findViewByIdTyped(R.id.home_user_search_container);

        View titleBar = findViewByIdTyped(R.id.user_info_title_bar);
        BaseFragmentActivity.applyStatusBarPadding(titleBar);

    }

    @Override
    protected final void initData() {
        if (tabFragments == null) {
            tabFragments = new BaseFragment[3];
        }
        if (tabFragments[0] == null) {
            tabFragments[0] = new RecommendFragment();
        }

        if (tabFragments[1] == null) {
            tabFragments[1] = new NearbyWorksFragment();
        }

        if (tabFragments[2] == null) {
            tabFragments[2] = new DynamicFragment();
        }

        updateTabStyle(0);
    }

    /**
     * 展示作品动态面板
     */
    public final void showDynamicTab() {
        if (viewPager == null) {
            pendingTabSwitch = true;
        } else {
            pendingTabSwitch = false;
            viewPager.setCurrentItem(2, false);

            final DynamicFragment dynamicFragment = (DynamicFragment) tabFragments[2];
            dynamicFragment.postRefresh();
        }
    }

    /**
     * 展示推荐面板
     */
    public final void showRecommendTab() {
        if (viewPager == null) {
            return;
        }

        pendingTabSwitch = false;
        viewPager.setCurrentItem(0);
        RecommendFragment recommendFragment = (RecommendFragment) tabFragments[0];
        recommendFragment.scrollToTop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 判断未读数是否展示?
        if (recommendTab != null) {// null的时候认为首页都还没创建出来
            if (UserManager.getInstance().isLogin()) {
                IchangApplication.getAppContext();
                int count = PreferenceUtils.getInstance().getInt("new_dynamics_count", -1);
                if (count > 0) {
                    setUnreadCount(count);
                } else {
                    hideUnreadBadge();
                }
            } else {
                hideUnreadBadge();
            }
            dynamicTab.invalidate();
        }
    }

    @Override
    protected final void initListeners() {
        if (pageChangeListener == null)
            pageChangeListener = new HomePageChangeListener(this);

        viewPager.setOnPageChangeListener(pageChangeListener);


        recommendTab.setOnClickListener(this);
        dynamicTab.setOnClickListener(this);
        nearbyTab.setOnClickListener(this);
        tabContainer.getViewTreeObserver().addOnGlobalLayoutListener(new HomeTabLayoutListener(this));
        searchWorksButton.setOnClickListener(this);
        searchUsersButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String uuid = null;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 11) {
                // 删除作品
                if (data != null) {
                    if (data.getExtras().containsKey("uuid")) {
                        uuid = data.getStringExtra("uuid");
                        if (StringUtils.isNotEmpty(uuid)) {
                            final DynamicFragment dynamicFragment = (DynamicFragment) tabFragments[2];
                            dynamicFragment.deleteWorks(uuid);
                        }
                    } else {
                        if (data.getExtras().containsKey("work")) {
                            if (data.getSerializableExtra("work") != null) {
                                WorksInfo work = (WorksInfo) data.getSerializableExtra("work");
                                DynamicFragment dynamicFragment = (DynamicFragment) tabFragments[2];
                                dynamicFragment.refreshFromWorkDetail(work.flowerCount, work.commentCount);
                            }
                        }
                    }
                }
            } else if (requestCode == 2) {// 作品动态详情
                if (data != null) {
                    if (data.getBooleanExtra("deleted", false)) {
                        if (data.getSerializableExtra("dynamicInfo") != null) {
                            //更新动态
                            PublicDynamicInfo dynamicInfo = (PublicDynamicInfo) data.getSerializableExtra("dynamicInfo");
                            DynamicFragment dynamicfragment = (DynamicFragment) tabFragments[2];
                            dynamicfragment.removeDynamic(dynamicInfo);
                        }
                    } else {
                        // 获得新鲜花、评论
                        if (data.getBooleanExtra("newFlowers", false) || data.getBooleanExtra("newComments", false)) {
                            if (data.getSerializableExtra("dynamicInfo") != null) {
                                //更新动态
                                PublicDynamicInfo dynamicInfo = (PublicDynamicInfo) data.getSerializableExtra("dynamicInfo");
                                final DynamicFragment dynamicfragment = (DynamicFragment) tabFragments[2];
                                dynamicfragment.refreshFromDynamicDetail(dynamicInfo);
                            }
                        }
                    }
                }
            } else if (requestCode == 3) {// 发布后更新作品动态界面的内容
                if (data != null) {
                    if (data.getExtras().containsKey("dynamic")) {
                        PublicDynamicInfo dynamicInfo = (PublicDynamicInfo) data.getSerializableExtra("dynamic");
                        DynamicFragment dynamicFragment = (DynamicFragment) tabFragments[2];
                        dynamicFragment.onPublishDynamic(dynamicInfo);
                    }
                    if (data.getExtras().containsKey("scrollToTop")) {
                        if (2 == currentTab && data.getBooleanExtra("scrollToTop", false)) {
                            DynamicFragment dynamicFragment = (DynamicFragment) tabFragments[2];
                            dynamicFragment.postRefresh();
                        }
                    }
                }
            } else if (requestCode == 257) {// 在评论界面点击了发送后
                if (data != null) {
                    if (data.getExtras().containsKey("data")) {
                        CommentInfo commentInfo = (CommentInfo) data.getSerializableExtra("data");
                        if (commentInfo != null) {
                            DynamicFragment dynamicfragment = (DynamicFragment) tabFragments[2];
                            dynamicfragment.refreshFromWorkComment();
                        }
                    }
                }
            } else if (requestCode == 1) {
                if (data != null) {
                    Serializable serializable = data.getSerializableExtra("info");
                    if (null != serializable && serializable instanceof FollowUserInfo) {
                        FollowUserInfo info = (FollowUserInfo) serializable;
                        DynamicFragment dynamicFragment = (DynamicFragment) tabFragments[2];
                        dynamicFragment.followUser(info);
                    }
                }
            }
        }
    }

    private int colorNormal = 0;// 默认Tab字体颜色
    private int colorSelected = 0;// Tab选中时字体颜色

    /**
     * 更新Tab样式
     */
    void updateTabStyle(int currentItemPos) {
        colorNormal = getResources().getColor(R.color.text_dark);
        colorSelected = getResources().getColor(R.color.common_red);
        float textSizeSelected = getResources().getDimension(R.dimen.web_text_size_larger);
        float textSizeNormal = getResources().getDimension(R.dimen.web_text_size_larger);
        float scale = getResources().getDisplayMetrics().scaledDensity;
        if (currentItemPos == 0) {// 推荐Tab选中
            recommendTab.setTextColor(colorSelected);
            recommendTab.setTextSize(textSizeSelected / scale);
            nearbyTab.setTextColor(colorNormal);
            nearbyTab.setTextSize(textSizeNormal / scale);
            dynamicTab.setTextColor(colorNormal);
            dynamicTab.setTextSize(textSizeNormal / scale);
        } else if (currentItemPos == 1) {// 附近Tab选中
            nearbyTab.setTextColor(colorSelected);
            nearbyTab.setTextSize(textSizeSelected / scale);
            recommendTab.setTextColor(colorNormal);
            recommendTab.setTextSize(textSizeNormal / scale);
            dynamicTab.setTextColor(colorNormal);
            dynamicTab.setTextSize(textSizeNormal / scale);
        } else if (currentItemPos == 2) {
            dynamicTab.setTextColor(colorSelected);
            dynamicTab.setTextSize(textSizeSelected / scale);
            nearbyTab.setTextColor(colorNormal);
            nearbyTab.setTextSize(textSizeNormal / scale);
            recommendTab.setTextColor(colorNormal);
            recommendTab.setTextSize(textSizeNormal / scale);
        }
    }


    /**
     * 作品动态页面有未读动态时,Tab处显示
     */
    public final void setUnreadCount(int count) {
        if (unreadBadge == null) {
            return;
        }
        if (count > 0) {
            if (count >= 100) {
                unreadBadge.setText("99+");
            } else {
                unreadBadge.setText(String.valueOf(count));
            }
            unreadBadge.setVisibility(View.VISIBLE);
            if (isDynamicTabSelected()) {
                ((DynamicFragment) tabFragments[2]).loadLatestDynamics(count);
            }
        } else {
            hideUnreadBadge();
        }
    }

    public final void hideUnreadBadge() {
        final DynamicFragment dynamicFragment = (DynamicFragment) tabFragments[2];
        if (dynamicFragment.getFilterType() == DynamicController.FilterType.all) {
            unreadBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == recommendTab) {// 推荐
            Analytics.onEvent("S005");
            viewPager.setCurrentItem(0);
        } else if (v == nearbyTab) {// 附近
            viewPager.setCurrentItem(1);
        } else if (v == dynamicTab) {// 作品动态tab
            Analytics.onEvent("S006");
            viewPager.setCurrentItem(2);
        } else if (v == searchWorksButton) {// 作品搜索查询
            SearchCenterActivity.startWithMode(getHostActivity(), 32768, 0);
        } else if (v == searchUsersButton) {//用户搜索查询
            SearchCenterActivity.startWithMode(getHostActivity(), 32768, 1);
        }
    }

    /**
     * 是否在作品动态界
     */
    public final boolean isDynamicTabSelected() {
        return 2 == currentTab;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dynamicReceiver != null) {
            getHostActivity().unregisterReceiver(dynamicReceiver);
        }

    }



}
