/*
 * Binds a Sina Weibo account through ShareHelper authorization for SHARE_MEDIA.SINA. The flow is
 * the same as for the other authorize-based platforms: the superclass stores the callback and
 * onAuthSuccess saves and reports the result. No install check is overridden, so the superclass's
 * empty onNotInstalled applies.
 */
package com.iflytek.ichang.share.platform;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.ihou.chang.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 新浪微博
 */
public final class SinaPlatform extends ThirdPartyPlatform {
	public SinaPlatform(Activity context) {
		super(context);
	}
	
	@Override
	public void bind(DialogCallback callback, Bundle sharePackageData) {
		super.bind(callback, sharePackageData);
		shareApi.authorize(this, SHARE_MEDIA.SINA);
	}

	@Override
	public void select(DialogCallback callback) {
		// Reports the platform key "sina"; a successful bind reports the bind type "2" instead.
		callback.onResult(this.getPlatformKey());
	}

	@Override
	public int getIconResId() {
		return R.drawable.platform_sinaweibo;
	}

	@Override
	public String getName() {
		return "新浪微博";
	}

	@Override
	public String getBindType() {
		return "2";
	}
	
	@Override
	public String getPlatformKey() {
		return "sina";
	}
}
