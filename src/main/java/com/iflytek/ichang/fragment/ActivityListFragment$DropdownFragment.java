/*
 * Fragment that shows a short list of activity filter labels; the second label is the user's
 * province when one is known. `newInstance` packs a click listener and a starting selection into
 * an `Object[]` passed to `setArguments`. `initData` unpacks that array with `getParams`, builds
 * the labels from `UserAddress` and attaches a `ProvinceAdapter`. `updateProvince` rebuilds the
 * labels later when the province changes.
 */
package com.iflytek.ichang.fragment;

import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.alex.os.task.Arrays;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ihou.chang.app.R;

public class ActivityListFragment$DropdownFragment extends BaseFragment
{
	/**
	 * The argument order matters: `initData` casts element 0 to the listener and element 1 to an
	 * `Integer`. So `selectedIndex` is autoboxed here.
	 */
	public static ActivityListFragment$DropdownFragment newInstance(AdapterView.OnItemClickListener listener, int selectedIndex)
	{
		ActivityListFragment$DropdownFragment fragment = new ActivityListFragment$DropdownFragment();
		fragment.setArguments(new Object[]{listener, selectedIndex});
        return fragment;
	}

	private ListView listView;
	ProvinceAdapter provinceAdapter;
	AdapterView.OnItemClickListener itemClickListener;
	private int selectedIndex;
	private String province;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final void updateProvince(String newProvince)
	{
		// Rebuilds only when the province really changed, which avoids needless adapter refreshes.
		if (!StringUtils.isSame(province, newProvince))
		{
			province = newProvince;
			String array[];
			// With no province there are 3 labels; with one there are 5. The same position can
			// therefore mean a different label after this swap, for example index 1 is "全国"
			// without a province and the province name with one.
			if (StringUtils.isEmpty(province))
			{
				array = new String[]{"全部", "全国", "我的活动"};
			}
			else
			{
				array = new String[]{"全部", province, "全国", "其他", "我的活动"};
			}
			provinceAdapter.setItems(Arrays.asList(array));
			provinceAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected final int getLayoutId() {
		return 2130903198;
	}

	@Override
	protected final void initViews() {
		listView = (ListView) findView(R.id.panel_list);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected final void initData() 
	{
		// With no arguments, the listener stays null and `selectedIndex` keeps its default of 0.
		Object arguments[] = getParams();
		if (arguments != null)
		{
			itemClickListener = (AdapterView.OnItemClickListener) arguments[0];
			selectedIndex = (Integer) arguments[1];
		}
		String[] array;
		// Stores the province so a later `updateProvince` call with the same value does nothing.
		province = UserAddress.getMyAddress().province;
		if (StringUtils.isEmpty(province))
		{
			array = new String[]{"全部", "全国", "我的活动"};
		}
		else
		{
			array = new String[]{"全部", province, "全国", "其他", "我的活动"};
		}
		provinceAdapter = new ProvinceAdapter(getHostContext(), Arrays.asList(array));
		provinceAdapter.setSelectedIndex(selectedIndex);
		listView.setAdapter(provinceAdapter);
	}

	@Override
	protected final void initListeners() {
		listView.setOnItemClickListener(new DropdownClickListener(this));
	}

	/**
	 * Index 0 is "全部" in both label layouts, so resetting to it is valid whatever the province.
	 */
	public final void resetSelection()
	{
		if (provinceAdapter != null)
		{
			provinceAdapter.setSelectedIndex(0);
			provinceAdapter.notifyDataSetChanged();
		}
	}
}
