/*
 * Runs on the register screen's handler with the poster upload body. It parses poster and
 * showPoster from the JSON. When poster is present it stores it in posterUrl and loads showPoster
 * into posterImage; otherwise it shows a toast that depends on the network.
 */
package com.iflytek.ichang.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * Handles the poster upload response and shows the poster.
 */
final class PosterLoadRunnable implements Runnable {
    final UploadStatusListener listener;
    final String payload;
    PosterLoadRunnable(UploadStatusListener uploadStatusListener, String body) {
        listener = uploadStatusListener;
        payload = body;
    }


    @Override
    public final void run() {
        // The dialog is dismissed before parsing, so it closes on every outcome.
        listener.activity.dismissDialog();
        JSONObject response = JSON.parseObject(payload);
        String poster = null;
        String showPoster = null;
        // Missing keys leave the values null, and an empty poster counts as failure.
        if (response.containsKey("poster")) {
            poster = response.getString("poster");
        }
        if (response.containsKey("showPoster")) {
            showPoster = response.getString("showPoster");
        }

        // With no poster, the toast tells network loss apart from a server failure.
        if (TextUtils.isEmpty(poster)) {
            if (!NetworkUtils.isNetworkAvailable(listener.activity)) {
                ToastUtils.showToast(2131230940);
            } else {
                ToastUtils.showToast(2131230868);
            }
        } else {
            // posterUrl keeps the poster value, while the image shown comes from showPoster.
            ToastUtils.showToast(2131230934);
            listener.activity.posterUrl = poster;
            ImageLoader.getInstance().displayImage(showPoster, listener.activity.posterImage, listener.activity.displayOptions);
        }
    }
}
