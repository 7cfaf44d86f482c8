/*
 * Handles the response to a hot-works list request by updating the fragment's shared state in
 * place: dataList, the page counter, adapter, hintView and loader. A successful response with data
 * appends one page of works. Every other case shows a full-screen hint when nothing is listed yet,
 * or otherwise passes the outcome to the loader. All work after the first grid call is skipped
 * once the host activity is finishing.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.items.WorksItemData;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

final class HotWorksResultCallback implements ImmediateResultCallback {
    final HotWorksFragment fragment;

    HotWorksResultCallback(HotWorksFragment obj) {
        this.fragment = obj;
    }

    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        this.fragment.gridView.o();
        // Skipping here keeps a closing screen's adapter, hint and loader unchanged.
        if (!this.fragment.getHostActivity().isFinishing()) {
            // The response is sorted in this order: "no data" first, then a missing network or any
            // Volley error, and finally any other server failure.
            if (!apiResponse.data.isSuccess() || apiResponse.data.isNotData()) {
                if (apiResponse.data.isNotData()) {
                    // The full NO_SONGS hint replaces the list only while nothing is listed. With
                    // items already shown, only the loader is told.
                    if (this.fragment.adapter.isEmpty()) {
                        this.fragment.hintView.setState(HintState.NO_SONGS);
                    } else {
                        // isNotData is true on this branch, so false is always passed first, with
                        // the current page and item count.
                        this.fragment.loader.onPageLoaded(!apiResponse.data.isNotData(), this.fragment.page, this.fragment.dataList.size(), null);
                    }
                } else if (!NetworkUtils.isNetworkAvailable(this.fragment.getHostActivity()) || volleyError != null) {
                    if (this.fragment.adapter.isEmpty()) {
                        this.fragment.hintView.setState(HintState.NO_NETWORK);
                    } else {
                        // isNotData is false here, so true is passed first, which differs from the
                        // "no data" branch above.
                        this.fragment.loader.onPageLoaded(!apiResponse.data.isNotData(), this.fragment.page, this.fragment.dataList.size(), null);
                    }
                } else {
                    // Network is available but the server reported a failure
                    this.fragment.loader.setState(LoadState.error);
                }
            } else {
                // refresh comes back typed as Object and must hold a non-null Boolean. When it is
                // true, the old items are dropped so this page replaces the list instead of
                // extending it.
                if (((Boolean) apiResponse.refresh).booleanValue()) {
                    this.fragment.dataList.clear();
                }
                // page goes up on every successful response, even one whose list body is empty.
                // For example, page 1 becomes 2 after the first load.
                this.fragment.page++;
                List listBody = apiResponse.data.getListBody(WorksInfo.class);
                // A null or empty body adds nothing, but the adapter is still notified and the
                // loader updated.
                if (StringUtils.isNotEmpty(listBody)) {
                    for (WorksInfo info : (List<WorksInfo>) listBody) {
                        WorksItemData worksItemData = new WorksItemData();
                        worksItemData.works = info;
                        this.fragment.dataList.add(worksItemData);
                    }
                }
                this.fragment.adapter.notifyDataSetChanged();
                // If the list is still empty, whatever hint was shown before stays visible.
                if (!this.fragment.adapter.isEmpty()) {
                    this.fragment.hintView.setState(HintState.GONE);
                }
                // isNotData was false to reach here, so true is passed, together with the new page
                // number and the total item count.
                this.fragment.loader.onPageLoaded(!apiResponse.data.isNotData(), this.fragment.page, this.fragment.dataList.size(), null);
            }
        }
    }
}
