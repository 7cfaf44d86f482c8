/*
 * Runs on the UI thread with the JSON reply from the avatar upload. It reads poster and
 * showPoster, and shows an error toast when poster is missing or empty. Otherwise it stores poster
 * as newAvatarUrl, shows showPoster in avatarImage, and flags whether the avatar changed.
 */
package com.iflytek.ichang.activity.user;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class PosterParseRunnable implements Runnable{
	PosterParseRunnable( PublishDynamicUploadListener parent,String json) {
		this.parent = parent;
		this.json = json;
	}

	final PublishDynamicUploadListener parent;
	final String json;

	@Override
	public void run() {
		// Everything is skipped, including dismissing the progress dialog, once the editor is
		// finishing or has no user.
		if (!parent.activity.isFinishing() && parent.activity.user != null) {
			parent.activity.dismissDialog();

			String jsonStr = json;
			String poster = null;
			String showPoster = null;
			JSONObject jobj = JSON.parseObject(jsonStr);
			
			if (jobj.containsKey("poster")) {
				poster = jobj.getString("poster");
			}
			if(jobj.containsKey("showPoster")){
				showPoster = jobj.getString("showPoster");
			}

			// An empty or missing poster counts as failure even when showPoster is present; the
			// toast then shows a network or load error depending on connectivity.
			if (TextUtils.isEmpty(poster)) {
				if (!NetworkUtils.isNetworkAvailable(parent.activity)) {
					ToastUtils.show(R.string.tips_networkerror);
				} else {
					ToastUtils.show(R.string.tips_loaderror);
				}
			} else {
				ToastUtils.show(R.string.tips_photoupdatesuccess);
				// newAvatarUrl keeps poster, while the displayed image and the change check
				// use showPoster.
				parent.activity.newAvatarUrl = poster;
				parent.activity.avatarUrl = showPoster;
				ImageLoader.getInstance().displayImage(parent.activity.avatarUrl, parent.activity.avatarImage, PersonInfoEditActivity.displayOptions);
				parent.activity.avatarChanged = PersonInfoEditActivity.isDifferent(parent.activity.avatarUrl, parent.activity.user.getPoster());
			}
		}
	
	}

}
