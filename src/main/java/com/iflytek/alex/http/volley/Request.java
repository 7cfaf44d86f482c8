/** The app's fork of volley's Request: extends com.android.volley.Request. */
package com.iflytek.alex.http.volley;

import com.android.volley.AuthFailureError;

import java.util.Map;

/**
 * Base of the app's requests: a served volley request whose errors go to the app's ErrorListener.
 */
public abstract class Request<T> extends com.android.volley.Request<T> {

    /**
     * Request methods, the served volley values.
     */
    public interface Method extends com.android.volley.Request.Method {
    }

    private final Response.ErrorListener errorListener;

    public Request(int method, String url, Response.ErrorListener listener) {
        super(method, url, null);
        this.errorListener = listener;
    }

    /** The served headers; an AuthFailureError is thrown unchecked, as the app's copy declares none. */
    @Override
    public Map<String, String> getHeaders() {
        try {
            return super.getHeaders();
        } catch (AuthFailureError e) {
            throw new IllegalStateException(e);
        }
    }

    /** The served body; an AuthFailureError is thrown unchecked, as the app's copy declares none. */
    @Override
    public byte[] getBody() {
        try {
            return super.getBody();
        } catch (AuthFailureError e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void deliverError(com.android.volley.VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(VolleyError.from(error), getTag());
        }
    }
}
