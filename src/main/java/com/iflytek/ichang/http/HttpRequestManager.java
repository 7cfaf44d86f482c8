/*
 * Static entry point that sends API requests and keeps the callback tables that HttpRequestHandler
 * reads when a reply arrives. Every send method either picks the secure or the plain API URL from
 * the request's stbMode flag, or takes a given URL, and then ends in doSendRequest. doSendRequest
 * records the ResultListener under the request's query string and records the UI callback under
 * the caller's context class name and that same key. It queues a new FormPostRequest only when
 * that class has no callback for that key yet. Handlers remove their own entries when done,
 * cancelRequestsFor drops those tied to a destroyed context, and each method touching the shared
 * maps is synchronized on the class.
 */
package com.iflytek.ichang.http;

import android.content.Context;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.http.NameValuePair;

public final class HttpRequestManager {
	/**
	 * Handlers still waiting for a reply; they are told about destroyed contexts only through
	 * cancelRequestsFor.
	 */
	private static Vector<ContextDestroyListener> pendingRequests = new Vector<>();
	/**
	 * Maps a context class name to a table of query-string key and UI callback. Because it is
	 * keyed by class, different instances of one Activity class share entries.
	 */
	private static HashMap<String, Map<String, UiResultCallback>> listenersByClass = new HashMap<>();
	/**
	 * Maps a query-string key to the ResultListeners to call when that reply arrives, with no
	 * duplicates.
	 */
	private static HashMap<String, List<ResultListener>> resultListenersByKey = new HashMap<>();

	/**
	 * When stbMode is set, the secure API URL is used; otherwise the plain one.
	 */
	public static void sendRequest(Context paramContext, ApiRequest paramApiRequest, UiResultCallback paramUiResultCallback) {
		String host;
		if ((paramApiRequest != null)
				&& (paramApiRequest.stbMode)) {
			host = ApiUrls.getSecureApiUrl();
			doSendRequest(paramContext, host, paramApiRequest, null, null, paramUiResultCallback);
		} else {
			host = ApiUrls.getApiUrl();
			doSendRequest(paramContext, host, paramApiRequest, null, null, paramUiResultCallback);
		}
	}

	public static void sendRequest(Context context, ApiRequest request, Object extra, ResultListener listener, UiResultCallback callback) {
		sendRequestFull(context, request, extra, listener, callback);
	}

	public static void sendRequest(Context context, ApiRequest request, Object extra, UiResultCallback callback) {
		sendRequestWithExtra(context, request, extra, callback);
	}

	/**
	 * This and the short methods around it only forward to the variants above, with the same
	 * arguments.
	 */
	public static void send(Context context, ApiRequest request, UiResultCallback callback) {
		sendRequest(context, request, callback);
	}

	public static void sendWithTag(Context context, ApiRequest request, Object extra, UiResultCallback callback) {
		sendRequestWithExtra(context, request, extra, callback);
	}

	public static void sendRequestWithListener(Context context, ApiRequest request, Object extra, UiResultCallback callback) {
		sendRequestWithExtra(context, request, extra, callback);
	}

	public static void sendRequestWithListener(Context context, ApiRequest request, UiResultCallback callback) {
		sendRequest(context, request, callback);
	}

	public static void sendRequestWithExtra(Context context, ApiRequest request, Object extra, UiResultCallback callback) {
		String host;
		if ((request != null)
				&& (request.stbMode)) {
			host = ApiUrls.getSecureApiUrl();
			doSendRequest(context, host, request, extra, null, callback);
		} else {
			host = ApiUrls.getApiUrl();
			doSendRequest(context, host, request, extra, null, callback);
		}
	}

	public static void sendRequestWithListener(Context context, ApiRequest request, ResultListener listener, UiResultCallback callback) {
		String host;
		if ((request != null)
				&& (request.stbMode)) {
			host = ApiUrls.getSecureApiUrl();
			doSendRequest(context, host, request, null, listener, callback);
		} else {
			host = ApiUrls.getApiUrl();
			doSendRequest(context, host, request, null, listener, callback);
		}
	}

