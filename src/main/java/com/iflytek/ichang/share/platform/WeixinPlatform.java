/*
 * Binds a WeChat account: bind stores the callback through the superclass, then starts ShareHelper
 * authorization for SHARE_MEDIA.WEIXIN with this object as the listener. onNotInstalled shows the
 * install toast when the app is missing, and success is handled by
 * ThirdPartyPlatform.onAuthSuccess.
 */
package com.iflytek.ichang.share.platform;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 微信
 */
public final class WeixinPlatform extends ThirdPartyPlatform {

	public WeixinPlatform(Activity context) {
		super(context);
	}

	@Override
	public void onNotInstalled(SHARE_MEDIA platform) {
		ToastUtils.show(R.string.install_weichat);
	}
	
	@Override
	public void bind(DialogCallback callback, Bundle sharePackageData) {
		// The superclass must store the callback before authorization starts, or onAuthSuccess
		// would have nothing to report to.
		super.bind(callback, sharePackageData);
		shareApi.authorize(this, SHARE_MEDIA.WEIXIN);
	}

	@Override
	public void select(DialogCallback callback) {
		// Reports the platform key "weixin"; the stored bind type is "7".
		callback.onResult(this.getPlatformKey());
	}

	@Override
	public int getIconResId() {
		return R.drawable.platform_wechat;
	}

	@Override
	public String getName() {
		return "微信账号";
	}

	@Override
	public String getBindType() {
		return "7";
	}

	@Override
	public String getPlatformKey() {
		return "weixin";
	}
}
