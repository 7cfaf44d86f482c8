/*
 * Binds an invite row for a contact and wires its invite button to InviteClickListener, which
 * sends the SMS or share. initObj expects a Context first and a ShareHelper second, and the
 * listeners later read both through this item. createShareListener supplies the callback that the
 * Sina path passes to ShareHelper.
 */
package com.iflytek.ichang.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.share.ShareHelper;
import com.iflytek.ichang.activity.find.FriendsListActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.UserContactResponse;
import com.iflytek.ichang.views.CircleImageView;
import com.iflytek.ihou.chang.app.R;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

public class InviteContactItem implements AdapterItem{
	/**
	 * Also cast to FriendsListActivity in refreshItem, so the context passed in must be that
	 * activity.
	 */
	Context context;
	private TextView inviteStatusText;
	private View inviteMark;
	private TextView nameText;
	private Button inviteButton;
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_user_avatar_small_bg)
	.showImageForEmptyUri(R.drawable.default_user_avatar_small_bg).showImageOnFail(R.drawable.default_user_avatar_small_bg).cacheInMemory(true)
	.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	ShareHelper shareHelper;
	private CircleImageView avatar;


	@Override public void initObj(Object... params) {
		context=(Context)params[0];
		shareHelper=(ShareHelper)params[1];
	}

	@Override public int layoutId() {
		return R.layout.invite_friends_item;
	}

	@Override public void inflateUI(View root) {
		inviteStatusText=(TextView)root.findViewById(R.id.text_invite_status);	
		inviteMark=root.findViewById(R.id.index_line);	
		avatar=(CircleImageView)root.findViewById(R.id.btn_avatar);
		nameText=(TextView)root.findViewById(R.id.text_name);
		inviteButton=(Button)root.findViewById(R.id.btn_invite_friend);
	}

	@Override public void refreshItem(Object data, int position, int viewType) {
		UserContactResponse userContactResponse=(UserContactResponse)data;	
		int total=((FriendsListActivity)context).getTotalCount();
		// The invite header appears only on a non-user contact whose position equals the
		// activity's getTotalCount(). For example, with a total of 5 the header sits on position 5
		// if that contact is not a user.
		if(!userContactResponse.isUser&&position==total){
			inviteStatusText.setVisibility(View.VISIBLE);
			inviteMark.setVisibility(View.VISIBLE);
			inviteStatusText.setText("邀请好友");
		}else{
			inviteStatusText.setVisibility(View.GONE);
			inviteMark.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(userContactResponse.poster, avatar, imageOptions);
		nameText.setText(userContactResponse.name);
		// A fresh listener on each bind keeps the click tied to the contact this recycled row now
		// shows.
		inviteButton.setOnClickListener(new InviteClickListener(this,userContactResponse));
	}

	/**
	 * Each call builds a new listener bound to this item, so its success toast uses this item's
	 * context.
	 */
	protected final SnsPostListener createShareListener() {
		return new InviteShareListener(this);
	}
	
}
