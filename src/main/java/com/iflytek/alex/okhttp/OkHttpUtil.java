package com.iflytek.alex.okhttp;

import com.g.a.aa;
import com.g.a.ab;
import com.g.a.ae;
import com.g.a.af;
import com.g.a.ag;
import com.g.a.ai;
import com.g.a.i;
import com.g.a.u_2;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Static request helpers that all share one lazily created client.
 */
public class OkHttpUtil {
    private static final String CHARSET_NAME = "UTF-8";
    private static final aa JSON = aa.a("application/json; charset=utf-8");
    private static volatile ab mOkHttpClient;

    /**
     * 该不会开启异步线程。
     */
    public static ai execute(ae request) {
        return getOkHttpClient().a(request).a();
    }

    /**
     * 开启异步线程访问网络
     */
    public static void enqueue(ae request, i responseCallback) {
        getOkHttpClient().a(request).a(responseCallback);
    }

    /**
     * Double-checked creation, so concurrent first callers still build only one client.
     */
    public static ab getOkHttpClient() {
        if (mOkHttpClient == null) {
            synchronized (OkHttpUtil.class) {
                if (mOkHttpClient == null) {
                    ab client = new ab();
                    client.a(TimeUnit.SECONDS);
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
        ae request = new af()
                .a(url)
                .c();

        ai response = execute(request);
        // Any other outcome throws an IOException whose message includes the response's string
        // form.
        if (response.d()) {
            return response.h().e();
        } else {
            response.h().close();
            throw new IOException("Unexpected code " + response);
        }
    }

    /**
     * 该不会开启异步线程。
     */
    public static String postResultFromServer(String url, Map<String, String> headers, List<NameValuePair> parameters) {
        // parameters must be non-null; an empty list produces a body with no fields.
        u_2 requestBody = new u_2();
        for (int i = 0; i < parameters.size(); i++) {
            requestBody.a(parameters.get(i).getName(), parameters.get(i).getValue());
        }

        ag body = requestBody.a();
        af builder = new af();
        builder.a(url);
        builder.a(body);

        // A null or empty header map adds no headers.
        if (headers != null && headers.size() != 0) {
            Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                builder.b(entry.getKey(), entry.getValue());
            }
        }

        ae request = builder.c();
        ai response = execute(request);
        if (response.d()) {
            return response.h().e();
        } else {
            // Unlike the other request helpers, this overload returns null instead of throwing.
            try {
                response.h().close();
            } catch (Exception ignored) {
            }
            return null;
        }
    }

    /**
     * 该不会开启异步线程。
     * @throws IOException
     */
    public static String postResultFromServer(String url, String json) throws IOException {
        // The JSON text is sent with media type application/json and charset utf-8.
        ag body = ag.a(JSON, json);
        ae request = new af()
                .a(url)
                .a(body)
                .c();
        ai response = execute(request);
        if (response.d()) {
            return response.h().e();
        } else {
            response.h().close();
            throw new IOException("Unexpected code " + response);
        }
    }

    public static String attachHttpGetParam(String url, String name, String value) {
        // Nothing is encoded and no existing query is detected: ("a", "k", "v") gives "a?k=v", and
        // a url already holding "?" gets a second one.
        return url + "?" + name + "=" + value;
    }

    public static String attachHttpGetParams(String url, List<NameValuePair> parameters) {
        return url + "?" + formatParams(parameters);
    }

    public static String formatParams(List<NameValuePair> parameters) {
        // Pairs are URL-encoded as UTF-8 and joined with '&': [(a,1),(b,2)] gives "a=1&b=2".
        return URLEncodedUtils.format(parameters, CHARSET_NAME);
    }
}
