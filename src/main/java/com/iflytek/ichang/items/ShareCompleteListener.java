/*
 * Handles the end of an invite share. When the share reports code 200 and a user is signed in, it
 * sends an unencrypted incInviteApi request with the user's id and the platform name.
 * ShareRewardCallback then applies the reply to the TaskItemView row that opened the dialog.
 */
package com.iflytek.ichang.items;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

final class ShareCompleteListener implements SnsPostListener {
    final TaskItemView owner;

    ShareCompleteListener(TaskItemView owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity socializeEntity) {
        // Only code 200 counts as a finished share; any other code sends nothing and leaves the
        // task as it was.
        if (eCode == 200) {
            User user = UserManager.getMyUserInfo();
            if (user != null) {
                ApiRequest request = new ApiRequest(ApiUrls.incInviteApi);
                request.putString("from", user.getId());
                request.putString("platform", platform.name());
                request.setEncrypted(false);
                HttpRequestManager.sendRequest(owner.context.getApplicationContext(), request, new ShareRewardCallback(this, user));
            }
        }
    }

    @Override
    public final void onStart() {
    }
}
