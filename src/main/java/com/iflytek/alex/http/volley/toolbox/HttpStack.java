/** The app's fork of volley's HttpStack, taking the app's Request type. */
package com.iflytek.alex.http.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.iflytek.alex.http.volley.Request;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * Performs one HTTP request.
 */
public interface HttpStack {
    HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError;
}
