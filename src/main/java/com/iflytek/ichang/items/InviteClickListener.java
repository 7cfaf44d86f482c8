/*
 * Invites a contact by the channel its contactType names. Phone contacts get a prefilled SMS, Sina
 * contacts get a share through the item's ShareHelper, and any other type does nothing.
 */
package com.iflytek.ichang.items;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.iflytek.ichang.domain.UserContactResponse;
import com.iflytek.ihou.chang.app.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

final class InviteClickListener implements OnClickListener {
	final InviteContactItem owner;
	final UserContactResponse contact;

	InviteClickListener(InviteContactItem inviteContactItem,
			UserContactResponse contact) {
		this.owner = inviteContactItem;
		this.contact = contact;
	}

	@Override
	public void onClick(View view) {
		if ("mail_list".equals(this.contact.contactType)) {
			String contactName = this.contact.name;
			String platformName = this.owner.context
					.getString(R.string.start_sing_name);
			String shareMsg = this.owner.context
					.getString(R.string.shareSMSContent);
			// Spaces are stripped so the smsto URI holds only the number; for example, "12 34"
			// becomes smsto:1234.
			String phoneNumber = this.contact.cid.replaceAll(" ", "");
			Uri data = Uri.parse("smsto:" + phoneNumber);
			Intent intent = new Intent("android.intent.action.VIEW", data);
			// The SMS body is the contact name, a full-width comma, the app name string and the
			// share text, joined with no extra spaces.
			intent.putExtra("sms_body", new StringBuilder(String.valueOf(contactName))
					.append("，").append(platformName).append(shareMsg).toString());
			this.owner.context.startActivity(intent);
		} else if ("sina".equals(this.contact.contactType)) {
			String contactName = this.contact.name;
			String platformName = this.owner.context
					.getString(R.string.start_sing_name);
			Bitmap icon = BitmapFactory.decodeResource(
					this.owner.context.getResources(),
					R.drawable.ic_launcher_ichang);
			String shareMsg = this.owner.context
					.getString(R.string.shareSMSContent);
			// The post text mentions the contact before the app name and is sent with the launcher
			// icon and share text. The listener toasts on success.
			this.owner.shareHelper.share(SHARE_MEDIA.SINA, "", "@"
					+ contactName + "，" + platformName, icon, shareMsg,
					owner.createShareListener());
		}
	}
}
