package com.iflytek.ichang.http;

/**
 * Receives the reply of ApiClient.request as text.
 */
public interface IApiResponseHandler {
    /** @param json body of a successful reply */
    void onSuccess(String json);

    /** @param error message of the failure */
    void onFailure(String error);
}
