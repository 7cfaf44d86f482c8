/*
 * Handles the splash-picture info response. On success it saves the new info under
 * "splash_pic_info_obj" and starts a download when there was no earlier info, the image file is
 * missing, or the poster address changed. On a no-data result it removes the stored info and the
 * image. Other failures leave both unchanged.
 */
package com.iflytek.ihou.chang.app;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.SplashPicInfo;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;

import java.io.File;

/**
 * Stores the splash picture info and starts the picture download when the poster changed.
 */
final class SplashPicResponseHandler implements UiResultCallback {
    SplashPicResponseHandler() {}

    @Override
    public final void resultUI(VolleyError error, ApiResponse hr) {
        // Creates the splash directory before any result check, so it exists even when the request
        // failed.
        File file = new File(CachePaths.splashDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        if (hr.result.isSuccess()) {
            try {
                SplashPicInfo oldInfo;
                // Parsing may throw; any exception is printed and handling ends without touching
                // stored state further.
                SplashPicInfo splashPicInfo = hr.result.getBody(SplashPicInfo.class);
                if (splashPicInfo != null) {
                    // The previous info is read before it is overwritten, so the comparison below
                    // is against the last saved response.
                    oldInfo = PreferenceUtils.getCommonInstance().getObject("splash_pic_info_obj", SplashPicInfo.class);
                    PreferenceUtils.getCommonInstance().saveObject("splash_pic_info_obj", splashPicInfo);
                    File imgFile = new File(SplashActivity.splashPicPath);
                    // For example, old poster A, new poster A, image present: no download. New
                    // poster B: delete and download. An empty new poster never triggers a
                    // download, even if the image is missing.
                    if ((oldInfo == null || !imgFile.exists() || oldInfo.posterAndroid == null
                        || !oldInfo.posterAndroid.equals(splashPicInfo.posterAndroid))
                        && StringUtils.isNotEmpty(splashPicInfo.posterAndroid)) {
                        if (imgFile.exists()) {
                            // The old image is removed before downloading, so splashPicPath is
                            // empty until the new file is renamed into place.
                            imgFile.delete();
                        }
                        new SplashPicDownloadTask(this, splashPicInfo).execute(new Void[0]);
                    }
                }
                // The success branch always returns, so the isNotData check below runs only for
                // unsuccessful results.
                return;
            } catch (Exception exc) {
                exc.printStackTrace();
                return;
            }
        }

        if (hr.result.isNotData()) {
            PreferenceUtils.getCommonInstance().remove("splash_pic_info_obj");
            File imgFile = new File(SplashActivity.splashPicPath);
            if (imgFile.exists()) {
                imgFile.delete();
            }
        }
    }
}
