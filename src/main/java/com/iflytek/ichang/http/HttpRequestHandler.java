/*
 * Takes the raw reply of one queued API request, turns it into a BaseResultJson and hands it to
 * the registered ResultListeners and the UI callback. A reply with a salt is decrypted with a key
 * derived from that salt. A pass flagged as delayed only stores the result and may schedule a
 * UiResultRunnable. A normal pass calls the ResultListeners on the current thread and posts a
 * pooled PooledResultTask to the main looper. Callbacks are looked up in HttpRequestManager at
 * delivery time by context class name and query-string key, and a normal pass that delivers ends
 * by removing both registrations. The static pool, dialog and toast-time fields are shared with
 * PooledResultTask and the dialog listeners.
 */
package com.iflytek.ichang.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.BaseResultJson;
import com.iflytek.ichang.http.timesync.ServerTimeSync;
import com.iflytek.ichang.utils.AesUtils;
import com.iflytek.ichang.utils.Base64Utils;
import com.iflytek.ichang.utils.HashUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ihou.chang.app.AppConfig;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Vector;

public final class HttpRequestHandler implements ResponseListener, ContextDestroyListener {
    /**
     * Bound to the main looper, so the delayed runnable and the pooled UI tasks both run on the
     * main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private BaseResultJson resultJson;
    /**
     * Set only by onContextDestroyed. It keeps the UI task from being posted even if a reply still
     * arrives.
     */
    private boolean cancelled = false;
    private String apiName = null;
    /**
     * True when the request has no service name. The body is then used as plain text and not
     * parsed as JSON.
     */
    private final boolean noKey;
    /**
     * Result stored by a delayed pass; a later normal pass that fails falls back to it.
     */
    private BaseResultJson cachedResult;
    /**
     * The two keys into HttpRequestManager's maps: the class name of the sending context and the
     * request's query string.
     */
    String contextClassName;
    String apiKey;
    Object extra;
    Context context;
    /**
     * Set once a result has been delivered, by handleResponse or by UiResultRunnable. It is
     * volatile so a write on one thread is seen on the other.
     */
    volatile boolean finished;
    /**
     * Runnable posted for a DelayedResultCallback. It is cleared by a normal pass and by the
     * runnable itself when it delivers.
     */
    Runnable delayedRunnable;
    /**
     * Holds up to eight recycled tasks. A Vector, because handleResponse takes tasks out while
     * PooledResultTask puts itself back on the main thread.
     */
    static Vector<PooledResultTask> pendingPool = new Vector<>();
    /**
     * Time of the last -1099 toast, used by PooledResultTask for its five-second throttle.
     */
    static long lastLimitToastTime;
    /**
     * The single error dialog PooledResultTask may show at a time; the dialog listeners reset it
     * to null.
     */
    static Dialog limitDialog;

    @Override
    public final void onResponse(Object paramObject1, Object paramObject2, boolean delayedParam) {
        // The first argument must be a ByteArrayOutputStream. The third argument marks the pass as
        // delayed.
        handleResponse((ByteArrayOutputStream) paramObject1, delayedParam, null);
    }

    public HttpRequestHandler(Context context, String apiName, Object extra, String contextClassName, String apiKey) {
        noKey = apiName == null;
        this.apiName = apiName;
        this.context = context;
        this.extra = extra;
        this.contextClassName = contextClassName;
        this.apiKey = apiKey;
    }

    @Override
    public final void onErrorResponse(VolleyError paramVolleyError, Object paramObject) {
        handleResponse(null, false, paramVolleyError);
    }

