/** The app's fork of volley's HttpClientStack: extends com.android.volley.toolbox.HttpClientStack. */
package com.iflytek.alex.http.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.iflytek.alex.http.volley.Request;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;

/**
 * HttpStack over an Apache HttpClient, the served volley one.
 */
public class HttpClientStack extends com.android.volley.toolbox.HttpClientStack implements HttpStack {

    public HttpClientStack(HttpClient client) {
        super(client);
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        return super.performRequest(request, additionalHeaders);
    }
}
