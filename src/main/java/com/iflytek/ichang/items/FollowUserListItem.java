package com.iflytek.ichang.items;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

/**
 * A row of my follows lists. In the special-follow list (initObj true) the button removes the special
 * follow; in the other lists it follows or, after a confirmation, unfollows the user.
 */
public class FollowUserListItem implements AdapterItem, View.OnClickListener {

    private View container;
    private ImageView avatarView;
    private TextView nameView;
    private ImageView genderView;
    private ImageView logoView;
    Button followButton;
    Dialog progressDialog;
    User user;
    private boolean specialList;
    private DisplayImageOptions avatarOptions;

    @Override
    public void initObj(Object... args) {
        specialList = args.length > 0 && Boolean.TRUE.equals(args[0]);
        avatarOptions = ViewUtils.createDisplayOptions(R.drawable.default_user_avatar_small_bg);
    }

    @Override
    public int layoutId() {
        return R.layout.user_follows_list_myfollows_item;
    }

    @Override
    public void inflateUI(View view) {
        container = view.findViewById(R.id.follow_user_container);
        avatarView = (ImageView) view.findViewById(R.id.follow_user_avatar);
        nameView = (TextView) view.findViewById(R.id.follow_user_name);
        genderView = (ImageView) view.findViewById(R.id.follow_user_gender);
        logoView = (ImageView) view.findViewById(R.id.follow_user_logo);
        followButton = (Button) view.findViewById(R.id.follow_user_button);
        container.setOnClickListener(this);
        followButton.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object item, int position, int count) {
        user = (User) item;
        ImageLoader.getInstance().displayImage(user.getPosterSmall(), avatarView, avatarOptions);
        nameView.setText(user.getNickname());
        ViewUtils.showGenderAndLogo(genderView, logoView, user.getGender(), user.logos);
        if (specialList) {
            followButton.setText(R.string.cancel_special_follow);
        } else {
            ViewUtils.setFriendStatus(user.friendStatus, followButton);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == container) {
            PersonCenterActivity.start(v.getContext(), user.getUid());
        } else if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().login();
        } else if (specialList) {
            DialogUtils.showButtonDialog(null, "确定取消特别关心？", new String[] { "取消", "确定" },
                    new FollowUserDialogListener(this), true, true, null);
        } else if ("left".equals(user.friendStatus) || "both".equals(user.friendStatus)) {
            DialogUtils.showButtonDialog(null, "确定不再关注此人？", new String[] { "取消", "确定" },
                    new UnfollowDialogListener(this, user), true, true, null);
        } else {
            progressDialog = DialogUtils.showLoadingDialog("请求中...", null, false, null);
            ApiRequest request = new ApiRequest("followUser");
            request.putInt("uid", UserManager.getMyUserInfo().getId());
            request.putInt("fid", user.getUid());
            HttpRequestManager.sendRequest(v.getContext(), request, new AddFriendCallback(this, user));
        }
    }

    /** Removes item's user from my special follows. */
    static void cancelFollow(FollowUserListItem item) {
        item.progressDialog = DialogUtils.showLoadingDialog("请求中...", null, false, null);
        ApiRequest request = new ApiRequest(ApiUrls.specialFollowUserRemoveApi);
        request.putInt("uid", UserManager.getMyUserInfo().getId());
        request.putInt("fid", item.user.getUid());
        HttpRequestManager.sendRequest(item.followButton.getContext(), request, new CancelFollowCallback(item));
    }

    /** Stops following user. */
    static void unfollow(FollowUserListItem item, User user) {
        item.progressDialog = DialogUtils.showLoadingDialog("请求中...", null, false, null);
        ApiRequest request = new ApiRequest("unFollowUser");
        request.putInt("uid", UserManager.getMyUserInfo().getId());
        request.putInt("fid", user.getUid());
        HttpRequestManager.sendRequest(item.followButton.getContext(), request, new RemoveFriendCallback(item, user));
    }

    /** A user as the follow lists return it. */
    public static class MyUser extends User {

        private static final long serialVersionUID = 1L;
    }
}
