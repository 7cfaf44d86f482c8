package com.iflytek.ichang.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ihou.chang.app.R;

/**
 * Search results in three tabs (songs, singers, users), each a SearchedDetailListFragment. A
 * search goes to the tab shown; the other tabs search the same keyword when they are opened.
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener {
    android.view.ViewGroup root;
    /** Indicator under the selected tab, a third of the bar wide. */
    View tabBar;
    ViewPager viewPager;
    private TextView[] tabs;
    final SearchedDetailListFragment[] pages = new SearchedDetailListFragment[3];
    int currentTab;
    int lastTab;
    String keyword;
    /** Whether the keyword was picked from the hot words, sent along with song and singer searches. */
    boolean exactMatch;

    public SearchFragment() {
        for (int i = 0; i < pages.length; i++) {
            pages[i] = new SearchedDetailListFragment();
            pages[i].setSearchMode(i);
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    protected final void initViews() {
        root = findView(R.id.search_result_root);
        tabBar = findView(R.id.tab_indicator);
        viewPager = findView(R.id.view_pager);
        tabs = new TextView[] {(TextView) findView(R.id.tab_song), (TextView) findView(R.id.tab_singer),
                (TextView) findView(R.id.tab_user)};
    }

    @Override
    protected final void initData() {
        selectTab(currentTab);
    }

    @Override
    protected final void initListeners() {
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        viewPager.setOnPageChangeListener(new SearchPageChangeListener(this));
        // The pager gets its pages once the tab bar has its width.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new SearchLayoutListener(this));
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                viewPager.setCurrentItem(i);
            }
        }
    }

    /** Searches keyword in the given tab (0 songs, 1 singers, 2 users). */
    public final void search(int tab, String keyword) {
        showSearchResult(tab, keyword, false);
    }

    /**
     * Same as search, with hotSearch telling the server the keyword came from the hot words.
     */
    public final void showSearchResult(int tab, String keyword, boolean hotSearch) {
        this.keyword = keyword;
        this.exactMatch = hotSearch;
        currentTab = tab;
        lastTab = tab;
        pages[tab].setKeyword(keyword, hotSearch);
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.setCurrentItem(tab);
            selectTab(tab);
        }
    }

    /** Marks the tab of the shown page. */
    final void selectTab(int tab) {
        if (tabs == null) {
            return;
        }
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == tab);
        }
    }
}
