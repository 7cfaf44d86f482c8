/*
 * Concrete AdDispView that shows recommendations in a ListView it creates and adds as its only
 * child. render turns each RecomItem into a map with image, title, score, url and rawurl entries
 * and binds a new RecomAdapter over that list. reload drops the list's current row views and then
 * calls render again.
 */
package com.belratix.mandroid.recommend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.belratix.mandroid.recommend.model.RecomItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 以列表展示推荐项
 */
public class Track4ListView extends AdDispView {

    private ListView listView;

    public Track4ListView(Context cxt, AttributeSet attrs) {
        super(cxt, attrs);
        listView = new ListView(cxt);
        addView(listView);
    }

    /**
     * This view's own, keyed by image URL, so its image views go with it. ImageLoadTask adds
     * entries and recycles an older bitmap for a URL that is already present.
     */
    final Map<String, CachedImage> imageCache
            = new ConcurrentHashMap<String, CachedImage>();

    @Override
    public final void render(final List<RecomItem> items) {
        // 获得图片路径、比分
        List<Map<String, Object>> dataM = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < items.size(); i++) {
            Map<String, Object> rowDataM = new HashMap<String, Object>();
            rowDataM.put("image", items.get(i).getImageUrl());
            rowDataM.put("title", items.get(i).getTitle());
            // The score goes in as an Integer, and RecomAdapter reads it back through toString and
            // parseFloat.
            rowDataM.put("score", items.get(i).getScore());
            rowDataM.put("url", items.get(i).getUrl());
            rowDataM.put("rawurl", items.get(i).getRawUrl());
            dataM.add(rowDataM);
        }
        // 设定adapter与ListView进行绑定
        RecomAdapter recom_adapter = new RecomAdapter(this, dataM, this.context);
        // Replacing the adapter makes the ListView rebuild all rows from the new data.
        listView.setAdapter(recom_adapter);
    }

    @Override
    public final void reload(final List<RecomItem> items) {
        // 重新为listView进行绑定所有行数据
        listView.removeAllViewsInLayout();
        render(items);
    }
}
