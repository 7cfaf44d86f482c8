/*
 * Shows the flower usage notes from a static layout under the title 鲜花使用说明; it binds no views and
 * sets no listeners.
 */
package com.iflytek.ichang.activity.studio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ihou.chang.app.R;

/**
 * 作用：鲜花使用说明
 */
public class FlowerRemarkActivity extends TitleBaseActivity {

    /**
     * Starts the screen with no extras.
     */
    public static void start(Context c) {
        c.startActivity(new Intent(c, FlowerRemarkActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_flower_remark;
    }

    @Override
    protected final void initViews() {

    }

    @Override
    protected final void initData() {
        setTitleText("鲜花使用说明");
    }

    @Override
    protected final void initListeners() {

    }

}
