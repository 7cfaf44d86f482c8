package com.iflytek.ichang.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.activity.ActivityListActivity;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

import java.util.Arrays;
import java.util.List;

/**
 * Mode panel over the activity list: "全部", the user's province, "全国", "其他" and "我的活动"
 * (the province rows only when a province is known). Hidden until toggled; a chosen row is told
 * to the host page or screen and closes the panel.
 */
public class ActDropdownListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private TextView hintText;
    private View hintView;
    private ProvinceAdapter adapter;
    private int selectedIndex;
    private boolean shown;

    /**
     * Starts the panel closed on "全部".
     */
    public final void prepare() {
        selectedIndex = 0;
        shown = false;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_drop_down_list;
    }

    @Override
    protected final void initViews() {
        listView = findView(R.id.panel_list);
        hintText = findView(R.id.panel_hint_text);
        hintView = findView(R.id.panel_hint);
    }

    @Override
    protected final void initData() {
        adapter = new ProvinceAdapter(getHostContext(), labels());
        adapter.setSelectedIndex(selectedIndex);
        listView.setAdapter(adapter);
        rootView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    protected final void initListeners() {
        listView.setOnItemClickListener(this);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanel();
            }
        });
    }

    private static List<String> labels() {
        String province = UserAddress.getMyAddress().province;
        if (StringUtils.isEmpty(province)) {
            return Arrays.asList("全部", "全国", "我的活动");
        }
        return Arrays.asList("全部", province, "全国", "其他", "我的活动");
    }

    /**
     * @return the list mode of a row: the province row is "Local", "其他" is "Other", the last
     *         row "Mine", the others "Default"
     */
    public final String modeAt(int position) {
        List<String> labels = labels();
        if (position == labels.size() - 1) {
            return "Mine";
        }
        if (labels.size() == 5 && position == 1) {
            return "Local";
        }
        if (labels.size() == 5 && position == 3) {
            return "Other";
        }
        return "Default";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;
        adapter.setSelectedIndex(position);
        adapter.notifyDataSetChanged();
        hidePanel();
        BaseFragment page = getParentFragment();
        if (page instanceof ActivityListFragment) {
            ((ActivityListFragment) page).getItemClickListener().onItemClick(parent, view, position, id);
        } else if (getActivity() instanceof ActivityListActivity) {
            ((ActivityListActivity) getActivity()).createLoadListener().onLoad(modeAt(position));
        }
    }

    /**
     * Back to "全部" (after a logout made "我的活动" meaningless).
     */
    public final void resetMode() {
        selectedIndex = 0;
        if (adapter != null) {
            adapter.setItems(labels());
            adapter.setSelectedIndex(0);
            adapter.notifyDataSetChanged();
        }
    }

    public final void togglePanel() {
        if (shown) {
            hidePanel();
        } else {
            shown = true;
            if (rootView != null) {
                rootView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void toggleDropdown() {
        togglePanel();
    }

    /**
     * @return true when the panel was open and is now closed
     */
    public final boolean hidePanel() {
        if (!shown) {
            return false;
        }
        shown = false;
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
        return true;
    }

    public final boolean hideDropdown() {
        return hidePanel();
    }

    /**
     * Shows the count of unread messages on the panel.
     */
    public final void updateHint(boolean resume, Object menuValue, int hintValue) {
        if (hintView != null) {
            ViewUtils.bindHint(hintText, hintView, resume, menuValue, hintValue);
        }
    }

    public final void reset() {
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
    }
}
