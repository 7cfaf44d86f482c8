/*
 * Wraps one lazily built, process-wide OkHttpClient with 10-second connect, read and write
 * timeouts. It offers blocking GET and POST helpers and URL query builders on top of that client.
 * Every blocking helper goes through execute, which turns network IOExceptions into
 * UncheckedIOException. On a non-2xx answer the body is closed, and the helper either throws
 * IOException or, for the form POST, returns null.
 */
package com.iflytek.alex.okhttp;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class OkHttpUtil {
    private static final String CHARSET_NAME = "UTF-8";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Volatile so the double-checked creation in getOkHttpClient publishes a fully configured
     * client to other threads.
     */
    private static volatile OkHttpClient mOkHttpClient;

    /**
     * 该不会开启异步线程。
     */
    public static Response execute(Request request) {
        try {
            // Blocks until the response headers arrive; the caller owns the returned Response and
            // must read or close its body.
            return getOkHttpClient().newCall(request).execute();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * 开启异步线程访问网络
     */
    public static void enqueue(Request request, Callback responseCallback) {
        // The callback runs on OkHttp's dispatcher thread, not on the caller's.
        getOkHttpClient().newCall(request).enqueue(responseCallback);
    }

    public static OkHttpClient getOkHttpClient() {
        // The outer check skips locking once the client exists; the inner one, under the lock,
        // stops two threads that both saw null from building two clients. Timeouts are set before
        // the field is assigned, so no thread sees an unconfigured client.
        if (mOkHttpClient == null) {
            synchronized (OkHttpUtil.class) {
                if (mOkHttpClient == null) {
                    OkHttpClient client = new OkHttpClient();
                    client.setConnectTimeout(10, TimeUnit.SECONDS);
                    client.setReadTimeout(10, TimeUnit.SECONDS);
                    client.setWriteTimeout(10, TimeUnit.SECONDS);
                    mOkHttpClient = client;
                }
            }
        }
        return mOkHttpClient;
    }

    /**
     * 该不会开启异步线程。
     * @throws IOException
     */
    public static String getResultFromServer(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();

        Response response = execute(request);
        if (response.isSuccessful()) {
            // string() reads the whole body into memory and closes it.
            return response.body().string();
        } else {
            response.body().close();
            throw new IOException("Unexpected code " + response);
        }
    }

    /**
     * 该不会开启异步线程。
     */
    public static String postResultFromServer(String url, Map<String, String> headers, List<NameValuePair> parameters) {
        FormEncodingBuilder requestBody = new FormEncodingBuilder();
        // parameters must be non-null, while headers may be null or empty.
        for (int i = 0; i < parameters.size(); i++) {
            requestBody.add(parameters.get(i).getName(), parameters.get(i).getValue());
        }

        RequestBody body = requestBody.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);

        if (headers != null && headers.size() != 0) {
            Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        Request request = builder.build();
        Response response = execute(request);
        if (response.isSuccessful()) {
            try {
                return response.body().string();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        } else {
            try {
                response.body().close();
            } catch (Exception ignored) {
            }
            // Unlike the other helpers, a non-2xx status returns null instead of throwing, and
            // errors while closing the body are swallowed.
            return null;
        }
    }

    /**
     * 该不会开启异步线程。
     * @throws IOException
     */
    public static String postResultFromServer(String url, String json) throws IOException {
        // Sent as application/json with a UTF-8 charset; the json text is passed as is.
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Response response = execute(request);
        if (response.isSuccessful()) {
            return response.body().string();
        } else {
            response.body().close();
            throw new IOException("Unexpected code " + response);
        }
    }

    public static String attachHttpGetParam(String url, String name, String value) {
        // Joins exactly one pair with "?" and no encoding, so url must not already carry a query:
        // "/song" with id and 7 gives "/song?id=7".
        return url + "?" + name + "=" + value;
    }

    public static String attachHttpGetParams(String url, List<NameValuePair> parameters) {
        return url + "?" + formatParams(parameters);
    }

    public static String formatParams(List<NameValuePair> parameters) {
        // URL-encodes each name and value in UTF-8 and joins pairs with "&", e.g. (a, "x y") and
        // (b, 1) become "a=x+y&b=1".
        return URLEncodedUtils.format(parameters, CHARSET_NAME);
    }
}
