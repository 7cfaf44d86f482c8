package com.iflytek.ichang.http;

import android.content.Context;
import android.net.http.AndroidHttpClient;

import com.iflytek.alex.http.volley.RequestQueue;
import com.iflytek.alex.http.volley.toolbox.HttpClientStack;
import com.iflytek.alex.http.volley.toolbox.Volley;
import com.iflytek.ihou.chang.app.AppStoragePaths;

import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 网络请求管理类
 */
public class RequestManager {

	private static RequestManager instance = null;

	private RequestQueue requestQueue;

	private BasicCookieStore cookieStore;

	private RequestManager(RequestQueue mRequestQueue) {
		this.requestQueue = mRequestQueue;
		this.cookieStore = null;
	}

	public static RequestManager getInstance(Context context) {
		if (instance == null) {
			synchronized (RequestManager.class) {
				if (instance != null) {
					return instance;
				}
				RequestQueue mRequestQueue = Volley.newRequestQueue(context,
						AppStoragePaths.getCachePath(), new HttpClientStack(AndroidHttpClient.newInstance("Android")));
				instance = new RequestManager(mRequestQueue);
			}
		}
		return instance;
	}

	/**
	 * 停止请求队列，下次getInstance时重建
	 */
	public static synchronized void shutdown() {
		if (instance != null) {
			instance.requestQueue.stop();
			instance = null;
		}
	}

	private DefaultHttpClient httpClient = null;

	public final Request2 addToRequestQueue(Request2 req) {
		requestQueue.add(req);
		return req;
	}

	/**
	 * 清理缓存
	 */
	public final void clearCache() {
		if (requestQueue != null) {
			requestQueue.getCache().clear();
		}
	}

}
