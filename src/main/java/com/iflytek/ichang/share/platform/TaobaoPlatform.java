/*
 * Binds a Taobao account through a web sign-in page instead of ShareHelper. bind opens WebActivity
 * on the authorize endpoint with a token response type, and getPlatformKey and getBindType supply
 * the keys that ThirdPartyPlatform checks and stores.
 */
package com.iflytek.ichang.share.platform;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.ichang.activity.WebActivity;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.ApiUrls;

/**
 * 淘宝
 */
public final class TaobaoPlatform extends ThirdPartyPlatform {

	public TaobaoPlatform(Activity context) {
		super(context);
	}

	@Override
	public void bind(DialogCallback callback, Bundle sharePackageData) {
		// The sign-in server comes from the setting taobao.oauth (by default the app server's address).
		WebActivity.startForAuth(activity, System.getProperty("taobao.oauth", ApiUrls.baseUrl) + "/authorize?response_type=token&client_id=YOUR_TAOBAO_APP_KEY&view=wap", "淘宝授权");
	}

	@Override
	public String getPlatformKey() {
		return "taobao";
	}

	@Override
	public void select(DialogCallback callback) {
		// Reports the platform key "taobao"; the bind type used for storage is "6".
		callback.onResult(this.getPlatformKey());
	}

	@Override
	public int getIconResId() {
		return R.drawable.platform_taobao;
	}

	@Override
	public String getName() {
		return "淘宝账号";
	}

	@Override
	public String getBindType() {
		return "6";
	}
}
