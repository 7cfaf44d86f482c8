package com.iflytek.ichang.views;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

/**
 * Result of asking which of the given works the user has in favourites (a list of their uuids):
 * shows whether the playing work is among them.
 */
final class LikeStateCallback implements UiResultCallback {

    final MediaPlayView view;

    LikeStateCallback(MediaPlayView view) {
        this.view = view;
    }

    @Override
    public void resultUI(VolleyError error, ApiResponse response) {
        if (error == null && response != null && response.result.isSuccess() && view.worksInfo != null) {
            view.playControl.setFavorite(response.result.getListBody().contains(view.worksInfo.uuid));
        }
    }
}
