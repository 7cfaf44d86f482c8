package com.iflytek.ichang.activity.ktv;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.ktv.KtvColumnEntity;
import com.iflytek.ichang.fragment.ktv.KtvColumnDetailFragment;
import com.iflytek.ichang.fragment.ktv.KtvColumnsFragment;
import com.iflytek.ihou.chang.app.R;

/**
 * KTV song lists: with a "column" extra the songs of that list (KtvColumnDetailFragment), without
 * it all the lists (KtvColumnsFragment).
 */
public class KtvColumnsActivity extends TitleBaseActivity {

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_ktv_columns;
    }

    @Override
    protected final void initViews() {
        Bundle extras = getIntent().getExtras();
        KtvColumnEntity column = extras == null ? null : (KtvColumnEntity) extras.getSerializable("column");
        setTitleText(column == null ? "主题歌单" : column.columnname);
    }

    @Override
    protected final void initData() {
        if (getSupportFragmentManager().findFragmentById(R.id.ktv_columns_content) == null) {
            Bundle extras = getIntent().getExtras();
            Fragment page = extras != null && extras.containsKey("column")
                    ? KtvColumnDetailFragment.newInstance(extras) : KtvColumnsFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.ktv_columns_content, page).commitAllowingStateLoss();
        }
    }

    @Override
    protected final void initListeners() {
        // the pages set their own listeners
    }
}