	/**
	 * Makes the same URL choice as sendRequest, and also passes extra and a ResultListener
	 * through.
	 */
	public static synchronized void sendRequestFull(Context context, ApiRequest request, Object extra, ResultListener listener, UiResultCallback callback) {
		String host;
		if ((request != null) && (request.stbMode)) {
			host = ApiUrls.getSecureApiUrl();
		} else {
			host = ApiUrls.getApiUrl();
		}
		doSendRequest(context, host, request, extra, listener, callback);
	}

	/**
	 * sendRequestWithListener for HttpCallback / HttpUiCallback, which receive the reply as HttpResult.
	 */
	public static void requestWithErrorListener(Context context, ApiRequest request, final HttpCallback listener, final HttpUiCallback callback) {
		// The adapters are new objects on every call. doSendRequest's duplicate check never
		// matches them, so each call adds another listener for the key.
		ResultListener resultListener = new ResultListener() {
			@Override
			public void result(VolleyError error, ApiResponse response) {
				// Each call wraps the same ApiResponse in a new HttpResult.
				listener.result(error, new HttpResult(response));
			}
		};
		UiResultCallback uiCallback = new UiResultCallback() {
			@Override
			public void resultUI(VolleyError error, ApiResponse response) {
				callback.resultUI(error, new HttpResult(response));
			}
		};
		sendRequestWithListener(context, request, resultListener, uiCallback);
	}

	/**
	 * Uses the given URL as it is and ignores stbMode.
	 */
	public static void sendRequestToUrl(Context context, String urlString, ApiRequest request, UiResultCallback callback) {
		doSendRequest(context, urlString, request, null, null, callback);
	}

	/**
	 * Neither the request nor the context may be null. Every path calls buildQueryString, and the
	 * context's class is read either for the callback table or when the handler is built.
	 */
	private static synchronized void doSendRequest(Context context, String url, ApiRequest request, Object extra, ResultListener listener, UiResultCallback callback) {
		List<ResultListener> listeners;
		boolean flag;
		String key = request.buildQueryString();
		// A null listener or a null key skips listener registration, but the request can still be
		// sent.
		if ((listener != null)
				&& (key != null)) {
			if (resultListenersByKey.containsKey(key)) {
				listeners = resultListenersByKey.get(key);
				if (!listeners.contains(listener)) {
					listeners.add(listener);
				}
			} else {
				listeners = new ArrayList<>();
				listeners.add(listener);
				resultListenersByKey.put(key, listeners);
			}
		}
		// 同一页面对同一请求已有回调时只替换回调，不再重复发请求
		if (callback == null) {
			// Without a UI callback there is nothing to replace, so the request is always sent,
			// even when one with the same key is in flight.
			flag = true;
		} else {
			String simpleName = context.getClass().getName();
			if (listenersByClass.containsKey(simpleName)) {
				Map<String, UiResultCallback> map = listenersByClass.get(simpleName);
				String queryString = request.buildQueryString();
				if (!map.containsKey(queryString)) {
					map.put(queryString, callback);
					flag = true;
				} else {
					// Example: a second send from the same Activity class with the same query
					// string only swaps in the new callback. One request stays queued, and its
					// reply goes to the newest callback.
					map.put(queryString, callback);
					flag = false;
				}
			} else {
				Map<String, UiResultCallback> map = new HashMap<>();
				String queryString = request.buildQueryString();
				map.put(queryString, callback);
				listenersByClass.put(simpleName, map);
				flag = true;
			}
		}
		if (flag) {
			if (AppConfig.debugMode) {
				String urlWithParams = appendQueryParams(url, request.getNameValuePairs());
				LogUtils.logObject(urlWithParams);
			}
			// The handler uses the service name to decide whether the reply is JSON, and the query
			// string as the key for both maps.
			HttpRequestHandler requestHandler = new HttpRequestHandler(context, request.getServiceName(), extra, context.getClass().getName(), request.buildQueryString());
			pendingRequests.add(requestHandler);

			// The form params go out with the request's sign flag, and the handler is the response
			// listener.
			FormPostRequest request2 = new FormPostRequest(request.getSignEnabled(), url, requestHandler, request.buildFormParams());
			if (request.isEncrypted()) {
				// Encrypted requests are cached under the query-string key, ignore expiry and
				// force a cache update. Other requests are not cached.
				request2.setShouldCache(true);
				request2.setCacheKey(request.buildQueryString());
				request2.setIsIgnoreCacheExpired(true);
				request2.setIsForceUpdateCache(true);
			} else {
				request2.setShouldCache(false);
			}
			RequestManager.getInstance(context).addToRequestQueue(request2);
		}
	}

