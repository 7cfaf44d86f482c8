package com.iflytek.ichang.activity.ktv;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.fragment.ktv.KtvDiangeFragment;
import com.iflytek.ichang.fragment.ktv.KtvFamilyMemberFragment;
import com.iflytek.ihou.chang.app.R;

/**
 * Home of the TV (set-top box) KTV: two tabs, the song page (KtvDiangeFragment) and the TV's
 * accounts (KtvFamilyMemberFragment). A page's back button leaves the screen.
 */
public class KtvHomeActivity extends BaseFragmentActivity implements View.OnClickListener {
    private View songTab;
    private View familyTab;
    private final Fragment[] pages = new Fragment[2];
    private int currentPage = -1;

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_ktv_home;
    }

    @Override
    protected final void initViews() {
        songTab = findViewById(R.id.ktv_tab_song);
        familyTab = findViewById(R.id.ktv_tab_family);
    }

    @Override
    protected final void initData() {
        showPage(0);
    }

    @Override
    protected final void initListeners() {
        songTab.setOnClickListener(this);
        familyTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        showPage(v == familyTab ? 1 : 0);
    }

    /** Shows page 0 (songs) or 1 (accounts), adding it on first use and hiding the other. */
    public final void showPage(int page) {
        if (page == currentPage) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (pages[page] == null) {
            pages[page] = page == 0 ? KtvDiangeFragment.newInstance() : KtvFamilyMemberFragment.newInstance();
            transaction.add(R.id.ktv_home_content, pages[page]);
        } else {
            transaction.show(pages[page]);
        }
        if (currentPage >= 0) {
            transaction.hide(pages[currentPage]);
        }
        transaction.commitAllowingStateLoss();
        currentPage = page;
        songTab.setSelected(page == 0);
        familyTab.setSelected(page == 1);
    }

    /** The back button of a page. */
    public final void onFragmentBack() {
        finish();
    }
}
