/*
 * Reacts to the server's answer after the edited avatar is saved. On success it takes the uploaded
 * cover URL as the new poster, writes it into every dynamic entry already loaded, and redraws the
 * title avatar and the blurred background. It also passes the new poster to UserManager. Status
 * -509 opens a one-button dialog handled by EmptyAvatarDialogListener. Any other failure shows one
 * of two toasts, picked by whether the network is connected.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;

final class AvatarSaveCallback implements UiResultCallback {
    final PersonCenterActivity activity;

    AvatarSaveCallback(PersonCenterActivity personCenterActivity) {
        this.activity = personCenterActivity;
    }

    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        // The progress dialog is closed first, so it closes on every outcome, whichever branch
        // runs below.
        this.activity.dismissDialog();
        if (apiResponse.response.isSuccess()) {
            this.activity.largePoster = this.activity.coverUrl;
            PublicDynamicInfo publicDynamicInfo = null;
            // The size suffixes are appended only to a non-null URL that has no "?" yet, since
            // appending to a URL that already has a query would give two "?". The list must also
            // be non-empty.
            if (!(this.activity.largePoster == null || this.activity.largePoster.indexOf("?") >= 0 || !StringUtils.isNotEmpty(this.activity.dynamicList))) {
                Iterator<Object> it = this.activity.dynamicList.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (next instanceof PublicDynamicInfo) {
                        publicDynamicInfo = (PublicDynamicInfo) next;
                        publicDynamicInfo.header = this.activity.largePoster;
                        // Each entry gets three sizes from one base URL. For example, "a.jpg"
                        // becomes "a.jpg?w=320&h=320" for the middle size and "a.jpg?w=160&h=160"
                        // for the small size.
                        publicDynamicInfo.headerMiddle = this.activity.largePoster + "?w=320&h=320";
                        publicDynamicInfo.headerSmall = this.activity.largePoster + "?w=160&h=160";
                    }
                }
                // The adapter is only refreshed while the dynamics tab (index 0) is showing; the
                // entries are still changed in the list when another tab is shown.
                if (this.activity.tabIndex == 0) {
                    this.activity.dynamicAdapter.notifyDataSetChanged();
                }
            }
            // publicDynamicInfo is the last entry rewritten in the loop. If none was rewritten,
            // the plain poster URL is used for both the small avatar and the blur source.
            String str = publicDynamicInfo == null ? this.activity.largePoster : publicDynamicInfo.headerSmall;
            String str2 = publicDynamicInfo == null ? this.activity.largePoster : publicDynamicInfo.headerMiddle;
            ImageLoader.getInstance().displayImage(str, this.activity.titleView.avatarView, this.activity.displayOptions);
            ImageLoader.getInstance().loadImage(str2, this.activity.getBlurLoader());
            UserManager.getInstance().refreshMyAvatar(this.activity.largePoster);
        } else if (apiResponse.response.status == -509) {
            DialogUtils.showDialog(null, this.activity.getResources().getString(2131231060), new String[]{"知道了"}, new EmptyAvatarDialogListener(this), false, true, null);
        } else if (!NetworkUtils.isConnected(this.activity.context)) {
            ToastUtils.show(2131230940);
        } else {
            ToastUtils.show(2131230868);
        }
    }
}
