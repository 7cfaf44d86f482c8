/*
 * Shows one user in search results and handles follow, unfollow and opening the profile.
 * refreshItem keeps the bound User for onClick to read. A follow click sends a followUser request
 * behind a loading dialog, and FollowResponseCallback handles the reply. An unfollow click first
 * asks for confirmation through SearchedUserUnfollowListener, which sends unFollowUser and hands
 * the reply to UnfollowResponseCallback. Both callbacks update friendStatus and redraw the row
 * through the adapter given to setAdapter.
 */
package com.iflytek.ichang.items;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.AdapterAware;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;

public class SearchedUserItem implements View.OnClickListener, AdapterAware, AdapterItem {

	public View container;
	public ImageView avatar;
	public TextView nameText;
	public TextView miguText;
	public ImageView genderIcon;
	public ImageView vipIcon;
	public Button followButton;

	protected DisplayImageOptions avatarOptions = ViewUtils.createDisplayOptions(R.drawable.man_def_icon);
	/**
	 * This field and the following ones are package-private because the callback and listener
	 * classes use them to dismiss dialogs, run network checks and redraw through this adapter.
	 */
	ItemAdapter adapter;
	private User user;
	Dialog unfollowDialog = null;
	/**
	 * Set just before a follow request is sent; FollowResponseCallback dismisses it.
	 */
	Dialog followDialog = null;
	/**
	 * Captured in inflateUI and used for dialog strings, for requests and for the callbacks'
	 * network check.
	 */
	Context context;

	@Override
	public void initObj(Object... args) {

	}

	@Override
	public int layoutId() {
		return R.layout.follow_user_item2;
	}

	@Override
	public void inflateUI(View rootView) {

		context = rootView.getContext();
		container = rootView.findViewById(R.id.container);
		avatar = (ImageView) rootView.findViewById(R.id.user_avatar);
		nameText = (TextView) rootView.findViewById(R.id.name);
		miguText = (TextView) rootView.findViewById(R.id.migu);
		genderIcon = (ImageView) rootView.findViewById(R.id.gender_icon);
		vipIcon = (ImageView) rootView.findViewById(R.id.vip_icon);
		followButton = (Button) rootView.findViewById(R.id.follow_button);

		followButton.setOnClickListener(this);
		container.setOnClickListener(this);
	}

	@Override
	public void refreshItem(Object model, int position, int convertType) {
		user = (User) model;
		ImageLoader.getInstance().displayImage(user.getPosterSmall(), avatar, avatarOptions);
		nameText.setText(user.getNickname());
		ViewUtils.setGenderAndLogos(genderIcon, vipIcon, user.getGender(), user.logos);

		// The button starts hidden on every refresh, so a recycled row shows it only when this
		// user has a friendStatus and is not the logged-in user.
		followButton.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(user.friendStatus)) {
			followButton.setVisibility(View.VISIBLE);
			ViewUtils.setFriendStatusButton(user.friendStatus, followButton);
		}
		if (UserManager.getInstance().isLogin() && UserManager.getInstance().getCurUser().getId().intValue() == user.getUid()) {
			followButton.setVisibility(View.GONE);
		}
		
		// An empty or missing miguId makes the text INVISIBLE, so it keeps its space in the row.
		if(!StringUtils.isEmpty(user.miguId)){
		    miguText.setText(miguText.getContext().getString(R.string.migu_user_id,user.miguId));
            miguText.setVisibility(View.VISIBLE);
		}else{
		    miguText.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void setAdapter(ItemAdapter itemAdapter) {
		adapter = itemAdapter;
	}

	@Override
	public void onClick(View v) {

		if (v == followButton) {
			Analytics.onEvent("SS_06");
			// A click while logged out only starts login; no request is sent and the status stays
			// as it is.
			if (!UserManager.getInstance().isLogin()) {
			    UserManager.getInstance().login();
			} else {
				// The user is captured at click time, so the request and its callback keep acting
				// on this user even if the row is later rebound to another.
				final User myUserInfo = user;
				// null, none and right lead to a follow request; left and both lead to the
				// unfollow confirmation; any other value does nothing.
				if ((myUserInfo.friendStatus == null) || "none".equals(myUserInfo.friendStatus) || "right".equals(myUserInfo.friendStatus)) {
					followDialog = DialogUtils.showLoadingDialog(context.getResources().getString(R.string.string_doing_follow), null,
							false, null);
					ApiRequest request = new ApiRequest("followUser");
					// uid is the logged-in user and fid is the user shown in this row.
					request.putObject("uid", UserManager.getMyUserInfo().getId());
					request.putInt("fid", myUserInfo.uid);
					HttpRequestManager.sendRequestWithExtra(followButton.getContext(), request, null, new FollowResponseCallback(SearchedUserItem.this, myUserInfo));
				} else if ("left".equals(myUserInfo.friendStatus) || "both".equals(myUserInfo.friendStatus)) {
					DialogUtils.showButtonDialog(null, "确定不再关注此人？", new String[] { "取消", "确定" },
							new SearchedUserUnfollowListener(this, myUserInfo), true, true, null);
				}

			}
		} else if (v == container) {
			Analytics.onEvent("SS_05");
			PersonCenterActivity.start(v.getContext(), user.uid);
		}
	}
}
