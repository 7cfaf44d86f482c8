package com.iflytek.ichang.share.platform;

import com.iflytek.f.share.ShareContent;

/**
 * 绑定平台监听器
 */
public interface BindListener {
	/**
	 * 开始绑定
	 */
	public void onStart();
	/**
	 * 绑定成功
	 */
	public void onSuccess(ShareContent shareContent);
	/**
	 * 绑定结束
	 */
	public void onEnd();
}
