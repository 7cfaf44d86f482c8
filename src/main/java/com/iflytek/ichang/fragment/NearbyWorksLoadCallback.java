/*
 * Handles a page of nearby works by appending WorksItemData rows to fragment.items and reporting
 * paging state to pageLoader. The refresh flag fixed at construction decides whether a successful
 * reply replaces the existing rows. Success increments page and pads the list to an even length. A
 * reply carrying an error shows the no-network hint when the list is empty. Any other failure
 * still updates pageLoader and shows the no-nearby-works hint when the list is empty. The adapter
 * is notified after every branch.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.items.WorksItemData;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

/**
 * 列表数据加载回调
 */
final class NearbyWorksLoadCallback implements ImmediateResultCallback {
    final NearbyWorksFragment fragment;
    /**
     * True when this request came from a refresh. It is read only on success, so a failed refresh
     * keeps the old rows.
     */
    final boolean refresh;

    NearbyWorksLoadCallback(NearbyWorksFragment _fragment, boolean refresh) {
        fragment = _fragment;
        this.refresh = refresh;
    }

    @Override
    public final void resultUI(final VolleyError error, final ApiResponse resp) {
        fragment.pullList.o();

        if (resp.response.isSuccess()) {
            if (refresh) {
                fragment.items.clear();
            }
            // page advances on any success, even when the returned list is empty.
            fragment.page++;
            List<WorksInfo> worksList = resp.response.getListBody(WorksInfo.class);
            if (StringUtils.isNotEmpty(worksList)) {
                //如果添加了作品的总数为单数，添加一个空的占位
                int total = fragment.items.size() + worksList.size();
                for (int i = 0, len = worksList.size(); i < len; i++) {
                    WorksItemData itemData = new WorksItemData();
                    itemData.works = worksList.get(i);
                    fragment.items.add(itemData);
                }
                if (total % 2 != 0) {
                    WorksItemData itemData = new WorksItemData();
                    itemData.works = null;
                    fragment.items.add(itemData);
                }
            }
            // hasNext is the inverse of isNotData, so a success flagged as no-data stops further
            // paging.
            fragment.pageLoader.updateState(!resp.response.isNotData(), fragment.page, fragment.items.size(), null);
        } else if (error != null) {
            fragment.pageLoader.updateState(LoadState.error);
            if (fragment.items.size() == 0) {
                fragment.hintView.showHint(HintState.NO_NETWORK);
            }
        } else {
            boolean hasNext = !resp.response.isNotData();
            fragment.pageLoader.updateState(hasNext, fragment.page, fragment.items.size(), null);

            if (fragment.items.isEmpty()) {
                fragment.hintView.showHint(HintState.NO_NEARBY_WORKS);
            }
        }

        fragment.adapter.notifyDataSetChanged();
    }
}
