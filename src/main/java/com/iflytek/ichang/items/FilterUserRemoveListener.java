/*
 * Starts removal of a filtered user when the row's remove button is tapped. It shows a progress
 * dialog and builds a delBlacklistApi request for the current user. It sends the request with a
 * FilterUserRemoveCallback that holds the dialog and the tapped view.
 */
package com.iflytek.ichang.items;

import android.app.Dialog;
import android.view.View;

import com.iflytek.ichang.domain.FilterUserInfo;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.app.ApiUrls;

final class FilterUserRemoveListener implements View.OnClickListener {

    final FilterUserItem owner;
    final FilterUserInfo userInfo;


    FilterUserRemoveListener(FilterUserItem aFilterUserItem, FilterUserInfo aFilterUserInfo) {
        this.owner = aFilterUserItem;
        this.userInfo = aFilterUserInfo;
    }

    @Override
    public final void onClick(View v) {
        Dialog progressDialog = DialogUtils.showProgressDialog("正在移除,请稍等...", null, false, null);
        User curUser = UserManager.getInstance().getCurUser();
        ApiRequest request = new ApiRequest(ApiUrls.delBlacklistApi);
        // With no current user the uid is sent as an empty string; the request is still sent.
        request.putObject("uid", curUser == null ? "" : curUser.uid);
        // fids is a bracketed list holding one uid, so uid 42 is sent as "[42]".
        request.putString("fids", "[" + userInfo.uid + "]");
        HttpRequestManager.sendRequest(v.getContext(), request, new FilterUserRemoveCallback(this, progressDialog, v));
    }
}
