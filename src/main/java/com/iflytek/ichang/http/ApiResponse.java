package com.iflytek.ichang.http;

import com.iflytek.ichang.domain.BaseResultJson;

/**
 * Reply of an API request handed to UiResultCallback.resultUI: the result JSON, whether it came
 * from the cache ahead of the network reply, the extra object given with the request and the
 * request key.
 * <p>
 * Callers read each of these values under several names; every name of a group holds the same
 * value.
 */
public class ApiResponse {

    /** The result JSON. */
    public final BaseResultJson result;
    public final BaseResultJson resultJson;
    public final BaseResultJson data;
    public final BaseResultJson body;
    public final BaseResultJson response;
    public final BaseResultJson entity;
    public final BaseResultJson d;
    public final BaseResultJson status;

    /** True for a cached result that a network result follows. */
    public final boolean fromCache;
    public final boolean isEnd;
    public final boolean isLastPage;
    public final boolean samePage;

    /** The extra object given with the request. */
    public final Object extra;
    public final Object tag;
    public final Object requestTag;
    public final Object reset;
    public final Object refresh;
    public final Object text;

    /** Key of the request (its service name and parameters). */
    public final String apiKey;

    public ApiResponse(boolean fromCache, Object extra, String apiKey, BaseResultJson result) {
        this.result = result;
        this.resultJson = result;
        this.data = result;
        this.body = result;
        this.response = result;
        this.entity = result;
        this.d = result;
        this.status = result;
        this.fromCache = fromCache;
        this.isEnd = fromCache;
        this.isLastPage = fromCache;
        this.samePage = fromCache;
        this.extra = extra;
        this.tag = extra;
        this.requestTag = extra;
        this.reset = extra;
        this.refresh = extra;
        this.text = extra;
        this.apiKey = apiKey;
    }

    /** Whether the result JSON reports success. */
    public final boolean succeeded() {
        return result.isSuccess();
    }

    public final boolean isSuccessful() {
        return result.isSuccess();
    }
}
