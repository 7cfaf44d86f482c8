package com.iflytek.ichang.http;

import android.content.Context;

/**
 * 取消与Context关联的请求回调
 *
 */
public interface ContextDestroyListener {
    /**
     * Context不再接收回调时执行的方法
     *
     * @param paramContext Context对象
     */
    void onContextDestroyed(Context paramContext);
}
