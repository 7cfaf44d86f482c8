package com.iflytek.ichang.http;

import com.android.volley.Cache;
import com.android.volley.CacheDispatcher;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.iflytek.alex.http.volley.Request;
import com.iflytek.alex.http.volley.Response;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Form POST to the API: sends the form fields url-encoded and hands the reply bytes to a
 * ResponseListener, first from the cache (intermediate) when caching is on, then from the network.
 */
public class FormPostRequest extends Request<ByteArrayOutputStream> {

    private final int signEnabled;
    private final List<NameValuePair> formParams;
    private final Response.Listener<Object> listener;
    private String cacheKey;
    private boolean ignoreCacheExpired;
    private boolean forceUpdateCache;

    /** The reply last read from the cache, told apart from network replies on delivery. */
    private volatile ByteArrayOutputStream cachedData;

    @SuppressWarnings("unchecked")
    public FormPostRequest(int signEnabled, String url, ResponseListener listener, List<NameValuePair> formParams) {
        super(Method.POST, url, listener);
        this.signEnabled = signEnabled;
        this.formParams = formParams;
        this.listener = listener;
        setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
    }

    public final void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public final void setIsIgnoreCacheExpired(boolean ignoreCacheExpired) {
        this.ignoreCacheExpired = ignoreCacheExpired;
    }

    public final void setIsForceUpdateCache(boolean forceUpdateCache) {
        this.forceUpdateCache = forceUpdateCache;
    }

    @Override
    public String getCacheKey() {
        return cacheKey != null ? cacheKey : super.getCacheKey();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("sign", String.valueOf(signEnabled));
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public byte[] getBody() {
        try {
            return URLEncodedUtils.format(formParams, "UTF-8").getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected com.android.volley.Response<ByteArrayOutputStream> parseNetworkResponse(NetworkResponse response) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(response.data.length);
        out.write(response.data, 0, response.data.length);
        if (Thread.currentThread() instanceof CacheDispatcher) {
            cachedData = out;
        }
        Cache.Entry entry = null;
        if (shouldCache()) {
            long now = System.currentTimeMillis();
            entry = new Cache.Entry();
            entry.data = response.data;
            entry.responseHeaders = response.headers;
            entry.serverDate = now;
            entry.ttl = ignoreCacheExpired ? Long.MAX_VALUE : now;
            entry.softTtl = forceUpdateCache ? 0 : entry.ttl;
        }
        return com.android.volley.Response.success(out, entry);
    }

    @Override
    protected void deliverResponse(ByteArrayOutputStream response) {
        listener.onResponse(response, getTag(), response == cachedData);
    }
}
