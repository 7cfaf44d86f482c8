/*
 * Supplies the cover list base class with pages of the opus ranking list, 21 per page with isNew
 * set to false. It also sets the image and strings that class shows when the list is empty or
 * fails.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ihou.chang.app.ApiUrls;

public class CountryRankFragment extends AbsCoverListFragment {

	@Override
	protected final void requestPage(int page, ImmediateResultCallback callback) {
        ApiRequest request = new ApiRequest(ApiUrls.opusRankingListApi);
        request.putInt("limit", 21);
        request.putInt("page",page);
        request.putBoolean("isNew", false);
        // Only the first page is sent encrypted.
        request.setEncrypted(page == 1);
        HttpRequestManager.sendRequest(getHostContext(), request, callback);
	}
	@Override
	protected final void setResourceIds() {
		emptyImageResId = R.drawable.bg_defaultpic4mv_country_full;
		emptyTextResId = R.string.str_header_default;
		emptyHintResId = R.string.str_header_errpr;
	}
}
