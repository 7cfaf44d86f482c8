/*
 * Runnable that fetches recommendations on a background thread and hands the outcome to a Handler
 * as one Message. If fetchRecommendations returns, what becomes 0 and obj holds its result, which
 * can still be null. If it throws, what stays -1 and obj stays null.
 */
package com.belratix.mandroid.recommend.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belratix.mandroid.tools.DebugLog;

/**
 * 后台请求推荐数据，并把结果发给handler
 */
public final class RecomFetchTask implements Runnable {

    private Context context = null;
    private String appKey = null;//MANA_APPKEY
    private String ideaTag = null;
    private Handler handler = null;// 接收推荐结果

    public RecomFetchTask(Context cxt, String appKey, String ideaTag, Handler handler) {
        this.context = cxt;
        this.appKey = appKey;
        this.ideaTag = ideaTag;
        this.handler = handler;
    }

    @Override
    public final void run() {

        Message msg = new Message();
        msg.what = -1;//未申请到推荐

        try {
            msg.obj = RecomFetcher.fetchRecommendations(this.context, this.ideaTag);
            msg.what = 0;
        } catch (Throwable twe) {
            DebugLog.log(twe.toString() + "ReqRecomThread出现异常...");
        }
        // The message is sent on both paths, so AdDispView.handleMessage always runs and clears
        // its loading flag.
        handler.sendMessage(msg);
    }

}
