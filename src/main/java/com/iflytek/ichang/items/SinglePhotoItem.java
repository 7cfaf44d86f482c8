/*
 * Shows a dynamic holding one photo. refreshItem loads the first URL of infoData into a single
 * image view, and tapping that view opens the photo viewer with the same URL.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.BigPhotoActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SinglePhotoItem extends DynamicItem {

    private ImageView photoView;
    /**
     * This is the same list object as the dynamic's infoData, because a cast makes no copy, so the
     * resolved URL written into entry 0 stays on the dynamic.
     */
    private List<String> photoUrls;
    private DisplayImageOptions photoOptions;

    @Override
    public void initObj(Object... args) {
        super.initObj(args);
        photoOptions = ViewUtils.createDisplayOptions(2130837922, ViewUtils.dp2px(160.0F));
    }

    @Override
    public int layoutId() {
        return 2130903231;
    }

    @Override
    public void inflateUI(View rootView) {
        super.inflateUI(rootView);
        photoView = (ImageView)rootView.findViewById(R.id.single_photo);
        photoView.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object data, int position, int reserved01) {
        statusView.setText("上传了1张照片");
        super.refreshItem(data, position, reserved01);
        photoUrls = (List<String>)dynamicInfo.infoData;
        if (StringUtils.hasItems(photoUrls)) {
            String url = photoUrls.get(0);
            // A relative path becomes domain plus path; without a query it also gets ?w=400&h=400
            // and is stored back, so onClick opens the same URL that was shown.
            if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
                url = dynamicInfo.domain + url;
                if (!url.contains("?")) {
                    url = url + "?w=400&h=400";
                    photoUrls.set(0, url);
                }
            }
            ImageLoader.getInstance().displayImage(url, photoView, photoOptions);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == photoView) {
            if (2 == listType) {
                Analytics.onEvent("DTXQ_005");
            } else if (listType == 0) {
                Analytics.onEvent("DTSYPT_005");
            }
            // The analytics events for list types 2 and 0 fire even when there is no photo to
            // open.
            if (StringUtils.hasItems(photoUrls)) {
                ArrayList<String> serverUrls = new ArrayList<String>();
                serverUrls.add(photoUrls.get(0));
                BigPhotoActivity.startFromView(v, 0, serverUrls);
            }
        }
    }
}
