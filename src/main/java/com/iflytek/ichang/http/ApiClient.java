package com.iflytek.ichang.http;

import android.content.Context;

import com.iflytek.alex.http.volley.VolleyError;

/**
 * Short forms of HttpRequestManager's sends, plus a send whose reply body reaches an
 * IApiResponseHandler as JSON text.
 */
public final class ApiClient {

    private ApiClient() {
    }

    public static void send(Context context, ApiRequest request, UiResultCallback callback) {
        HttpRequestManager.sendRequest(context, request, callback);
    }

    public static void send(Context context, ApiRequest request, Object extra, ResultListener listener,
                            UiResultCallback callback) {
        HttpRequestManager.sendRequestFull(context, request, extra, listener, callback);
    }

    public static void request(Context context, ApiRequest request, Object extra, ResultListener listener,
                               UiResultCallback callback) {
        HttpRequestManager.sendRequestFull(context, request, extra, listener, callback);
    }

    public static void request(Context context, ApiRequest request, Object extra, UiResultCallback callback) {
        HttpRequestManager.sendRequestWithExtra(context, request, extra, callback);
    }

    /**
     * Sends the request; a successful reply hands its body text to onSuccess, anything else hands
     * the server message (or the error's) to onFailure.
     */
    public static void request(Context context, ApiRequest request, final IApiResponseHandler handler) {
        HttpRequestManager.sendRequest(context, request, new UiResultCallback() {
            @Override
            public void resultUI(VolleyError error, ApiResponse response) {
                if (error == null && response.result.isSuccess()) {
                    handler.onSuccess(response.result.body);
                } else {
                    handler.onFailure(error != null ? error.getMessage() : response.result.message);
                }
            }
        });
    }
}
