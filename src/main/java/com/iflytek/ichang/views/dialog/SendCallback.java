package com.iflytek.ichang.views.dialog;

/**
 * 发送回调接口
 */
public interface SendCallback {
    
    /**
     * 发送
     * 
     * @param count 数量
     */
    void callSend(long count);
}
