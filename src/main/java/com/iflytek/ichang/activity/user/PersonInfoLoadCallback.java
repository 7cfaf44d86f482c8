/*
 * Handles the user-profile reply. On success it fills the title and follow state, reloads the
 * blurred poster if it changed, and stores a copy of the user. It then starts the tab list load
 * and may show the edit tip once. On failure it shows a toast and closes the activity.
 */
package com.iflytek.ichang.activity.user;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;

final class PersonInfoLoadCallback implements UiResultCallback {
    final PersonCenterActivity activity;

    PersonInfoLoadCallback(PersonCenterActivity personCenterActivity) {
        this.activity = personCenterActivity;
    }

    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        // A successful reply with a null body still runs the refresh, list load and tip steps
        // below, and keeps the old user.
        if (apiResponse.response.isSuccess()) {
            User user = apiResponse.response.getBody(User.class);
            if (user != null) {
                if (this.activity.isSelf) {
                    this.activity.topLabel.setText("个人中心");
                } else {
                    this.activity.topLabel.setText(user.getNickname());
                }
                // Only the logged-in user's own profile refreshes the UserManager copy.
                if (UserManager.getInstance().isLogin() && this.activity.isSelf) {
                    UserManager.getInstance().refreshMyInfo(user);
                }
                // The blurred background is reloaded only on the first load or when the poster URL
                // differs from the one already shown.
                if (this.activity.user == null || !this.activity.user.getPoster().equals(user.getPoster())) {
                    ImageLoader.getInstance().loadImage(user.getPosterMiddle(), this.activity.displayOptions, this.activity.getBlurLoader());
                }
                this.activity.followStatus = user.friendStatus;
                // For users that UserManager.isMiguUser reports, the follow views are hidden and
                // no friend status is shown.
                if (UserManager.isMiguUser(this.activity.userId)) {
                    this.activity.hideFollowViews();
                } else {
                    ViewUtils.showFriendStatus(user.friendStatus, this.activity.nameText);
                    this.activity.setGenderIcon(user.friendStatus);
                }
            }
            // pendingRefresh is read and cleared by HeaderScrollListener, which then calls
            // startRefreshTask.
            this.activity.pendingRefresh = true;
            this.activity.pullListView.o();
            if (user != null) {
                this.activity.user = (User) ViewUtils.deepCopy(user);
                this.activity.titleView.setUser(this.activity.user);
                User.changeInstance.addData(this.activity, this.activity.user);
            }
            // The first page of the current tab is loaded with a reset, so the list is replaced
            // rather than appended to.
            this.activity.loadDataList(true);
            // Own profile and other profiles use separate preference keys, so each tip is tracked
            // on its own. The default of true shows the tip until TipDismissCallback stores false.
            String str = this.activity.isSelf ? "person_center_my_edit_tip" : "person_center_TA_edit_tip";
            Context context = this.activity.context;
            if (PreferenceUtils.getInstance().getBoolean(str, true)) {
                int iconResId;
                if (this.activity.isSelf) {
                    iconResId = 2130838755;
                } else {
                    iconResId = 2130838756;
                }
                PersonCenterActivity.showEditTips(this.activity, iconResId, new TipDismissCallback(this, str));
            }
            return;
        }
        // On failure the activity is finished right after the toast, so no partly filled profile
        // stays on screen.
        this.activity.pullListView.o();
        ToastUtils.show("获取个人资料失败,请稍后重试!");
        this.activity.finish();
    }
}
