package com.iflytek.ichang.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.utils.CacheManager;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ihou.chang.app.R;

/**
 * City chooser. Started for a result (person info) it returns the city as "selected_city"; started
 * by the splash when no city is known, it keeps the chosen city, where it lies, as the user's
 * address and goes on to the home screen with the splash's extras.
 */
public class SelectCityActivity extends TitleBaseActivity implements AdapterView.OnItemClickListener {
    static final String EXTRA_FOR_RESULT = "for_result";

    private ListView cityList;
    private String[] cities;

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectCityActivity.class);
        intent.putExtra(EXTRA_FOR_RESULT, true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.select_city_layout;
    }

    @Override
    protected final void initViews() {
        setTitle("选择城市");
        cityList = (ListView) findViewById(R.id.city_list);
    }

    @Override
    protected final void initData() {
        cities = getResources().getStringArray(R.array.city_names);
        cityList.setAdapter(new ArrayAdapter<String>(this, R.layout.select_city_item, R.id.city_name, cities));
    }

    @Override
    protected final void initListeners() {
        cityList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String city = cities[position];
        if (getIntent().getBooleanExtra(EXTRA_FOR_RESULT, false)) {
            setResult(RESULT_OK, new Intent().putExtra("selected_city", city));
        } else {
            UserAddress userAddress = new UserAddress();
            userAddress.city = city;
            String[] point = getResources().getStringArray(R.array.city_locations)[position].split(",");
            userAddress.latitude = Double.valueOf(point[0]);
            userAddress.longitude = Double.valueOf(point[1]);
            userAddress.setRealAddress(userAddress);
            PreferenceUtils.getInstance().saveObject(userAddress);
            CacheManager.getInstance().put("useraddress", userAddress);
            HomeActivity.startNewTask(this, getIntent().getExtras());
        }
        finish();
    }
}
