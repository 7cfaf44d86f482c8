/** The app's fork of volley's VolleyError: hands on to com.android.volley.VolleyError. */
package com.iflytek.alex.http.volley;

import com.android.volley.NetworkResponse;

/**
 * Error of a request; the served volley error under the app's name.
 */
public class VolleyError extends com.android.volley.VolleyError {

    public VolleyError() {
        super();
    }

    public VolleyError(NetworkResponse response) {
        super(response);
    }

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }

    /**
     * Gives the error as this type, wrapping a served volley error that is not one already.
     */
    public static VolleyError from(com.android.volley.VolleyError error) {
        if (error instanceof VolleyError) {
            return (VolleyError) error;
        }
        VolleyError wrapped = error.networkResponse != null ? new VolleyError(error.networkResponse) : new VolleyError(error);
        return wrapped;
    }
}