    /**
     * Decodes only when there is a body and no error. Without a body, resultJson keeps whatever an
     * earlier pass set, and a null result is replaced by an empty BaseResultJson, so the steps
     * below never see null.
     */
    private void handleResponse(ByteArrayOutputStream outputStream, boolean delayedParam,
                                VolleyError volleyError) {
        if ((volleyError == null) && (outputStream != null)) {
            String stringData = outputStream.toString();
            if (noKey) {
                // Example: the raw body "ok" with no service name gives a result with status 200
                // and body "ok".
                resultJson = new BaseResultJson();
                resultJson.body = stringData;
                resultJson.status = 200;
            } else {
                resultJson = JsonUtils.fromJson(stringData, BaseResultJson.class);
                // Decryption runs only when both salt and body are non-empty; otherwise the parsed
                // JSON is used as it is.
                if ((resultJson != null) && (StringUtils.isNotEmpty(resultJson.salt)) && (StringUtils.isNotEmpty(resultJson.body))) {
                    // body是加密的，用salt和密钥算出解密用的key
                    String md5String = HashUtils.md5(resultJson.salt + "SIGN_KEY_PLACEHOLDER");
                    try {
                        // The body is Base64 text of the cipher bytes, and the plain bytes are
                        // read as UTF-8. Any exception here drops the whole result to null, which
                        // then becomes an empty BaseResultJson.
                        byte[] decryptedData = AesUtils.decrypt(md5String, Base64Utils.decode(resultJson.body.getBytes("utf-8")));
                        resultJson.body = new String(decryptedData, "utf-8");
                        // The -600 check runs on the decoded result, and only on this JSON path.
                        retryOnTimeout(resultJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                        resultJson = null;
                    }
                } else if (resultJson != null) {
                    retryOnTimeout(resultJson);
                }
            }
            if ((resultJson != null) && (AppConfig.debugMode)) {
                LogUtils.logObject(JSON.toJSON(resultJson).toString());
            }
        }
        if (resultJson == null) {
            resultJson = new BaseResultJson();
        }
        // The callback is fetched now rather than when the request was sent, so a callback
        // replaced by a repeat doSendRequest call is the one used.
        UiResultCallback listener = HttpRequestManager.getListener(contextClassName, apiKey);
        if (delayedParam) {
            // 缓存结果，延迟交给支持延迟显示的回调
            cachedResult = resultJson;
            if (listener != null) {
                Runnable runnable;
                // Only a DelayedResultCallback gets the stored result. Plain callbacks see nothing
                // until the normal pass.
                if (listener instanceof DelayedResultCallback) {
                    // A second delayed pass reuses the first runnable, which still carries the
                    // first pass's result and error.
                    if (delayedRunnable == null) {
                        delayedRunnable = new UiResultRunnable(this, listener, cachedResult, volleyError);
                    }
                    runnable = delayedRunnable;
                } else {
                    runnable = null;
                }
                if (runnable != null) {
                    // Delivered after 1300 ms. UiResultRunnable skips delivery if a normal pass
                    // has set finished first.
                    this.handler.postDelayed(runnable, 1300L);
                }
            }
        } else {
            // 请求失败时退回到缓存结果
            if (((outputStream == null) || (volleyError != null)) && (cachedResult != null)) {
                // Example: a delayed pass stored a result, then the network pass fails with a
                // VolleyError. The stored result is delivered with the delayed flag true, and the
                // error is still passed along.
                resultJson = cachedResult;
                delayedParam = true;
            }
            // A pending runnable is removed only for callbacks that are not delayed. For a
            // DelayedResultCallback it may still run, but by then finished is true, so it delivers
            // nothing.
            if ((delayedRunnable != null) && (!(listener instanceof DelayedResultCallback))) {
                this.handler.removeCallbacks(delayedRunnable);
            }
            delayedRunnable = null;

            // An immediate callback that already got the delayed result skips this network result;
            // only the context is released.
            if ((finished) && ((listener instanceof ImmediateResultCallback))) {
                this.context = null;
            } else {
                finished = true;
                ApiResponse httpResponse = new ApiResponse(delayedParam, extra, apiKey, resultJson);
                notifyListeners(volleyError, httpResponse);
                if ("followUser".equals(apiName)) {
                    // Counts a successful followUser call as an analytics event before the UI sees
                    // it.
                    if (httpResponse.resultJson.isSuccess()) {
                        Analytics.onEvent("FOLLOW_USER_COUNT");
                    }
                    if ((!(context instanceof Activity)) || (!((Activity) context).isFinishing())) {
                        // A followUser reply with status -502 posts the follow-limit dialog. This
                        // is skipped when the context is a finishing Activity.
                        if (httpResponse.resultJson.status == -502) {
                            new Handler(Looper.getMainLooper()).post(new ShowLimitDialogRunnable(this));
                        }
                    }
                }
                // UI delivery needs a live context: a finishing Activity or a cancelled handler
                // gets no UI callback, even though the ResultListeners were already called.
                if (((!(context instanceof Activity)) || (!((Activity) context).isFinishing())) && (!cancelled)) {
                    UiResultCallback callback = HttpRequestManager.getListener(contextClassName, apiKey);
                    if (callback != null) {
                        PooledResultTask task = null;
                        // Reuses a pooled task when one is available; PooledResultTask puts itself
                        // back after running.
                        if (pendingPool.size() > 0) {
                            task = pendingPool.remove(0);
                        } else {
                            task = new PooledResultTask();
                        }
                        task.error = volleyError;
                        task.callback = callback;
                        task.response = httpResponse;
                        handler.post(task);
                    }
                }
                // Unregisters the callback and listeners and drops the context, so the handler
                // holds no Activity once done. A new send with the same key will then queue a
                // fresh request.
                HttpRequestManager.removeRequest(contextClassName, apiKey, this);
                HttpRequestManager.removeResultListeners(apiKey);
                context = null;
            }
        }
    }

    /**
     * Calls each ResultListener registered for this key on the current thread. An exception from
     * one ends the loop and is swallowed, so listeners after it are not called.
     */
    private void notifyListeners(VolleyError paramVolleyError, ApiResponse paramHttpResponse2) {
        List<ResultListener> list = HttpRequestManager.getResultListeners(apiKey);
        if (list != null) {
            try {
                for (ResultListener listener : list) {
                    listener.result(paramVolleyError, paramHttpResponse2);
                }
            } catch (Exception localException) {
            }
        }
    }

    private void retryOnTimeout(BaseResultJson result) {
        // Status -600 sends a systemTime request with the application context and no UI callback,
        // so doSendRequest always queues it. The ServerTimeSync listener comes from
        // HandlerRegistry, so all such replies share one instance, and it is added to the key's
        // list only once.
        if (result.status == -600) {
            ApiRequest request = new ApiRequest("systemTime");
            LogUtils.log("timeout:" + apiKey + "  " + result.message);
            ResultListener handler = HandlerRegistry.getInstance().getOrCreate(request.buildQueryString(), ServerTimeSync.class);
            HttpRequestManager.sendRequestWithListener(IchangApplication.getInstance(), request, handler, null);
        }
    }

    @Override
    public final void onContextDestroyed(Context paramContext) {
        // Matches the exact context instance, not its class. Setting cancelled stops a reply that
        // arrives later from being posted to the UI.
        if (context == paramContext) {
            HttpRequestManager.removeRequest(contextClassName, apiKey, this);
            HttpRequestManager.removeResultListeners(apiKey);
            context = null;
            cancelled = true;
        }
    }
}
