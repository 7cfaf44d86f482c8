package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.BaseResultJson;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Reply of an API request already read into T: an object of that class, or a list when T is
 * List&lt;X&gt;. T is taken from the subclass's type argument. A refused request or a missing
 * reply goes to {@link #onErrorResponse}.
 */
public abstract class SimpleHttpResponseHandler<T> implements UiResultCallback {

    public abstract void onResponse(boolean isCache, T response);

    /** Nothing by default: callers that show an error state override it. */
    public void onErrorResponse(ApiError error) {
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        BaseResultJson result = response == null ? null : response.result;
        if (result == null) {
            onErrorResponse(new ApiError(-1, error == null ? null : error.getMessage(), error));
        } else if (result.isSuccess()) {
            onResponse(response.fromCache, parse(result));
        } else {
            onErrorResponse(new ApiError(result.status, result.message, error));
        }
    }

    @SuppressWarnings("unchecked")
    private T parse(BaseResultJson result) {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (type instanceof ParameterizedType) {
            ParameterizedType generic = (ParameterizedType) type;
            if (List.class.isAssignableFrom((Class<?>) generic.getRawType())) {
                return (T) result.getListBody((Class<?>) generic.getActualTypeArguments()[0]);
            }
            return (T) result.getBody((Class<?>) generic.getRawType());
        }
        return (T) result.getBody((Class<?>) type);
    }
}
