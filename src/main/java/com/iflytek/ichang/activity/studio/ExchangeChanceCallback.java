/*
 * Handles the server reply to a request that spends gold on a chance to make a video. On success
 * it turns the make button into a start button and deducts the template's gold price from the
 * current user. It then points the work at the template and saves it, and, for a logged-in user,
 * redraws the gold label and re-encodes the stored user info. On failure the only visible change
 * is that the loading dialog closes.
 */
package com.iflytek.ichang.activity.studio;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.http.HttpResult;
import com.iflytek.ichang.http.HttpUiCallback;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;

// 兑换制作机会请求结果回调

final class ExchangeChanceCallback implements HttpUiCallback {
	final MakeMvActivity activity;

	ExchangeChanceCallback(MakeMvActivity a){
		this.activity = a;

	}
	
	public void resultUI(VolleyError error, HttpResult result) {
		// The dialog is dismissed before the reply is read, so it closes whatever the outcome.
		activity.dismissLoadingDialog();
		if (result.reply.isSuccess()) {
			ToastUtils.show("兑换成功，获得一次制作机会！");
			activity.makeButtonText.setText("开始制作");
			activity.makeButtonText.setTextColor(Color.parseColor("#75A7E6"));
			activity.costView.setVisibility(View.GONE);
			LayoutParams layoutParams = activity.makeButton.getLayoutParams();
			layoutParams.width = ViewUtils.dip2px(91.0F);
			layoutParams.height = ViewUtils.dip2px(34.0F);
			activity.makeButton.setLayoutParams(layoutParams);
			// Gold is deducted from the cached user; for example, 120 gold and a template price of
			// 20 leaves 100.
			UserManager.getInstance().getCurUser().setGold(UserManager.getInstance().getCurUser().getGold() - activity.template.getGold());
			activity.work.uUid = activity.template.getUuid();
			activity.work.picNum = activity.template.getPicNum();
			activity.work.coverType = 128;
			WorksManager.getInstance().updateWork(activity.work);
			if (UserManager.getInstance().isLogin()) {
				SpannableString goldSpan = new SpannableString(new StringBuilder().append(UserManager.getInstance().getCurUser().gold).toString());
				// Flag 33 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE, and both spans cover the whole
				// number.
				goldSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#d98f00")), 0, goldSpan.length(), 33);
				goldSpan.setSpan(new AbsoluteSizeSpan(ViewUtils.dip2px(16.0F)), 0, goldSpan.length(), 33);
				SpannableStringBuilder builder = new SpannableStringBuilder();
				builder.append("我的金币: ");
				builder.append(goldSpan);
				activity.goldText.setText(builder);
				// This runs only for a logged-in user, after the gold change above.
				UserManager.getInstance().enCodeCurUserInfo();
			}
		}
	}
}
