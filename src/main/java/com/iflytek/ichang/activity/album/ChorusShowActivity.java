package com.iflytek.ichang.activity.album;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.fragment.ChorusHotFragment;
import com.iflytek.ichang.fragment.ChorusSameCityFragment;
import com.iflytek.ichang.fragment.ChorusStarFragment;
import com.iflytek.ihou.chang.app.R;

/**
 * Chorus songs in three swiped pages (hot, star, same city) under a tab row with a sliding
 * indicator; the title's right button opens the help page.
 */
public class ChorusShowActivity extends TitleBaseActivity implements View.OnClickListener {
    /** Holds the sliding indicator (R.id.cursor) as its first child. */
    ViewGroup tabBar;
    ViewPager viewPager;
    Fragment[] fragments;
    int currentPage;
    /** The mode the caller opened the page in (its "mode" extra). */
    int mode;
    private TextView[] tabs;

    /** Marks the tab of the shown page. */
    static void access$1900(ChorusShowActivity activity, int position) {
        for (int i = 0; i < activity.tabs.length; i++) {
            activity.tabs[i].setSelected(i == position);
        }
    }

    public static void start(Context context, int mode) {
        Intent intent = new Intent(context, ChorusShowActivity.class);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    /** Whether the fragment is the page shown now. */
    public final boolean isCurrentFragment(Fragment fragment) {
        return fragments != null && currentPage < fragments.length && fragments[currentPage] == fragment;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_chorus_show;
    }

    @Override
    protected final void initViews() {
        mode = getIntent().getIntExtra("mode", 0);
        setTitle("合唱");
        rightButton.setText("帮助");
        rightButton.setVisibility(View.VISIBLE);
        tabBar = (ViewGroup) findViewById(R.id.chorus_tab_bar);
        viewPager = (ViewPager) findViewById(R.id.chorus_pager);
        tabs = new TextView[]{(TextView) findViewById(R.id.chorus_tab_hot), (TextView) findViewById(R.id.chorus_tab_star),
                (TextView) findViewById(R.id.chorus_tab_city)};
        fragments = new Fragment[]{new ChorusHotFragment(), new ChorusStarFragment(), new ChorusSameCityFragment()};
    }

    @Override
    protected final void initData() {
        access$1900(this, currentPage);
        tabBar.getViewTreeObserver().addOnGlobalLayoutListener(new PagerLayoutListener(this));
    }

    @Override
    protected final void initListeners() {
        rightButton.setOnClickListener(new HelpClickListener(this));
        viewPager.setOnPageChangeListener(new ChorusPageChangeListener(this));
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                viewPager.setCurrentItem(i);
            }
        }
    }
}
