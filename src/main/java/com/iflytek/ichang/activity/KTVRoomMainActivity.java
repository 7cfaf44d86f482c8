/*
 * Hosts two swipeable room-list pages, a hot room list and the user's own room list, in a
 * ViewPager whose page changes drive both the tab selection and the sliding indicator. The page
 * fragments live in the fragments array: initData creates any missing slot, restoreState fills
 * slots from the fragments the fragment manager restored, and StudioPagerAdapter serves them by
 * index. Broadcasts sent through sendRefreshHotRoom and sendRefreshMyRoom only raise the two
 * refresh flags, which have public getters and are kept across state saving. On resume, a
 * logged-in user sees a new-message mark read from preferences, and then a throttled request goes
 * to the server.
 */
package com.iflytek.ichang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.fragment.KTVHotRoomFragment;
import com.iflytek.ichang.fragment.KTVMYRoomFragment;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.util.List;

public class KTVRoomMainActivity extends TitleBaseActivity implements View.OnClickListener {
    TextView hotRoomTab;
    View     myRoomTab;
    /**
     * Holds the indicator bar; scrollIndicator scrolls its content sideways instead of moving it
     * through layout.
     */
    FrameLayout indicator;
    /**
     * Stays 0 until initData sets it, and scrollIndicator does nothing while it is 0.
     */
    int          halfScreenWidth; // width of one tab, half of the screen

    private TextView newMessageView;
    private Drawable newMessageDrawable;
    private ViewPager viewPager;
    /**
     * Saved under mCurPageIndex and read back in restoreState; selectTab stores any index it is
     * given, including ones outside 0 and 1.
     */
    int pageIndex = 0;  // index of the page currently shown

    /**
     * Raised by refreshReceiver or restored from saved state; within this class, only callers of
     * setHotRoomRefresh can lower it.
     */
    private boolean hotRoomRefresh = false;     // whether the hot room list has to be reloaded
    private boolean myRoomRefresh = false;      // whether the my room list has to be reloaded

    /**
     * Slot 0 holds the hot room page and slot 1 the user's room page. StudioPagerAdapter returns
     * these same instances, so both slots must be filled before the adapter is asked for an item.
     */
    Fragment[] fragments;


    /**
     * Receives the broadcasts asking the room lists to reload.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two actions registered in initListeners reach this receiver, and it reloads
            // nothing itself; it only raises a flag.
            String action = intent.getAction();
            if ("global_key_refresh_hot_kroom".equals(action)) {
                setHotRoomRefresh(true);
            } else if ("global_key_refresh_my_kroom".equals(action)) {
                setMyRoomRefresh(true);
            }
        }
    };

    /**
     * Keeps the two tab views' selected states in step with the pager. An index other than 0 or 1
     * leaves both tabs as they were but is still stored in pageIndex.
     */
    private void selectTab(int index) {
        if (index == 0) {
            hotRoomTab.setSelected(true);
            myRoomTab.setSelected(false);
        } else if (index == 1) {
            hotRoomTab.setSelected(false);
            myRoomTab.setSelected(true);
        }
        pageIndex = index;
    }

    /**
     * Moves the tab indicator to follow the pager.
     */
    private void scrollIndicator(int position, int offset, int tabWidth) {
        // Skipped while the tab width is still 0, before initData has measured the screen.
        if (tabWidth != 0) {
            // A negative scroll x shifts the indicator's content to the right. On a 1080-pixel
            // screen the tab width is 540: halfway from page 0 to page 1 gives an offset of 270
            // and scrollTo(-270, 0), and fully on page 1 gives scrollTo(-540, 0).
            indicator.scrollTo(-(position * tabWidth + offset), 0);
        }
    }

