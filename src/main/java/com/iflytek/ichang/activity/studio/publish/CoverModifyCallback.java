/*
 * Handles the server reply to a cover change request for the edit activity. The activity's dialog
 * is always dismissed first. On success the local cover image file is deleted, the new cover is
 * shown through ImageLoader, and its full address is stored on the activity. On failure only a
 * toast appears.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.webkit.URLUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * 修改封面的请求回调
 */
final class CoverModifyCallback implements UiResultCallback {

    final EditPlayBackGroundActivity activity;
    /**
     * Address of the new cover as given to this callback; it may be relative to the configured
     * domain.
     */
    final String coverUrl;

    CoverModifyCallback(EditPlayBackGroundActivity editPlayBackGroundActivity, String key) {
        this.activity = editPlayBackGroundActivity;
        this.coverUrl = key;
    }

    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse httpResponse) {
        activity.dismissDialog();
        if (httpResponse.result.isSuccess()) {
            FileUtils.deleteFile(activity.works.getCoverImagePath());
            String url = coverUrl;
            // 相对地址需拼接域名
            if (URLUtil.isNetworkUrl(url)) {
                ImageLoader.getInstance().displayImage(url, activity.coverView, activity.displayOptions, activity.getDisplayListener());
                activity.coverUrl = url;
            } else {
                ImageLoader.getInstance().displayImage(activity.config.domain + url, activity.coverView, activity.displayOptions,
                        activity.getDisplayListener());
                activity.coverUrl = activity.config.domain + url;
            }
        } else {
            ToastUtils.show("封面修改失败！");
        }
    }

}
