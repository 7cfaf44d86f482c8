/*
 * Keeps one process-wide Volley request queue, backed by an AndroidHttpClient and a cache under
 * the app's cache path, created lazily by getInstance. shutdown stops the queue, closes the client
 * and clears the singleton, so the next getInstance builds a fresh pair; references obtained
 * earlier still point at the stopped queue. Requests enter through addToRequestQueue.
 */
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

	/**
	 * volatile so the double-checked creation in getInstance publishes a fully set instance.
	 */
	private static volatile RequestManager instance = null;

	private RequestQueue requestQueue;

	private BasicCookieStore cookieStore;

	private AndroidHttpClient androidHttpClient;

	private RequestManager(RequestQueue mRequestQueue) {
		this.requestQueue = mRequestQueue;
		this.cookieStore = null;
	}

	public static RequestManager getInstance(Context context) {
		RequestManager local = instance;
		if (local == null) {
			synchronized (RequestManager.class) {
				// Another thread may have created it while this one waited for the lock.
				if (instance != null) {
					return instance;
				}
				AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
				RequestQueue mRequestQueue = Volley.newRequestQueue(context,
						AppStoragePaths.getCachePath(), new HttpClientStack(client));
				local = new RequestManager(mRequestQueue);
				local.androidHttpClient = client;
				instance = local;
			}
		}
		return local;
	}

	/**
	 * 停止请求队列，下次getInstance时重建
	 */
	public static synchronized void shutdown() {
		if (instance != null) {
			instance.requestQueue.stop();
			if (instance.androidHttpClient != null) {
				instance.androidHttpClient.close();
			}
			instance = null;
		}
	}

	private DefaultHttpClient httpClient = null;

	public final FormPostRequest addToRequestQueue(FormPostRequest req) {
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
