package com.iflytek.f.share;

import java.io.Serializable;

/**
 * 分享内容
 */
public final class ShareContent implements Serializable {
	/**
	 * 分享的来源
	 */
	public String source;
	/**
	 * 分享的标题
	 */
	public String title;
	/**
	 * 分享的内容概述
	 */
	public String summary;
	/**
	 * 分享内容text, 可能是详细内容
	 */
	public String content;
	/**
	 * 分享内容的Url
	 */
	public String url;
	/**
	 * 分享的图片的网络url或图片本地url
	 */
	public String imageUrl;
	/**
	 * 分享内容的类型
	 */
	public int type;
	/**
	 * 第三方账号所在地
	 */
	public String location;
}
