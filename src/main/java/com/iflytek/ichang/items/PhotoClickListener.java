/*
 * Opens the full photo viewer when a PhotoListItem grid cell is tapped, passing every server photo
 * and the index of the tapped one.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.activity.BigPhotoActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.StringUtils;

import java.util.ArrayList;

final class PhotoClickListener implements AdapterView.OnItemClickListener {
    final PhotoListItem owner;

    PhotoClickListener(PhotoListItem owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on filler cells, or on items without server photos, are ignored.
        if (!"<#>".equals(owner.photoUrls.get(position)) && !StringUtils.isEmpty(owner.serverPhotos)) {
            if (2 == owner.listType) {
                Analytics.onEvent("DTXQ_005");
            } else if (owner.listType == 0) {
                Analytics.onEvent("DTSYPT_005");
            }
            int cur = 0;
            int size = owner.serverPhotos.size();
            ArrayList<String> serverUrls = new ArrayList<String>();
            for (int i = 0; i < size; i++) {
                String url = owner.serverPhotos.get(i);
                if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
                    url = owner.dynamicInfo.domain + url;
                    String thumbUrl = url;
                    // Rebuilds the w=160&h=160 URL that PhotoListItem.getPhotoUrl wrote into
                    // photoUrls, so the tapped cell is found by URL. Its position can't be used,
                    // because a filler cell shifts later indices: with four photos, cell 3 is
                    // server photo 2.
                    if (!url.contains("?")) {
                        thumbUrl = url + "?w=" + 160 + "&h=" + 160;
                    }
                    if (thumbUrl.equals(owner.photoUrls.get(position))) {
                        cur = i;
                    }
                }
                serverUrls.add(url);
            }
            BigPhotoActivity.startFromView(view, cur, serverUrls);
        }
    }
}
