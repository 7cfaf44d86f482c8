/*
 * Arranges pages of works into rows of three for ThreeWorksListFragment. A successful reply with
 * data may clear the rows, then advances page, tops up the last unfinished row, builds new rows,
 * and reports progress. Any other reply sets the error state and shows a no-songs or no-network
 * hint, but only while the adapter is empty. Nothing is updated once the host activity is
 * finishing.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.LoadState;

import java.util.ArrayList;
import java.util.List;

final class ThreeWorksResponseListener implements ImmediateResultCallback {
    final ThreeWorksListFragment owner;

    ThreeWorksResponseListener(ThreeWorksListFragment threeWorksListFragment) {
        this.owner = threeWorksListFragment;
    }

    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        // A finishing activity's views are left alone, so a late reply changes nothing.
        if (!this.owner.getHostActivity().isFinishing()) {
            if (apiResponse.body.isSuccess() && !apiResponse.body.isNotData()) {
                List arrayList;
                // apiResponse.refresh must hold a non-null Boolean here, or the cast and
                // unboxing fail.
                if (((Boolean) apiResponse.refresh).booleanValue()) {
                    this.owner.worksGroups.clear();
                }
                ThreeWorksListFragment threeWorksListFragment = this.owner;
                // page advances before the rows are built, even when the list body turns out
                // empty.
                threeWorksListFragment.page++;
                List listBody = apiResponse.body.getListBody(WorksInfo.class);
                if (StringUtils.isNotEmpty(listBody)) {
                    // Works are grouped into rows of three; an unfinished last row is filled up first
                    if (this.owner.worksGroups.size() != 0) {
                        // The last row is reused only when it holds fewer than three works, so a
                        // short previous page is topped up before new rows start.
                        arrayList = (List) this.owner.worksGroups.get(this.owner.worksGroups.size() - 1);
                        if (arrayList.size() == 3) {
                            arrayList = null;
                        }
                    } else {
                        arrayList = null;
                    }
                    // Example: rows [a,b,c] and [d], plus five new works e to i, give [a,b,c],
                    // [d,e,f] and [g,h,i].
                    for (WorksInfo worksInfo : (List<WorksInfo>) listBody) {
                        if (arrayList == null) {
                            arrayList = new ArrayList();
                        }
                        arrayList.add(worksInfo);
                        if (arrayList.size() == 3) {
                            // A topped-up last row is already in worksGroups, so this check keeps
                            // it from being added a second time.
                            if (!this.owner.worksGroups.contains(arrayList)) {
                                this.owner.worksGroups.add(arrayList);
                            }
                            arrayList = null;
                        }
                    }
                    // A final row of one or two works is kept so that later pages can fill it.
                    if (arrayList != null && !this.owner.worksGroups.contains(arrayList)) {
                        this.owner.worksGroups.add(arrayList);
                    }
                }
                this.owner.adapter.notifyDataSetChanged();
                if (!this.owner.adapter.isEmpty()) {
                    this.owner.hintView.setState(HintState.GONE);
                }
                // The count passed is rows times three, so a short last row counts as full: 7
                // works in 3 rows reports 9.
                this.owner.loadStateController.onPageLoaded(!apiResponse.body.isNotData(), this.owner.page, this.owner.worksGroups.size() * 3, null);
            } else {
                this.owner.loadStateController.setState(LoadState.error);
                // A no-data reply keeps existing rows and shows the no-songs hint only if nothing
                // is loaded.
                if (apiResponse.body.isNotData()) {
                    if (this.owner.adapter.isEmpty()) {
                        this.owner.hintView.setState(HintState.NO_SONGS);
                    }
                } else if ((!NetworkUtils.isNetworkAvailable(this.owner.getHostActivity()) || volleyError != null) && this.owner.adapter.isEmpty()) {
                    this.owner.hintView.setState(HintState.NO_NETWORK);
                }
            }
        }
    }
}
