/*
 * Binds a QQ account: bind stores the dialog callback through the superclass and then starts
 * ShareHelper authorization for SHARE_MEDIA.QQ, with this object as the AuthListener. A successful
 * result arrives in ThirdPartyPlatform.onAuthSuccess, and a missing QQ app triggers the install
 * toast.
 */
package com.iflytek.ichang.share.platform;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * QQ
 */
public final class QqPlatform extends ThirdPartyPlatform {
	public QqPlatform(Activity context){
		super(context);
	}
	
	@Override
	public void bind(DialogCallback callback, Bundle sharePackageData) {
		// The superclass stores the callback first, so onAuthSuccess can report back after
		// authorization.
		super.bind(callback, sharePackageData);
		shareApi.authorize(this, SHARE_MEDIA.QQ);
	}
	
	@Override
	public void onNotInstalled(SHARE_MEDIA platform) {
		ToastUtils.show(R.string.install_qq);
	}
	
	@Override
	public void select(DialogCallback callback) {
		// select reports the platform key "tencent", while a successful bind reports the bind type
		// "5".
		callback.onResult(this.getPlatformKey());
	}

	@Override
	public int getIconResId() {
		return R.drawable.platform_qq;
	}

	@Override
	public String getName() {
		return "QQ账号";
	}

	@Override
	public String getBindType() {
		return "5";
	}

	@Override
	public String getPlatformKey() {
		return "tencent";
	}
}
