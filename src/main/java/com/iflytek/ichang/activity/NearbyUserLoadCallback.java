/*
 * Applies one page of nearby users to the list screen. On success, a refresh first clears the old
 * items. The page's users are then added without the logged-in user's own entry, page is
 * increased, and the page loader learns whether more data exists. On failure, the loader shows an
 * error for a network error or an end state otherwise, and the hint view covers an empty list. The
 * adapter is notified in every case.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.items.NearbyUserItem;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

class NearbyUserLoadCallback implements ImmediateResultCallback {
	final NearbyUserActivity activity;
	final boolean refresh;
	
	NearbyUserLoadCallback(NearbyUserActivity activity,boolean refresh){
		this.activity = activity;
		this.refresh = refresh;
	}
	
	@Override
	public void resultUI(VolleyError error, ApiResponse reponse) {
		// pullRefreshList.o() runs before any branch, whatever the result.
		activity.pullRefreshList.o();
		if (reponse.result.isSuccess()) {
			if (refresh) {
				// Items are cleared only on success, so a failed refresh keeps the earlier items
				// on screen.
				activity.items.clear();
			}
			List<NearbyUserItem.NearbyUserItemTag> itemList = reponse.result.getListBody(NearbyUserItem.NearbyUserItemTag.class);
			if (StringUtils.isNotEmpty(itemList)) {
				// When page is 1, the first user's poster is saved as "last_nearby_user_header".
				if (activity.page == 1) {
					PreferenceUtils.getInstance().put("last_nearby_user_header", itemList.get(0).getPoster());
				}
				if (UserManager.getInstance().isLogin()) {
					//过滤自己的数据
					int selfId = UserManager.getMyUserInfo().getId();
					// Example: with selfId 42 and uids 7, 42 and 9, only 7 and 9 are added.
					for (NearbyUserItem.NearbyUserItemTag item : itemList) {
						if (item.uid != selfId) {
							activity.items.add(item);
						}
					}
				} else {
					activity.items.addAll(itemList);
				}
			}
			// page grows after every successful reply, even one with an empty list.
			activity.page ++;
			activity.pageLoader.updateState(!reponse.result.isNotData(),activity.page, activity.items.size(), null);
		} else {
			// A non-null VolleyError counts as a network error; otherwise the server reported the
			// failure, and page stays unchanged.
			if (error != null) { //网络错误
				activity.pageLoader.updateState(LoadState.error);
				if (activity.items.isEmpty()) {
					activity.hintView.updateState(HintState.NO_NETWORK);
				}
			} else {
				activity.pageLoader.updateState(!reponse.result.isNotData(),activity.page, activity.items.size(), null);
				if (activity.items.isEmpty()) {
					activity.hintView.updateState(HintState.NO_NEARBY_USER);
				}
			}
		}
		activity.adapter.notifyDataSetChanged();
	}

}
