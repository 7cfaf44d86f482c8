/*
 * Receives the user-detail response that GiveFlowerDialog.show() requests. On a successful result
 * with a User body, it stores the user through UserManager if the user is still logged in. It then
 * refreshes the balance hint of the attached dialog. GiveFlowerDialog.dismiss() sets dialog to
 * null, so a response arriving after a close skips the refresh.
 */
package com.iflytek.ichang.views.dialog;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

final class UserInfoCallback implements UiResultCallback {

    public GiveFlowerDialog dialog;

    public UserInfoCallback(GiveFlowerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void resultUI(VolleyError e, ApiResponse o) {
        if (o.result.isSuccess()) {
            User user = o.result.getBody(User.class);
            if (user != null) {
                if (UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().refreshMyInfo(user);
                }
                if (dialog != null) {
                    dialog.refreshFlowerCount();
                }
            }
        }
    }
}
