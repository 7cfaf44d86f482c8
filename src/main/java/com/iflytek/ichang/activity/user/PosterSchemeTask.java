/*
 * Runs on the activity's handler after a successful avatar upload. It parses the upload result as
 * JSON and keeps the "poster" and "showPoster" values. If there is a poster, it starts the poster
 * update. Without one, it closes the dialog and shows a network or generic toast.
 */
package com.iflytek.ichang.activity.user;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class PosterSchemeTask implements Runnable {
    final AvatarUploadListener owner;
    final String url;

    PosterSchemeTask(AvatarUploadListener avatarUploadListener, String str) {
        this.owner = avatarUploadListener;
        this.url = str;
    }

    @Override
    public final void run() {
        String str = null;
        // The string from the upload callback is parsed as a JSON object. A missing key leaves its
        // value null.
        JSONObject parse = JSON.parseObject(this.url);
        String poster = parse.containsKey("poster") ? parse.getString("poster") : str;
        if (parse.containsKey("showPoster")) {
            str = parse.getString("showPoster");
        }
        // A missing or empty "poster" ends the flow here, and the toast depends on connectivity. A
        // missing "showPoster" alone does not stop it.
        if (TextUtils.isEmpty(poster)) {
            this.owner.activity.dismissDialog();
            if (!NetworkUtils.isConnected(this.owner.activity)) {
                ToastUtils.show(2131230940);
                return;
            } else {
                ToastUtils.show(2131230868);
                return;
            }
        }
        // coverUrl holds showPoster, which AvatarSaveCallback later copies into largePoster. With
        // only {"poster":"p.jpg"}, coverUrl becomes null.
        this.owner.activity.poster = poster;
        this.owner.activity.coverUrl = str;
        PersonCenterActivity.updatePoster(this.owner.activity);
    }
}
