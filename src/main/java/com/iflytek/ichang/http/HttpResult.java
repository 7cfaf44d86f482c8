package com.iflytek.ichang.http;

import com.iflytek.ichang.domain.BaseResultJson;

/**
 * An ApiResponse as handed to HttpCallback and HttpUiCallback, whose callers read the result
 * JSON as {@code reply}.
 */
public class HttpResult extends ApiResponse {

    /** The result JSON. */
    public final BaseResultJson reply;

    public HttpResult(ApiResponse source) {
        super(source.fromCache, source.extra, source.apiKey, source.result);
        this.reply = source.result;
    }
}