    @Override protected final int getLayoutResId() {
        return 2130903266;
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, KTVRoomMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Brings the room search page or this page back to the front if one of them is open.
     */
    public static void startOrResume(Context context) {
        // The search page wins when both pages are open; when neither is in the ActivityStack,
        // nothing is started.
        if (ActivityStack.getInstance().findActivity(SearchKRoomActivity.class) != null) {
            SearchKRoomActivity.bringToFront(context);
        } else if (ActivityStack.getInstance().findActivity(KTVRoomMainActivity.class) != null) {
            Intent intent = new Intent(context, KTVRoomMainActivity.class);
            // CLEAR_TOP finishes the activities above the existing instance so that it comes back
            // to the front, and NEW_TASK allows a context that is not an activity to start it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }


    @Override
    protected final void initViews() {
        newMessageDrawable = getResources().getDrawable(2130838315);
        // Bounds are set from the drawable's minimum size because setCompoundDrawables, used by
        // showNewMessageBadge, draws a drawable only within bounds it already has.
        if (newMessageDrawable != null) {
            newMessageDrawable
                    .setBounds(0, 0, newMessageDrawable.getMinimumWidth(), newMessageDrawable.getMinimumHeight());
        }

        hotRoomTab = findViewByIdTyped(R.id.tab_rooms);
        // Kept as a plain View because only its selected state and its clicks are used.
        myRoomTab = findViewById(R.id.tab_my_rooms);
        newMessageView = findViewByIdTyped(R.id.new_message_count_view);
        indicator = findViewByIdTyped(R.id.indicator);
        viewPager = findViewByIdTyped(R.id.view_page);

    }

    @Override
    protected final void initData() {
        setTitle(2131230974);
        rightButton.setBackgroundResource(2130837856);


        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int margin = context.getResources().getDimensionPixelSize(2131099741);
        // Each tab takes half the screen width: a 1080-pixel-wide screen gives 540.
        int halfWidth = metrics.widthPixels / 2;
        halfScreenWidth = halfWidth;

        View tabView = findViewById(R.id.tab);
        ViewGroup.LayoutParams params = tabView.getLayoutParams();
        params.width = halfWidth;
        tabView.setLayoutParams(params);

        View lastTabView = findViewById(R.id.tab_last);
        ViewGroup.LayoutParams lastParams = lastTabView.getLayoutParams();
        // The last tab is narrowed by the margin on both sides: a half width of 540 and a margin
        // of 20 pixels give 500.
        lastParams.width = halfWidth - margin * 2;
        lastTabView.setLayoutParams(lastParams);
        tabView.invalidate();

        // These null checks keep any fragments that restoreState already took from the fragment
        // manager, so only empty slots get new instances.
        if (fragments == null) {
            fragments = new Fragment[2];
        }
        if (fragments[0] == null) {
            fragments[0] = new KTVHotRoomFragment();
        }
        if (fragments[1] == null) {
            fragments[1] = new KTVMYRoomFragment();
        }
        // The adapter is set only after both slots are filled, because getItem reads the array
        // directly.
        viewPager.setAdapter(new StudioPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    protected final void initListeners() {

        rightButton.setOnClickListener(this);
        hotRoomTab.setOnClickListener(this);
        myRoomTab.setOnClickListener(this);

        // Page changes, whether from a swipe or from a tab click calling setCurrentItem, reach
        // onPageSelected, which keeps the tab state and pageIndex in step.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset runs from 0 to 1 within a page, so multiplying it by the tab
                // width gives the indicator's pixel offset inside the current tab.
                scrollIndicator(position, (int) (positionOffset * halfScreenWidth), halfScreenWidth);
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });
        showHotRoomPage();

        IntentFilter intentFilter = new IntentFilter("global_key_refresh_my_kroom");
        intentFilter.addAction("global_key_refresh_hot_kroom");
        // Registered here and unregistered in onDestroy, so these two calls must stay paired.
        registerReceiver(refreshReceiver, intentFilter);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The stored flag gives an immediate badge state. checkNewMessages then asks the server,
        // unforced, so it sends at most once per check interval.
        if (UserManager.getInstance().isLogin()) {
            boolean hasKroomNewMessage = PreferenceUtils.getInstance().getBoolean("has_kroom_new_message", false);
            if (hasKroomNewMessage) {
                showNewMessageBadge(true);
            } else {
                showNewMessageBadge(false);
            }
            checkNewMessages(new NewMessageCallback(this), false);
        } else {
            // Logged-out users never see the mark.
            showNewMessageBadge(false);
        }
    }

    @Override protected synchronized void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    public static void sendRefreshMyRoom() {
        // Sent through the application context, so it can be called without an activity; every
        // registered instance of this page raises its flag.
        IchangApplication.getAppContext().sendBroadcast(new Intent("global_key_refresh_my_kroom"));
    }

    public static void sendRefreshHotRoom() {
        IchangApplication.getAppContext().sendBroadcast(new Intent("global_key_refresh_hot_kroom"));
    }


    public final boolean getHotRoomRefresh() {
        return hotRoomRefresh;
    }

    public final void setHotRoomRefresh(boolean flag) {
        hotRoomRefresh = flag;
    }

    public final boolean getMyRoomRefresh() {
        return myRoomRefresh;
    }

    public final void setMyRoomRefresh(boolean flag) {
        myRoomRefresh = flag;
    }

    private void showHotRoomPage() {
        viewPager.setCurrentItem(0);
    }

    class StudioPagerAdapter extends FragmentStatePagerAdapter {

        public StudioPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override public Fragment getItem(int index) {
            // Returns the cached instance rather than building a new one; index is only 0 or 1
            // because getCount returns 2.
            return fragments[index];
        }

        @Override public int getCount() {
            return 2;
        }

    }

    @Override
    public void onClick(View view) {
        // A tab click logs an analytics event and switches the pager, and the tabs are then
        // updated through onPageSelected.
        switch (view.getId()) {
            case R.id.btnRightText:
                SearchKRoomActivity.openKRoomSearch();
                break;
            case R.id.tab_rooms:
                Analytics.onEvent("K002");
                showHotRoomPage();
                break;
            case R.id.tab_my_rooms:
                Analytics.onEvent("K003");
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in restoreState.
        if (outState != null) {
            outState.putInt("mCurPageIndex", pageIndex);
            outState.putBoolean("mHotRoomRefresh", hotRoomRefresh);
            outState.putBoolean("mMyRoomRefresh", myRoomRefresh);
        }
    }

    @Override
    protected final void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Each key is read only when it is present, so a missing key leaves the field at its
        // current value.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("mCurPageIndex")) {
                pageIndex = savedInstanceState.getInt("mCurPageIndex");
            }

            if (savedInstanceState.containsKey("mHotRoomRefresh")) {
                hotRoomRefresh = savedInstanceState.getBoolean("mHotRoomRefresh", false);
            }

            if (savedInstanceState.containsKey("mMyRoomRefresh")) {
                myRoomRefresh = savedInstanceState.getBoolean("mMyRoomRefresh", false);
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragments == null) {
                fragments = new Fragment[2];
            }
            List<Fragment> fragmentList = getAttachedFragments();
            // reuse the fragments the system restored instead of the new ones
            for (Fragment fragment : fragmentList) {
                // Matching is by type: a hot room fragment goes to slot 0, a my room fragment to
                // slot 1, and any other fragment is ignored.
                if (fragment instanceof KTVHotRoomFragment) {
                    fragments[0] = fragment;
                } else if (fragment instanceof KTVMYRoomFragment) {
                    fragments[1] = fragment;
                }
            }
        }
    }


    /**
     * Shows or hides the new message mark.
     *
     * @param show whether the mark is shown
     */
    public final void showNewMessageBadge(boolean show) {
        // The mark is the drawable placed to the right of newMessageView's text with some padding;
        // hiding it removes every compound drawable.
        if (show) {
            newMessageView.setCompoundDrawables(null, null, newMessageDrawable, null);
            newMessageView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(2131099760));
        } else {
            newMessageView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Asks the server whether there are new room messages.
     *
     * @param callback customer-side callback for the request
     * @param force    whether force an actual checking, even the check interval has not come.
     *                 Otherwise, an actual check may not be sent.
     * @return whether an actual check request has really been sent.
     */
    public final boolean checkNewMessages(UiResultCallback callback, boolean force) {
        // Defaults to 0 when nothing is stored, which makes the interval large and lets the first
        // check through.
        long lastCheckTime = PreferenceUtils.getInstance().getLong("last_update_kroom_new_message", 0L);


        long lastCheckInterval = ViewUtils.currentTime() - lastCheckTime;

        // Logged-out users are never checked. Otherwise an unforced call sends only when at least
        // 60 units of ViewUtils.currentTime have passed: a last check at 1000 and a current time
        // of 1030 give 30 and return false, while 1060 gives 60 and the request goes out.
        if (!UserManager.getInstance().isLogin() || (!force && lastCheckInterval < 60L)) {
            LogUtils.log("kroomMessage", "no Login or duration =" + lastCheckInterval);
            return false;
        }

        // getCurUser is used only after the isLogin check above has passed.
        int uid = UserManager.getInstance().getCurUser().getId();
        ApiRequest request = new ApiRequest(ApiUrls.kRoomMessagesApi);
        request.putInt("uid", uid);

        HttpRequestManager.sendRequest(KTVRoomMainActivity.this, request, callback);

        // True means the request was handed to HttpRequestManager, not that it succeeded; the
        // result arrives through callback.
        return true;
    }

}
