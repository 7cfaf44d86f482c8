package com.iflytek.ichang.http;

import com.iflytek.alex.http.volley.VolleyError;

/**
 * 在UI线程的回调
 *
 */
public interface UiResultCallback {
    /**
     * 在UI线程发送回调
     *
     * @param error    出错信息
     * @param response 响应内容
     */
    void resultUI(VolleyError error, ApiResponse response);
}
