/*
 * Handles the server reply to a request that removes a user from the filter list. It dismisses the
 * progress dialog when one was given. On success it asks the hosting FilterDynamicListActivity to
 * drop that uid. On failure it shows a no-network or try-again toast.
 */
package com.iflytek.ichang.items;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.FilterDynamicListActivity;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.app.R;

final class FilterUserRemoveCallback implements UiResultCallback {

    final FilterUserRemoveListener owner;
    final Dialog dialog;
    final View view;


    FilterUserRemoveCallback(FilterUserRemoveListener aFilterUserRemoveListener, Dialog aDialog, View aView) {
        this.owner = aFilterUserRemoveListener;
        this.dialog = aDialog;
        this.view = aView;
    }

    @Override
    public final void resultUI(VolleyError volleyerror, ApiResponse apiResponse) {
        if (dialog != null)
            dialog.dismiss();
        if (apiResponse.result.isSuccess()) {
            Context context = view.getContext();
            // When the view's context is not a FilterDynamicListActivity, a successful removal
            // changes nothing on screen.
            if (context instanceof FilterDynamicListActivity) {
                ((FilterDynamicListActivity) context).removeFilterUser(owner.userInfo.uid);
            }
        } else if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            ToastUtils.showToast(R.string.not_network);
        } else {
            ToastUtils.showToast(R.string.failed_please_try_again_later);
        }
    }
}
