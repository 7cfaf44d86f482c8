package com.iflytek.ichang.activity.studio;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.studio.Singer;
import com.iflytek.ichang.items.PageNameProvider;
import com.iflytek.ichang.items.SingerItem;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadStateDrawer;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The singers of one category ("男歌手", "女歌手" or "组合乐队") from the local singer database. The database
 * version is checked once per screen, as soon as the device is online.
 */
public class SingersListActivity extends TitleBaseActivity implements PageNameProvider {

    int mode = 32768;
    String category;
    private String pageName;
    /** The singer database version was asked for. */
    boolean versionChecked;

    final List<Singer> singers = new ArrayList<Singer>();
    ItemAdapter adapter;
    ListController loadStateView;
    private ListView listView;
    private SingersListDbVersionReceiver networkReceiver;

    public static void start(Context context, int mode, String category, String pageName) {
        Intent intent = new Intent(context, SingersListActivity.class);
        intent.putExtra("MODE", mode);
        intent.putExtra("CATEGORY", category);
        intent.putExtra("PAGE_NAME", pageName);
        context.startActivity(intent);
    }

    /** Shows the loaded singers. */
    static void access$1800(SingersListActivity activity, List<Singer> list) {
        activity.singers.clear();
        activity.singers.addAll(list);
        activity.adapter.notifyDataSetChanged();
    }

    /** The version check is being made: no need to wait for the network any more. */
    static void access$2300(SingersListActivity activity) {
        activity.versionChecked = true;
        activity.stopWatchingNetwork();
    }

    /** Offline (or already checked): the check waits until the device is online. */
    static void access$2400(SingersListActivity activity) {
        if (!activity.versionChecked && activity.networkReceiver == null) {
            activity.networkReceiver = new SingersListDbVersionReceiver(activity);
            activity.registerReceiver(activity.networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    protected final int getLayoutResId() {
        mode = getIntent().getIntExtra("MODE", 32768);
        category = getIntent().getStringExtra("CATEGORY");
        pageName = getIntent().getStringExtra("PAGE_NAME");
        return R.layout.activity_singers_list;
    }

    @Override
    protected final void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        adapter = new ItemAdapter(this, singers);
        adapter.registerItem(SingerItem.class);
        loadStateView = new ListHelper((LoadStateDrawer) null).attach(listView, adapter);
        listView.setAdapter(adapter);
    }

    @Override
    protected final void initData() {
        setTitleText(category);
        reload();
    }

    @Override
    protected final void initListeners() {
        loadStateView.setStateCallback(new SingersListRetryClickListener(this));
    }

    final void reload() {
        new SingersListLoadTask(this).execute(new ArrayList[]{new ArrayList<Singer>()});
    }

    private void stopWatchingNetwork() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    @Override
    protected synchronized void onDestroy() {
        stopWatchingNetwork();
        super.onDestroy();
    }

    @Override
    public final String getPageName() {
        return pageName;
    }
}
