package com.iflytek.ichang.activity.studio.publish;

import android.view.View;

import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ichang.utils.PhotoUtils;

/**
 * Choice of cover source in {@link PublishWorksActivity}: 0 the camera, 1 the gallery (results 9527/9528).
 */
final class CoverSourceSelectListener implements ItemClickCallback {

    final PublishWorksActivity activity;

    CoverSourceSelectListener(PublishWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClickItem(View view, int position, Object data) {
        if (position == 0) {
            PhotoUtils.takePhoto(activity, 0);
        } else if (position == 1) {
            PhotoUtils.pickFromAlbum(activity);
        }
    }
}
