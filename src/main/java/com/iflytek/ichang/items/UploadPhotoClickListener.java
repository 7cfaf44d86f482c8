/*
 * Opens the full photo viewer when a PhotoGridItem grid cell is tapped, passing every uploaded
 * photo, not only the nine shown, and the index of the tapped one.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.activity.BigPhotoActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.StringUtils;

import java.util.ArrayList;

final class UploadPhotoClickListener implements AdapterView.OnItemClickListener {
    final PhotoGridItem owner;

    UploadPhotoClickListener(PhotoGridItem owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on filler cells, or on items without uploaded photos, do nothing.
        if (!"<#>".equals(owner.displayUrls.get(position)) && !StringUtils.isEmpty(owner.uploadedUrls)) {
            if (2 == owner.listType) {
                Analytics.onEvent("DTXQ_005");
            } else if (owner.listType == 0) {
                Analytics.onEvent("DTSYPT_005");
            }
            int cur = 0;
            int size = owner.uploadedUrls.size();
            ArrayList<String> serverUrls = new ArrayList<String>();
            for (int i = 0; i < size; i++) {
                String url = owner.uploadedUrls.get(i);
                if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
                    url = owner.dynamicInfo.domain + url;
                    String thumbUrl = url;
                    // Rebuilds the URL that UploadPhotoAdapter stored for the cell and matches by
                    // URL, because filler entries shift positions; if nothing matches, the viewer
                    // starts at index 0.
                    if (!url.contains("?")) {
                        thumbUrl = url + "?w=" + 160 + "&h=" + 160;
                    }
                    if (thumbUrl.equals(owner.displayUrls.get(position))) {
                        cur = i;
                    }
                }
                // The viewer list gets the resolved URL without the w and h suffix.
                serverUrls.add(url);
            }
            BigPhotoActivity.startFromView(view, cur, serverUrls);
        }
    }
}
