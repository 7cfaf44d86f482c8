/*
 * The shared base for account-binding platforms. It creates a ShareHelper for the activity and
 * acts as its AuthListener, so authorization results from subclasses arrive in onAuthSuccess. That
 * method notifies the optional BindListener, saves the result in PlatformBindStore under
 * getBindType(), and then reports to the dialog callback if bind() stored one. isBound checks
 * instead whether the logged-in user's bound accounts contain getPlatformKey().
 */
package com.iflytek.ichang.share.platform;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.social.AuthListener;
import com.iflytek.share.ShareHelper;
import com.iflytek.f.share.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * 绑定第三方平台抽象类
 */
public abstract class ThirdPartyPlatform implements DialogButtonData, AuthListener {
	protected Activity activity;
	protected ShareHelper shareApi;
	/**
	 * Stored only by bind; null until then, which skips the toast and the result report in
	 * onAuthSuccess.
	 */
	private DialogCallback callback;
	private BindListener listener;
	
	public ThirdPartyPlatform(Activity activity) {
		super();
		this.activity = activity;
		this.shareApi = new ShareHelper(activity);
	}

	@Override
	public final void onResume() {
		// onResume and onPause are forwarded as onStart and onEnd, so a listener can show and hide
		// progress around authorization.
		if(listener!=null)
			listener.onStart();		
	}

	@Override
	public final void onPause() {
		if(listener!=null)
			listener.onEnd();		
	}

	/**
	 * 未安装平台
	 */
	@Override
	public void onNotInstalled(SHARE_MEDIA platform) {}

	@Override
	public void bind(DialogCallback callback, Bundle sharePackageData) {
		this.callback = callback;
	}
	
	@Override
	public final void onAuthSuccess(ShareContent result, SHARE_MEDIA platform) {
		if(listener!=null)
			listener.onSuccess(result);
		// The store is written before the callback runs, so code reacting to the result already
		// sees the new binding.
		PlatformBindStore.getInstance().bindings.put(getBindType(), result);
		PlatformBindStore.save();
		if(callback!=null) {
			ToastUtils.show(getName()+"绑定成功");
			// The callback gets the bind type (for example "5" for QqPlatform), not the platform
			// key that select passes.
			callback.onResult(getBindType());
		}
	}
	
	/**
	 * 判断是否绑定账户
	 */
	@Override
	final public boolean isBound() {
		// Returns false when no user is logged in, when the account list is null, or when the
		// platform key is empty; otherwise the result depends only on whether the list contains
		// the key.
		if(UserManager.getInstance().isLogin()) {
			List<String> accounts = UserManager.getInstance().getCurUser().getBindAccounts();
			if(accounts==null)
				return false;
			String accountKey = this.getPlatformKey();
			if(StringUtils.isNotEmpty(accountKey))
				return accounts.contains(accountKey);
		}
		return false;
	}
	
	/**
	 * 设置绑定监听器
	 */
	final public void setListener(BindListener listener) {
		this.listener = listener;
	}
	
	abstract public String getPlatformKey();
}
