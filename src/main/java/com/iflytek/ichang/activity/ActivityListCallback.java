package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.ActivityInfo;
import com.iflytek.ichang.http.HttpResponse2;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.utils.NetworkUtils2;
import com.iflytek.ichang.utils.StringUtils2;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.app.R;

import java.util.List;

/**
 * 活动看台的返回结果处理器
 */
final class ActivityListCallback implements ImmediateResultCallback {
	final ActivityListActivity activity;

	ActivityListCallback(ActivityListActivity activityListActivity) {
		this.activity = activityListActivity;
	}

	@Override
	public final void resultUI(VolleyError error, HttpResponse2 response) {
		// The response is never looked at once the page is finishing.
		if (this.activity.isFinishing()) {
			return;
		}
		if (1 == this.activity.pageNumber) {
			this.activity.pullRefreshList.o();
		}

		String typeKey = (String) response.tag;
		// 这里判断类型是否已经变了 ,不处理以前的 .
		if (StringUtils2.isEmpty(typeKey) || !typeKey.equalsIgnoreCase(this.activity.currentMode)) {
			return;
		}
		if (response.body.isSuccess()) {
			List list = response.body.getListBody(ActivityInfo.class);
			if (1 == this.activity.pageNumber) {
				ActivityListActivity.access$1900(this.activity, list);
			} else {
				ActivityListActivity.access$2300(this.activity, list);
			}
			ActivityListActivity.access$2800(this.activity);
			// Cached results do not advance the page, so the network result for the same page is
			// not skipped.
			if (!response.fromCache) {
				this.activity.pageNumber++;
			}
		} else if (response.body.isNotData()) {
			if (1 == this.activity.pageNumber) {
				ActivityListActivity.access$3000(this.activity);
				ActivityListActivity.access$3100(this.activity);
			} else {
				ActivityListActivity.access$3200(this.activity);
			}
		} else if (!NetworkUtils2.isNetworkAvailable(this.activity.context)) {
			if (1 == this.activity.pageNumber) {
				ActivityListActivity.access$3300(this.activity);
			} else {
				ToastUtils.show(R.string.usi_error_message);
				ActivityListActivity.access$3400(this.activity);
			}
		} else {
			if (1 == this.activity.pageNumber) {
				ActivityListActivity.access$3100(this.activity);
			} else {
				ToastUtils.show(R.string.tip_sdcard_full);
				ActivityListActivity.access$3400(this.activity);
			}
		}
	}
}