	public static synchronized void cancelRequestsFor(Context context) {
		// Runs backwards because onContextDestroyed calls removeRequest, which removes entries
		// from this vector and would shift later indices in a forward loop.
		for (int i = pendingRequests.size() - 1; i >= 0; i--) {
			pendingRequests.get(i).onContextDestroyed(context);
		}
	}

	public static synchronized void removeRequest(String contextClassName, String apiKey, ContextDestroyListener listener) {
		pendingRequests.remove(listener);
		// A null apiKey drops every callback of the class; otherwise only that key's callback is
		// removed. The handler leaves the pending list in both cases.
		if ((apiKey == null) && (listenersByClass.containsKey(contextClassName))) {
			listenersByClass.remove(contextClassName);
		} else if (listenersByClass.containsKey(contextClassName)) {
			Map<String, UiResultCallback> callbacks = listenersByClass.get(contextClassName);
			if ((callbacks != null) && (callbacks.containsKey(apiKey))) {
				callbacks.remove(apiKey);
			}
		}
	}

	public static synchronized void removeResultListeners(String apiKey) {
		// A null key is ignored and removes nothing.
		if (apiKey != null) {
			resultListenersByKey.remove(apiKey);
		}
	}

	/**
	 * Returns null when the class has no table or the key has no callback.
	 */
	public static synchronized UiResultCallback getListener(String paramString1,
															String paramString2) {
		Map<String, UiResultCallback> localObject = listenersByClass.get(paramString1);
		if ((localObject != null)){
			return localObject.get(paramString2);

		}
		return null;
	}

	/**
	 * Returns the stored list itself, so callers see listeners added later. Returns null for an
	 * unknown key.
	 */
	public static synchronized List<ResultListener> getResultListeners(String key) {
		List<ResultListener> listeners;
		if (resultListenersByKey.containsKey(key)){
			listeners = resultListenersByKey.get(key);
		} else {
			listeners = null;
		}
		return listeners;
	}

	/**
	 * Used only for debug logging. Names and values are appended without encoding. Example: base B
	 * with a=1 and b=2 gives B?a=1&b=2, and a null or empty list returns B unchanged.
	 */
	private static String appendQueryParams(String baseUrl, List<NameValuePair> params) {
		String urlWithParams;
		if ((params != null)
				&& (params.size() != 0)) {
			boolean isFirstParam = true;
			StringBuilder urlBuilder = new StringBuilder();

			urlBuilder.append(baseUrl).append("?");
			for (NameValuePair param : params) {
				if (isFirstParam) {
					isFirstParam = false;
					urlBuilder.append(param.getName());
					urlBuilder.append("=");
				} else {
					urlBuilder.append("&");
					urlBuilder.append(param.getName());
					urlBuilder.append("=");
				}
				urlBuilder.append(param.getValue());
			}
			urlWithParams = urlBuilder.toString();
		} else {
			urlWithParams = baseUrl;
		}
		return urlWithParams;
	}
}
