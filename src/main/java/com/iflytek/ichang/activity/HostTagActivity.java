/*
 * Shows a tag's works in two pages, a host list and a newest list, each a CoverListFragment in a
 * CustomViewPager under a poster header. initData builds both fragments and then fills the header
 * from the application's recommendTags map when it holds the tag. Otherwise it asks the tagDetail
 * API; when no countUrlType was passed, the host list's first load waits for that reply or its
 * error. Page changes update currentIndex, the tab colors and the sliding tab bar, and tab clicks
 * move the pager. The fragments report scrolling through syncHeaderOffset, which moves the poster
 * and header and makes the other fragment match the same offset.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.iflytek.ichang.adapter.PageFragmentAdapter;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.RecommendTagContent;
import com.iflytek.ichang.fragment.CoverListFragment;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.ScreenInfo;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.CustomViewPager;
import com.iflytek.ichang.views.RoundImageView;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.util.Map;

public class HostTagActivity extends TitleBaseActivity implements OnClickListener {
    CustomViewPager viewPager;
    FrameLayout contentFrame2;
    String title;
    String countUrlType;
    DisplayImageOptions displayOptions = null;
    RoundImageView posterImage;
    Button followButton;
    Button joinButton;
    private View headerLayout;
    /**主持和最新的按钮*/
    TextView hostTab,newTab;
    /**下方的Tab线*/
    private View tabBar;
    /**海报和介绍*/
    ViewStub posterStub;
    /**这里可能只需要2个*/
    CoverListFragment[] fragments;
    /**
     * Index of the selected page, 0 for host and 1 for newest, kept by onPageSelected and read by
     * getCurrentFragment.
     */
    int currentIndex = 0;
    /**
     * True until the first window focus; it limits the rule tip check to once per activity
     * instance.
     */
    private boolean ruleTipPending = true;
    private Dialog ruleDialog;
    /**
     * Poster height before any resizing, cached by syncHeaderOffset; 0 means it has not been
     * measured yet.
     */
    private int headerHeight = 0;

    @Override
    protected final int getLayoutResId() {
        // initViews and initData read title and countUrlType, so they rely on this having run
        // first; countUrlType is null when the intent carries no such extra.
        title = getIntent().getStringExtra("title");
        countUrlType = getIntent().getStringExtra("countUrlType");
        return R.layout.act_host_tag_list;
    }

    @Override
    protected final void initViews() {
        this.setTitleText(title);
        this.headerLayout = findViewById(R.id.header_layout);
        this.viewPager = this.findViewByIdTyped(R.id.viewpager);
        this.posterImage = this.findViewByIdTyped(R.id.poster_image);
        this.posterStub = this.findViewByIdTyped(R.id.poster_stub);
        this.followButton = this.findViewByIdTyped(R.id.follow_button);
        this.contentFrame2 = this.findViewByIdTyped(R.id.contentFrame2);
        this.hostTab = this.findViewByIdTyped(R.id.host_tab);
        this.newTab = this.findViewByIdTyped(R.id.new_tab);
        this.tabBar = this.findViewByIdTyped(R.id.tab_bar);
        ViewGroup.LayoutParams layoutParams = tabBar.getLayoutParams();
        // The tab bar spans half the width left after 20dp of padding; for example, on a 1080px
        // screen where 20dp is 60px it is (1080 - 60) / 2 = 510px wide, one tab's width, which
        // onPageScrolled slides across.
        layoutParams.width = (ScreenInfo.getInstance(context).getScreenWidth() - ViewUtils.dipToPx(context, 20.0F)) / 2;
        tabBar.setLayoutParams(layoutParams);
    }

    @Override
    protected final void initData() {
        Bitmap bitmap = ViewUtils.getBitmap(context, R.drawable.bg_default);
        this.cacheBitmap(bitmap);
        BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
        bd.setBounds(0, 0, bd.getMinimumWidth(), bd.getMinimumHeight());
        // The same default bitmap stands in while loading, for an empty URI and on failure;
        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4.
        this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(bd).showImageForEmptyUri(bd).showImageOnFail(bd)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        // The right button's click opens PersonsOfTagActivity for this tag.
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(R.drawable.selector_public);
        //加载部分控件和逻辑
        this.fragments = new CoverListFragment[2];
        // Index 0 must be the host list and index 1 the newest list, because tab clicks,
        // getCurrentFragment and syncHeaderOffset all map indexes this way.
        CoverListFragment hostFragment = new CoverListFragment();
        hostFragment.setTagArguments("host_tag_type", title, countUrlType);
        this.fragments[0] = hostFragment;
        CoverListFragment newFragment = new CoverListFragment();
        newFragment.setTagArguments("new_tag_type", title, countUrlType);
        this.fragments[1] = newFragment;
        viewPager.setAdapter(new PageFragmentAdapter(getSupportFragmentManager(), fragments));
        Map<String, RecommendTagContent> recommandTags = IchangApplication.getInstance().recommendTags;
        // With a cached tag, everything is known now and no request is sent.
        if (recommandTags.containsKey(title)) {
            RecommendTagContent content = recommandTags.get(title);
            // A ViewStub can be inflated only once; it is inflated only on this branch, so
            // joinButton stays null when the tag is not cached.
            View tagHeader = posterStub.inflate();
            loadBitmapForViewId(R.id.poster_mask, R.drawable.toumingx);
            TextView desc = (TextView) tagHeader.findViewById(R.id.desc);
            // An empty description hides its TextView instead of showing a blank line.
            if (StringUtils.isNotEmpty(content.desc))
                desc.setText(content.desc);
            else
                desc.setVisibility(View.GONE);
            joinButton = (Button) tagHeader.findViewById(R.id.join_button);
            joinButton.setOnClickListener(this);
            ImageLoader.getInstance().displayImage(content.poster, posterImage, displayOptions);
            // A countUrlType from the intent is kept as is; otherwise isHot is checked before
            // isRecommend, and when neither is set the host list keeps the null type it was given.
            if (this.countUrlType == null) {
                if (content.isHot)
                    fragments[0].setTagArguments("host_tag_type", title, "listHotTagMV");
                else if (content.isRecommend)
                    fragments[0].setTagArguments("host_tag_type", title, "listRecommendTagMV");
            }
            // Both pages receive the same tag content for their header.
            fragments[0].showTagHeader(content);
            fragments[1].showTagHeader(content);
        } else {
            if (this.countUrlType == null) {
                // Without countUrlType, the host list's type is not known until tagDetail answers.
                // hasMore is cleared here, and the response or its failure sets it back and starts
                // the load.
                fragments[0].loadEnabled = false;
            }
            // The request is encrypted and keyed by the tag title.
            ApiRequest request = new ApiRequest("tagDetail");
            request.putString("tag", title);
            request.setEncrypted(true);
            HttpRequestManager.sendRequest(context, request, new SimpleHttpResponseHandler<RecommendTagContent>() {
                @Override
                public void onResponse(boolean isCache, RecommendTagContent response) {
                    // This is the only reply: the network's, or the cached one when the network
                    // fails. It sets the list type when it has one, and triggers the load.
                    if (countUrlType == null && response != null) {
                        // As in the cached branch, isHot wins when both flags are set, and the
                        // type must be set before loadData below so the first load uses it.
                        if (response.isHot)
                            fragments[0].setTagArguments("host_tag_type", title, "listHotTagMV");
                        else if (response.isRecommend)
                            fragments[0].setTagArguments("host_tag_type", title, "listRecommendTagMV");
                    }
                    // Only a list whose loading was switched off is switched on and loaded here;
                    // when countUrlType was given, initData never cleared loadEnabled and this
                    // step does nothing.
                    if (fragments[0].loadEnabled == false) {
                        fragments[0].loadEnabled = true;
                        fragments[0].loadData(false);//载入主持
                    }
                }

                @Override
                public void onErrorResponse(ApiError error) {
                    // A failed tagDetail leaves the type unknown, so the host list loads with none.
                    if (fragments[0].loadEnabled == false) {
                        fragments[0].loadEnabled = true;
                        fragments[0].loadData(false);
                    }
                }
            });
        }
    }

    /** 按当前页切换“主持”和“最新”两个标签的文字颜色 */
    private void updateTabColor(int index) {
        if (index == 0) {
            hostTab.setTextColor(getResources().getColor(2131296405));
            newTab.setTextColor(getResources().getColor(2131296409));
        } else {
            hostTab.setTextColor(getResources().getColor(2131296409));
            newTab.setTextColor(getResources().getColor(2131296405));
        }
    }

    public final CustomViewPager getViewPager() {
        return this.viewPager;
    }

    public final CoverListFragment getCurrentFragment() {
        // Uses currentIndex, which is 0 until the first onPageSelected.
        return this.fragments[this.currentIndex];
    }

    /** 同步主标签页的头部偏移量 */
    public final void syncHeaderOffset(Fragment fragment, int firstVisibleItem, int topOffset) {
        // Before layout the poster height reads 0, so the poster step is skipped and the measure
        // retried on the next call; once cached, the first measured height stays the base even
        // after the poster is resized.
        if (this.headerHeight == 0) {// 第一次计算
            this.headerHeight = this.posterImage.getHeight();
        }
        if (this.headerHeight > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) posterImage.getLayoutParams();
            // The test holds only when topOffset is negative. With headerHeight 300 and topOffset
            // -50, the poster keeps height 300 and moves up by 50; with topOffset 40, it stays at
            // top margin 0 and stretches to 340.
            if (headerHeight > headerHeight + topOffset) {
                layoutParams.height = headerHeight;
                layoutParams.topMargin = topOffset;
            } else {
                // 顶部时图片高度，需要再加上顶部图片顶部空余高度
                layoutParams.topMargin = 0;
                layoutParams.height = headerHeight + topOffset;
            }
            this.posterImage.clearAspectRatio();
            this.posterImage.setLayoutParams(layoutParams);
        }
        // The header layout follows topOffset on every call, even when the poster step was
        // skipped.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.headerLayout.getLayoutParams();
        layoutParams.topMargin = topOffset;
        this.headerLayout.setLayoutParams(layoutParams);
        // Picks the page that did not report the scroll, so both lists keep the same header
        // position when the user swipes between them.
        int fragmentIndex = fragment == fragments[0] ? 1 : 0;
        fragments[fragmentIndex].restoreScroll(firstVisibleItem, topOffset);
    }

    @Override
    protected final void initListeners() {
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                currentIndex = index;
                updateTabColor(index);
                if (index == 0) {
                    // Offset 0 puts the bar under the host tab; a negative scroll moves its
                    // drawing right by one bar width, under the newest tab.
                    tabBar.scrollTo(0, 0);
                } else {
                    tabBar.scrollTo(-tabBar.getWidth(), 0);
                }
            }

            @Override
            public void onPageScrolled(int index, float arg1, int arg2) {
                if (index == 0) {
                    // While swiping from page 0, the bar follows the fraction: with width 510 and
                    // fraction 0.4 it scrolls to -204, 204px to the right.
                    tabBar.scrollTo((int) (-tabBar.getWidth() * arg1), 0);
                } else {
                    // For page 1, which is the last page, the fraction is 0, so this gives -width,
                    // the newest tab's position.
                    tabBar.scrollTo((int) (-tabBar.getWidth() * (index + arg1)), 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        rightButton.setOnClickListener(this);
        hostTab.setOnClickListener(this);
        newTab.setOnClickListener(this);
        followButton.setOnClickListener(this);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The preference flag, true by default, limits the tip to one showing across launches; it
        // is set to false right after the dialog opens.
        if (hasFocus && ruleTipPending) {
            ruleTipPending = false;
            if (this.isFinishing() == false) {
                getApplicationContext();
                if (PreferenceUtils.getInstance().getBoolean("up_on_board_rule_tip_of_tag_page", true)) {
                    ruleDialog = DialogUtils.show(ViewUtils.getString(R.string.tip), ViewUtils.getString(R.string.up_on_board_rule_tip),
                            new String[]{ViewUtils.getString(R.string.ok)}, null, true, true, null);
                    getApplicationContext();
                    PreferenceUtils.getInstance().putBoolean("up_on_board_rule_tip_of_tag_page", false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this.rightButton) {
            Analytics.onEvent("S0012");
            PersonsOfTagActivity.start(context, title);
        } else if (v == this.hostTab) {// 主持
            if (this.viewPager.isPagingEnabled() == false) {
                return;
            }
            Analytics.onEvent("S0011");
            this.viewPager.setCurrentItem(0);
        } else if (v == this.newTab) {// 最新
            if (this.viewPager.isPagingEnabled() == false) {
                return;
            }
            Analytics.onEvent("S0010");
            this.viewPager.setCurrentItem(1);
        } else if (v == followButton) {

        } else if (v == this.joinButton) {

        }
    }

    @Override
    protected synchronized void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (ruleDialog != null && ruleDialog.isShowing()) {
            ruleDialog.dismiss();
        }
        super.onDestroy();
    }
}
