/*
 * Reports that a recommendation view was shown. reportDisplay builds an event carrying the view's
 * idea tag, records it through the shared BehaviorHandle, then asks that handle to send events of
 * the same type. AdDispView creates a new sender after each successful render and calls
 * reportDisplay once.
 */
package com.belratix.mandroid.recommend.helper;

import android.content.Context;

import com.belratix.mandroid.Track;
import com.belratix.mandroid.model.Event;
import com.belratix.mandroid.handle.BehaviorHandle;
import com.belratix.mandroid.recommend.listener.RecomListener;
import com.belratix.mandroid.recommend.view.AdDispView;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报推荐展示行为
 */
public final class TrackSender {
    private RecomListener listener = null;
    private Context context = null;

    public TrackSender(Context cxt) {
        this.context = cxt;
    }

    public final void reportDisplay(AdDispView r) {
        BehaviorHandle rhd = BehaviorHandle.getInstance();
        String type = "_event_r_disp";
        Map<String, String> feildsMap = new HashMap<String, String>();
        String ideaTag = r.getIdeaTag();
        // The key recom_tag carries the same tag that the view passed to its fetch.
        feildsMap.put("recom_tag", ideaTag);
        Track.getUserId();
        Event event = new Event(context, type, feildsMap);
        rhd.recordEvent(event);
        rhd.sendEvent("_event_r_disp", null);
        if (null != listener) {
            RecomListener current = listener;
        }
    }


}
