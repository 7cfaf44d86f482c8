package com.iflytek.ichang.http;

import com.iflytek.alex.http.volley.VolleyError;

/**
 * 请求结果的回调接口
 *
 */
public interface ResultListener {
    /**
     * 请求完成后执行的方法
     *
     * @param error    出错信息
     * @param response 响应内容
     */
    void result(VolleyError error, ApiResponse response);
}
