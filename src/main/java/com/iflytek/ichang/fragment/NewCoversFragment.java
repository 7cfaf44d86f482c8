/*
 * Supplies AbsCoverListFragment with the newest-covers request and the empty-state resources. The
 * request goes to the ranking API with isNew set true, and AbsCoverListFragment passes in the page
 * and callback.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

/**
 * 最新翻唱列表
 */
public class NewCoversFragment extends AbsCoverListFragment {
    @Override
    protected void requestPage(int page, ImmediateResultCallback call) {
        ApiRequest request = new ApiRequest(ApiUrls.opusRankingListApi);
        request.putInt("page", page);
        request.putBoolean("isNew", true);
        // The first page is sent encrypted and later pages plain, so page 1 is encrypted and page
        // 2 is not.
        request.setEncrypted(page == 1);
        HttpRequestManager.sendRequest(getHostContext(), request, call);
    }
    @Override
    protected void setResourceIds() {
        emptyImageResId = R.drawable.no_works_logo_small_440;
        emptyTextResId = R.string.nearby_empty_hint;
        emptyHintResId = R.string.nearby_hotworks_text;
    }

}
