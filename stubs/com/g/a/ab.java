/** Stand-in for the app's obfuscated copy of okhttp 2 (com.g.a): ab is OkHttpClient, handing on to com.squareup.okhttp.OkHttpClient. */
package com.g.a;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * HTTP client.
 */
public final class ab {

    final OkHttpClient client = new OkHttpClient();

    /** Sets connect, read and write timeouts to 10 of the given unit. */
    public void a(TimeUnit unit) {
        client.setConnectTimeout(10, unit);
        client.setReadTimeout(10, unit);
        client.setWriteTimeout(10, unit);
    }

    /** A call ready to send the request. */
    public h a(ae request) {
        return new h(client.newCall(request.request));
    }
}
