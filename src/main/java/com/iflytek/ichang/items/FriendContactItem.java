/*
 * Binds one friend-list row for a contact and drives follow and unfollow from it. refreshItem
 * fills the avatar, name and optional section header, then calls updateFollowState, which picks
 * the button's label, colour and click handler from the friendStatus string. A click goes through
 * a small listener to follow or unfollow here, and each sends an API request. The matching result
 * callback feeds the returned status back into updateFollowState and into the FriendsListActivity.
 * initObj must run before any styling, because applyButtonStyle reads resources through the
 * activity it stores.
 */
package com.iflytek.ichang.items;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.find.FriendsListActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.UserContactResponse;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.CircleImageView;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.R;

public class FriendContactItem implements AdapterItem{
	private TextView statusText;
	private View addFriendMark;
	private TextView nameText;
	/**
	 * Shared avatar options: the small default avatar covers loading, empty URI and failure, while
	 * RGB_565 and in-sample scaling keep decoded bitmaps small.
	 */
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_user_avatar_small_bg)
			.showImageForEmptyUri(R.drawable.default_user_avatar_small_bg).showImageOnFail(R.drawable.default_user_avatar_small_bg).cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	Button actionButton;
	/**
	 * Set in initObj from the first parameter and used for resources, screen starts and status
	 * updates, so params[0] must be a FriendsListActivity.
	 */
	FriendsListActivity activity;
	private CircleImageView avatar;
	private ImageView genderIcon;
	private ImageView logoIcon;
	private View clickArea;


	@Override public void initObj(Object... params) {
		activity=(FriendsListActivity)params[0];
	}

	@Override public int layoutId() {
		return R.layout.friends_list_item;
	}

	@Override public void inflateUI(View root) {
		clickArea= root.findViewById(R.id.avatar_click_area);
		statusText=(TextView)root.findViewById(R.id.text_status);
		addFriendMark=root.findViewById(R.id.index_line);
		avatar=(CircleImageView)root.findViewById(R.id.btn_avatar);
		nameText=(TextView)root.findViewById(R.id.text_name);
		actionButton=(Button)root.findViewById(R.id.btn_btnFollow);
		genderIcon=(ImageView)root.findViewById(R.id.text_icon);
		logoIcon=(ImageView)root.findViewById(R.id.user_hearder_logo);
	}

	@Override public void refreshItem(Object data, int position, int viewType) {
		UserContactResponse userContactResponse=(UserContactResponse)data;
		// The header label shows only on position 0, and only when that contact is a user. Every
		// other row hides it, which also clears a header left on a recycled view.
		if(userContactResponse.isUser&&position==0){
			statusText.setVisibility(View.VISIBLE);
			addFriendMark.setVisibility(View.VISIBLE);
			statusText.setText("添加好友");
		}else{
			statusText.setVisibility(View.GONE);
			addFriendMark.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(userContactResponse.poster, avatar, imageOptions);
		// A new listener on each bind, so a recycled row opens the profile of the user it now
		// shows.
		clickArea.setOnClickListener(new FriendAvatarClickListener(this ,userContactResponse.ruid));

		nameText.setText(userContactResponse.name);
		updateFollowState(userContactResponse.ruid, userContactResponse.friendStatus);
	}


	public final void updateFollowState(int rUserId, String friendStatus) {
		// When not logged in, the button stays visible. When logged in, it is hidden on the
		// current user's own row and for ids that UserManager.isMiguUser accepts.
		if (UserManager.getInstance().isLogin()) {
			if (UserManager.getMyUserInfo().getId() != rUserId && !UserManager.isMiguUser(rUserId)) {
				actionButton.setVisibility(View.VISIBLE);
			} else {
				actionButton.setVisibility(View.GONE);
			}
		} else {
			actionButton.setVisibility(View.VISIBLE);
		}
		// Example: "right" gives the follow label in yellow with a follow click, and "left" gives
		// have_follow in gray with an unfollow click. Only null uses the blue follow style.
		if (friendStatus == null) {
			applyButtonStyle(R.string.follow, R.color.text_blue, R.dimen.textTinySize, R.drawable.pw_btn_bg7);
			actionButton.setOnClickListener(createFollowClick(rUserId));
		} else {
			if (friendStatus.equals("none")
					|| friendStatus.equals("right")) {
				applyButtonStyle(R.string.follow, R.color.text_yellow, R.dimen.textTinySize, R.drawable.pw_btn_bg7);
				actionButton.setOnClickListener(createFollowClick(rUserId));
			} else if (friendStatus.equals("left")) {
				applyButtonStyle(R.string.have_follow, R.color.text_gray, R.dimen.textSmallSize, R.drawable.pw_btn_bg12);
				actionButton.setOnClickListener(createUnfollowClick(rUserId));
			} else if (friendStatus.equals("both")) {
				// 双方互相关注,显示为互相关注
				applyButtonStyle(R.string.mutual_follow, R.color.text_gray, R.dimen.textMediumSize, R.drawable.pw_btn_bg12);
				actionButton.setOnClickListener(createUnfollowClick(rUserId));
			} else {
				// 其他状态,显示为关注
				applyButtonStyle(R.string.follow, R.color.text_yellow, R.dimen.textTinySize, R.drawable.pw_btn_bg7);
				actionButton.setOnClickListener(createFollowClick(rUserId));
			}
		}
	}



	private void applyButtonStyle(int resId, int colorId, int sizeId, int drawableId) {
		float density = activity.getResources().getDisplayMetrics().density;
		actionButton.setText(resId);
		actionButton.setTextColor(activity.getResources().getColor(colorId));
		// getDimension returns pixels, and setTextSize(float) reads its argument as sp, so
		// converting to sp keeps the text at the dimen's size.
		actionButton.setTextSize(ViewUtils.pxToSp(activity,activity.getResources().getDimension(sizeId)));
		actionButton.setBackgroundResource(drawableId);
	}

	private OnClickListener createFollowClick(int rUserId) {
		return new FollowClickListener(this,rUserId);
	}

	private OnClickListener createUnfollowClick(int rUserId) {
		return new UnfollowClickListener(this,rUserId);
	}

	/**
	 * Logs an analytics event, then sends followUser with fid as the target id and uid as the
	 * current user's id. The callback closes the loading dialog and applies the returned status.
	 */
	public final void follow(final int rUserId) {
		Analytics.onEvent("T005");
		Dialog loadingDialog = DialogUtils.createLoadingDialog("请求中...", null, true, null);
		ApiRequest followRequest = new ApiRequest("followUser");
		followRequest.putInt("fid", rUserId);
		followRequest.putObject("uid", UserManager.getInstance().getCurUser().getId());
		HttpRequestManager.sendRequest(IchangApplication.getInstance().getApplicationContext(), followRequest,
				new FollowResultCallback(this, loadingDialog, rUserId));
	}

	/**
	 * Same request shape as follow, but sent as unFollowUser and with no analytics event.
	 */
	public final void unfollow(final int rUserId) {
		Dialog loadingDialog = DialogUtils.createLoadingDialog("请求中...", null, true, null);
		ApiRequest followRequest = new ApiRequest("unFollowUser");
		followRequest.putInt("fid", rUserId);
		followRequest.putObject("uid", UserManager.getInstance().getCurUser().getId());
		HttpRequestManager.sendRequest(IchangApplication.getInstance().getApplicationContext(), followRequest,
				new UnfollowResultCallback(this, loadingDialog, rUserId));
	}

}
