package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.fragment.NewCoversFragment;
import com.iflytek.ichang.fragment.RecommendCoversFragment;
import com.iflytek.ichang.service.PhoneStateManager;
import com.iflytek.ichang.service.PhoneStateObserver;

/**
 * Covers ("翻唱"): the recommended covers and the newest ones, one tab each. A phone call pauses
 * the music being played.
 */
public class CoversListActivity extends TitleBaseActivity implements View.OnClickListener {

    static final String ACTION_PAUSE_MUSIC = "com.iflytek.ichang.player.service.music.pause";

    private TextView recommendTab;
    private TextView newTab;
    private Fragment recommendFragment;
    private Fragment newFragment;
    private final PhoneStateObserver callListener = new CallStateListener(this);

    public static void start(Context context) {
        context.startActivity(new Intent(context, CoversListActivity.class));
    }

    public static void launch(Context context) {
        start(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_covers;
    }

    @Override
    protected void initViews() {
        setTitleText("翻唱");
        recommendTab = (TextView) findViewById(R.id.covers_tab_recommend);
        newTab = (TextView) findViewById(R.id.covers_tab_new);
    }

    @Override
    protected void initData() {
        showTab(true);
    }

    @Override
    protected void initListeners() {
        recommendTab.setOnClickListener(this);
        newTab.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PhoneStateManager.getInstance().addObserver(callListener);
    }

    @Override
    protected void onPause() {
        PhoneStateManager.getInstance().removeObserver(callListener);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        showTab(v == recommendTab);
    }

    private void showTab(boolean recommend) {
        recommendTab.setSelected(recommend);
        newTab.setSelected(!recommend);
        if (recommend && recommendFragment == null) {
            recommendFragment = new RecommendCoversFragment();
        } else if (!recommend && newFragment == null) {
            newFragment = new NewCoversFragment();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.covers_container, recommend ? recommendFragment : newFragment)
                .commit();
    }

    /** A call started: the music playing pauses. */
    static void pauseOnCall(CoversListActivity activity) {
        activity.sendBroadcast(new Intent(ACTION_PAUSE_MUSIC));
    }
}
