/*
 * Supplies AbsCoverListFragment with pages of recommended MVs from the "listRecommendMV" API, 21
 * items per page, and with the image and texts for its empty state.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ihou.chang.R;

public class RecommendCoversFragment extends AbsCoverListFragment {

    @Override
    protected final void requestPage(int page, ImmediateResultCallback callback) {
        ApiRequest request = new ApiRequest("listRecommendMV");
        request.putInt("limit", 21);
        request.putInt("page", page);
        // Only the first page's request is encrypted; every later page is sent unencrypted.
        request.setEncrypted(page == 1);
        HttpRequestManager.sendRequest(getHostContext(), request, callback);
    }

    @Override
    protected final void setResourceIds() {
        // Resource ids the base list uses when no covers are returned.
        emptyImageResId = R.drawable.nocontent_icon;
        emptyTextResId = R.string.profile_photo_empty;
        emptyHintResId = R.string.mv_get;
    }
}
