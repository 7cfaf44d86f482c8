package com.iflytek.ichang.http;

import com.iflytek.alex.http.volley.Response;

/**
 * 网络请求回调监听
 */
public interface ResponseListener<T> extends Response.ErrorListener, Response.Listener<T> {

}
