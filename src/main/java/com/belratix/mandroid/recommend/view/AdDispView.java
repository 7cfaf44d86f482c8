/*
 * Base view that loads recommendations once its window is both visible and focused, then hands
 * them to subclasses. Each focus gain calls loadIfReady. If a fetch started within ten minutes,
 * that re-renders the last items on the UI thread; otherwise it starts a RecomFetchTask on a new
 * thread with a Handler bound to this view. handleMessage stores and renders a non-empty result,
 * reports the display through TrackSender, and calls loadIfReady again. Subclasses supply render
 * for fresh data and reload for re-showing existing data.
 */
package com.belratix.mandroid.recommend.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.belratix.mandroid.handle.ConfigHandle;
import com.belratix.mandroid.handle.OfflineRecordStore;
import com.belratix.mandroid.recommend.helper.RecomHelper;
import com.belratix.mandroid.recommend.helper.TrackSender;
import com.belratix.mandroid.recommend.model.RecomItem;
import com.belratix.mandroid.recommend.net.RecomFetchTask;
import com.belratix.mandroid.tools.DebugLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 展示推荐项的视图基类
 */
public abstract class AdDispView extends RelativeLayout implements Handler.Callback {

    protected Context context;
    protected boolean hasWindowFocus = false;// 窗口Focus 状态
    protected boolean visible = false;
    /**
     * Set when a fetch thread starts and cleared when its result message has been handled.
     */
    protected boolean loading = false;

    public abstract void render(List<RecomItem> items);//第一次渲染数据

    // 当数据已存在时，应该重新渲染
    public abstract void reload(List<RecomItem> items);

    public AdDispView(final Context cxt, final AttributeSet attrs) {
        super(cxt, attrs);
        this.context = cxt;
    }

    /**
     * Tag passed to every fetch and returned to TrackSender for display reports.
     */
    private String ideaTag = "";

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.hasWindowFocus = hasWindowFocus;
        if (true == hasWindowFocus) {
            loadIfReady();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only View.VISIBLE counts as visible; INVISIBLE and GONE both hold back new fetches.
        this.visible = (View.VISIBLE == visibility);
    }

    protected RecomHelper helper = null;
    protected TrackSender sender;//用于上报推荐展示

    protected TrackSender secondarySender = null;

    protected OfflineRecordStore cacheHandle = null;

    protected ConfigHandle config = null;
    protected long lastLoadTime = 0;//上一次请求推荐数据的时间，时间单位：毫秒

    /**
     * 十分钟内已请求过时刷新现有推荐项，否则在窗口可见且有焦点时后台请求推荐
     */
    private void loadIfReady() {
        long now = new Date().getTime();
        boolean inCacheTime = false;
        // Zero means no fetch has started yet. A fetch started 5 minutes ago (300000 ms) is inside
        // the 600000 ms window and reuses items, while one started 11 minutes ago is not.
        if (0 != this.lastLoadTime && (now - this.lastLoadTime <= 600000L)) {
            inCacheTime = true;
        } else {//已经过期重新请求
            inCacheTime = false;
        }
        if (inCacheTime) {
            // Nothing is re-shown when no result has arrived yet, because handleMessage only
            // replaces items with a non-empty list.
            if (items.size() != 0) {
                ((Activity) this.context).runOnUiThread(new ReloadRunnable(this));//在UI线程刷新界面
            }
        } else {//过期或第一次启动，申请新推荐
            // A stale or first load waits until focus and visibility both hold; otherwise nothing
            // happens until the next focus gain.
            if (this.hasWindowFocus && this.visible) {
                config = ConfigHandle.getInstance(this.context);
                this.loading = true;
                String trackAppKey = config.getValue("MANA_APPKEY");
                // new Handler(this) binds to the calling thread's looper, so for focus changes the
                // result comes back on the UI thread, where render may touch views.
                new Thread(new RecomFetchTask(this.context, trackAppKey, this.ideaTag, new Handler(this))).start();
                // The time is recorded when the fetch starts, not when it finishes, so the
                // ten-minute window counts from the request.
                this.lastLoadTime = new Date().getTime();
            }
        }
    }


    /**
     * 最近一次获得的推荐项
     */
    List<RecomItem> items = new ArrayList<RecomItem>();

    @Override
    public boolean handleMessage(Message msg) {
        boolean retbl = true;
        try {
            Object objItems = msg.obj;
            if (null == objItems) {
                // A null obj, from a failed or null fetch, returns false but still runs the
                // finally block.
                return false;
            } else if (objItems instanceof List) {
                List<RecomItem> gformItems = (List<RecomItem>) objItems;
                int len = gformItems.size();
                // An empty list keeps the previous items and the current display.
                if (len == 0) return false;
                items = gformItems;
                render(gformItems);
                sender = new TrackSender(this.context);
                sender.reportDisplay(this);//曝光效果
            } else {//申请推荐失败
                retbl = false;
            }
        } catch (Exception eforie) {
            // Exceptions from render or reporting are only logged, and the message still counts as
            // handled.
            retbl = true;
            DebugLog.log(eforie.toString() + "handleMessage出现异常...");
        } finally {
            this.loading = false;
            // Runs after every message. Because lastLoadTime was set when this fetch began, the
            // call normally lands inside the ten-minute window and posts a reload of the current
            // items.
            loadIfReady();
        }
        return retbl;
    }

    public final String getIdeaTag() {
        return ideaTag;
    }
}
