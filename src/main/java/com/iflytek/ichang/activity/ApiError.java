package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;

/**
 * Failure handed to {@link SimpleHttpResponseHandler#onErrorResponse}: the server status and
 * message of a refused request, or the network error (status -1) when no reply came.
 */
public class ApiError {

    public final int status;
    public final String message;
    public final VolleyError cause;

    public ApiError(int status, String message, VolleyError cause) {
        this.status = status;
        this.message = message;
        this.cause = cause;
    }
}
