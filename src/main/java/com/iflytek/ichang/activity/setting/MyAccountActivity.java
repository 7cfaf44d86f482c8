/*
 * Shows the logged-in user's account page: avatar, nickname, gender and VIP badges, login method,
 * bound phone and email, and a list of third-party accounts that can be bound or unbound.
 * initViews finds the views and builds the third-party adapter, and initListeners needs it to have
 * run first because it uses those views. onResume rebuilds every profile view from UserManager, so
 * values changed on the bind screens show on return. Bind and unbind requests go through
 * UserManager with the shared callback fields, while the single loadingDialog is opened by
 * showLoading and closed on failure, on resume when needsRefresh is set, and on destroy.
 */
package com.iflytek.ichang.activity.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ihou.chang.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.share.ShareHelper;
import com.iflytek.share.auth.AuthInfo;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.share.platform.BindListener;
import com.iflytek.ichang.share.platform.DialogButtonData;
import com.iflytek.ichang.share.platform.DialogCallback;
import com.iflytek.ichang.share.platform.QqPlatform;
import com.iflytek.ichang.share.platform.SinaPlatform;
import com.iflytek.ichang.share.platform.TaobaoPlatform;
import com.iflytek.ichang.share.platform.WeixinPlatform;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.CircleImageView;
import com.iflytek.ichang.views.ScrollDisabledListView;
import com.iflytek.ichang.views.dialog.DialogUtils;

public class MyAccountActivity extends TitleBaseActivity implements View.OnClickListener {
	private static final String TAG = MyAccountActivity.class.getSimpleName();
	/**
	 * Static, so every instance shares one set of options: the default avatar drawable as
	 * placeholder and a 100dp size converted to pixels.
	 */
	private static DisplayImageOptions avatarOptions = ViewUtils.buildImageOptions(R.drawable.ic_common_default_avatar, ViewUtils.dp2px(100.0F));

	private CircleImageView avatarView;
	private TextView		loginTypeView;
	private TextView nicknameView;
	private ImageView genderView;
	private ImageView vipView;

	private TextView alterPasswordView;

	private TextView phoneView;
	/**
	 * The phone view's layout text and colours are captured once in initViews so onResume can put
	 * them back when the user has no phone.
	 */
	private CharSequence phoneDefaultText;
	private ColorStateList phoneDefaultColors;
	private TextView emailView;
	private View noContactView;
	private View contactView;
	private View bindPhoneView;
	private View bindEmailView;

	ThirdPartyAccountAdapter thirdPartyAdapter;
	private ScrollDisabledListView thirdPartyList;

	/**
	 * Only read in onResume here, where true makes the resume close any loading dialog left open.
	 */
	boolean needsRefresh = false;
	/**
	 * Each callback is built once per activity with a reference to it, and the same object is
	 * passed to every bind or unbind request.
	 */
	UiResultCallback bindCallback = new BindResultCallback(this);
	UiResultCallback unbindCallback = new UnbindResultCallback(this);
	BindListener loginListener = new AuthListener(this);
	
	DialogCallback dialogCallback = new AuthFailureListener(this);

	// Binds the authorized third-party account to the logged-in user
	final void bindAccount(AuthInfo authInfo, String platform) {
		// Both a platform key and an openId are required; if either is empty the loading dialog is
		// closed and a failure toast shown. A logged-out user gets neither a request nor a toast.
		if (!StringUtils.isEmpty(platform) && !StringUtils.isEmpty(authInfo.openId)) {
			if (UserManager.getInstance().isLogin()) {
				String memberId = String.valueOf(UserManager.getInstance().getCurUser().getId());
				// The member id is the current user's numeric id as a string; token, expiry and
				// openId come from authInfo, and the outcome goes to bindCallback.
				UserManager.getInstance().bindThirdPartyAccount(this, memberId, authInfo.accessToken, null, authInfo.expiresIn, platform, authInfo.openId, bindCallback);
			}
		} else {
			dismissLoading();
			ToastUtils.show("绑定失败");
		}
	}

	final void unbindAccount(String platform) {
		// An empty platform only toasts, without opening a dialog; otherwise only a logged-in user
		// gets the dialog and the request.
		if (StringUtils.isEmpty(platform)) {
			ToastUtils.show("解绑失败");
		} else if (UserManager.getInstance().isLogin()) {
			// showLoading closes any earlier dialog first, so repeated unbinds never stack
			// dialogs.
			showLoading("正在请求解绑，请稍候...");
			String memberId = String.valueOf(UserManager.getInstance().getCurUser().getId());
			UserManager.getInstance().unBindThirdPartyAccount(this, memberId, platform, unbindCallback);
		}
	}

	public static void launch(Context context) {
		context.startActivity(new Intent(context, MyAccountActivity.class));
	}

	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_my_account;
	}

	@Override
	protected final void initViews() {
		avatarView = (CircleImageView)findViewById(R.id.avatar_view);
		nicknameView = (TextView)findViewById(R.id.nickname_view);
		genderView = (ImageView)findViewById(R.id.gender_view);
		vipView = (ImageView)findViewById(R.id.vip_view);
		loginTypeView = (TextView)findViewById(R.id.login_type_view);
		
		alterPasswordView =  (TextView)findViewById(R.id.change_password_view);

		phoneView = (TextView)findViewById(R.id.account_contact_phone);
		phoneDefaultText = phoneView.getText();
		phoneDefaultColors = phoneView.getTextColors();
		emailView = (TextView)findViewById(R.id.account_contact_email);
		noContactView = findViewById(R.id.account_no_contact);
		bindPhoneView = findViewById(R.id.account_bind_phone);
		bindEmailView = findViewById(R.id.account_bind_email);
		contactView = findViewById(R.id.account_bind_content);

		thirdPartyList = (ScrollDisabledListView)findViewById(R.id.account_third_part_list);
		// The adapter receives this activity twice plus one platform object per third-party
		// service, each built with this activity.
		thirdPartyAdapter = new ThirdPartyAccountAdapter(this, this, new WeixinPlatform(this), new TaobaoPlatform(this), new QqPlatform(this), new SinaPlatform(this));
		thirdPartyList.setAdapter(thirdPartyAdapter);

	}

	@Override
	protected final void initData() {
		setTitle(R.string.account_manager_title);
	}

	@Override
	protected final void initListeners() {
		alterPasswordView.setOnClickListener(this);
		bindPhoneView.setOnClickListener(this);
		bindEmailView.setOnClickListener(this);
		contactView.setOnClickListener(this);
		thirdPartyList.setOnItemClickListener(new MyAccountItemClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(needsRefresh){
			dismissLoading();
		}

		// When logged out nothing is refreshed, so the views keep their layout or earlier values.
		if (UserManager.getInstance().isLogin()) {
			User user = UserManager.getMyUserInfo();
			nicknameView.setText(user.getNickname());
			// Comparing on the literal keeps this null-safe; any gender other than the two shown,
			// null included, hides the icon.
			if ("male".equals(user.getGender())) {
				genderView.setImageResource(R.drawable.ic_gender_male);
				genderView.setVisibility(View.VISIBLE);
			} else if ("female".equals(user.getGender())) {
				genderView.setImageResource(R.drawable.ic_gender_female);
				genderView.setVisibility(View.VISIBLE);
			} else {
				genderView.setVisibility(View.GONE);
			}

			// Matches "vip" as a substring anywhere in logos, so "gold,vip" shows the badge.
			if(StringUtils.isNotEmpty(user.logos)){
				if(user.logos.contains("vip")){
					vipView.setVisibility(View.VISIBLE);
				}else{
					vipView.setVisibility(View.GONE);
				}

			}else{
				vipView.setVisibility(View.GONE);
			}

			// The email view is only written when its value is non-empty. Otherwise it keeps the
			// layout's text and colour, and the phone view is restored to them.
			if(StringUtils.isNotEmpty(user.getPhone())){
				phoneView.setTextColor(getResources().getColor(R.color.text_time_color));
				setTextIfValid(phoneView, user.getPhone());
			} else {
				phoneView.setTextColor(phoneDefaultColors);
				phoneView.setText(phoneDefaultText);
			}
			if(StringUtils.isNotEmpty(user.getEmail())){
				emailView.setTextColor(getResources().getColor(R.color.text_time_color));
				setTextIfValid(emailView, user.getEmail());
			}

			// The contact block appears when at least one of phone or email is non-empty; only
			// when both are empty is the placeholder shown.
			if (StringUtils.isEmpty(user.getPhone()) && StringUtils.isEmpty(user.getEmail())) {
				noContactView.setVisibility(View.VISIBLE);
				contactView.setVisibility(View.GONE);
			}else{
				noContactView.setVisibility(View.GONE);
				contactView.setVisibility(View.VISIBLE);
			}
			
			// 显示登录方式
			String type = user.getAccountType();
			// A null or unrecognised account type hides the label rather than showing stale text.
			if ("phone".equals(type)) {
				loginTypeView.setVisibility(View.VISIBLE);
				loginTypeView.setText("(手机号登录)");
			} else if ("email".equals(type)) {
				loginTypeView.setVisibility(View.VISIBLE);
				loginTypeView.setText("(邮箱登录)");
			} else if ("weixin".equals(type)) {
				loginTypeView.setVisibility(View.VISIBLE);
				loginTypeView.setText("(微信登录)");
			} else if ("tencent".equals(type)) {
				loginTypeView.setVisibility(View.VISIBLE);
				loginTypeView.setText("(QQ登录)");
			} else if ("sina".equals(type)) {
				loginTypeView.setVisibility(View.VISIBLE);
				loginTypeView.setText("(新浪微博登录)");
			} else if ("taobao".equals(type)) {
				loginTypeView.setVisibility(View.VISIBLE);
				loginTypeView.setText("(淘宝登录)");
			} else {
				loginTypeView.setVisibility(View.GONE);
			}
			
			// Without a small poster URL no load is started, so the avatar keeps whatever image it
			// already had.
			if (StringUtils.isNotEmpty(user.getPosterSmall())) {
				ImageLoader.getInstance().displayImage(user.getPosterSmall(), avatarView, avatarOptions);
			}
		}
	}

	@Override
	public void onButtonClicked(Dialog dialog, int result, Object payload) {
		// The payload is cast without a check; only result 1 runs the handler, with
		// dialogCallback, and other results do nothing.
		DialogButtonData dialogData = (DialogButtonData)payload;
		if(result == 1){
			dialogData.handle(dialogCallback);
		}
	}

	/**
	 * Empty text is skipped, so the view keeps its current text.
	 */
	private static void setTextIfValid(TextView textView, String text) {
		if (StringUtils.isNotEmpty(text)) {
			textView.setText(text);
		}
	}

	@Override
	protected synchronized void onDestroy() {
		// Both dialogs are closed before super.onDestroy so none stays attached to the window
		// being torn down.
		dismissLoading();
		dismissDialog();
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		// Login state is read once per click; when logged out a click only records its analytics
		// event.
		boolean loginStatus = UserManager.getInstance().isLogin();
		switch (view.getId()) {
			case R.id.account_bind_phone:
				Analytics.onEvent("SZ003");
				if (loginStatus) {
					// A bound phone opens the bound-info screen, otherwise the bind flow; both
					// receive the same type key.
					if (StringUtils.isNotEmpty(UserManager.getInstance().getCurUser().getPhone())) {
						BoundAccountInfoActivity.start(this, "PHONE_NO");
					} else {
						BindAccountCheckActivity.start(this, "PHONE_NO");
					}
				}
				break;
			case R.id.account_bind_email:
				Analytics.onEvent("SZ004");
				if (loginStatus) {
					if (StringUtils.isNotEmpty(UserManager.getInstance().getCurUser().getEmail())) {
						BoundAccountInfoActivity.start(this, "EMAIL");
					}else {
						BindAccountCheckActivity.start(this, "EMAIL");
					}
				}
				break;
			case R.id.change_password_view:
				Analytics.onEvent("SZ002");
				if (loginStatus) {
					// Changing the password needs a phone on record, otherwise a tip toast is
					// shown.
					if (StringUtils.isNotEmpty(UserManager.getMyUserInfo().getPhone())) {
						AlterPasswordActivity.start((Context) this);
					} else {
						ToastUtils.show(R.string.account_alter_password_tip);
					}
				}
				break;
			default:
				break;
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 108 is the authorization flow that returns an openId extra and is bound
		// with a fixed platform key; every other code goes to ShareHelper. RESULT_OK with an empty
		// openId does nothing, while a cancel or missing data closes the dialog and toasts.
		if(108 == requestCode){
			if(Activity.RESULT_OK == resultCode && data != null){
				String openid = data.getStringExtra("openId");
				if(StringUtils.isNotEmpty(openid) && UserManager.getInstance().isLogin()) {
					String memberId = String.valueOf(UserManager.getInstance().getCurUser().getId());
					UserManager.getInstance().bindThirdPartyAccount(this, memberId, null, null, null, "taobao", openid, bindCallback);
				}
			} else {
				dismissLoading();
				ToastUtils.show("授权失败");
			}
		}else{
			ShareHelper.onActivityResult(requestCode, resultCode, data);
		}
		// The superclass sees every result, whichever branch ran.
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * One dialog reference shared by showLoading and dismissLoading.
	 */
	private Dialog loadingDialog;

	final void showLoading(String title) {
		dismissLoading();
		loadingDialog = DialogUtils.showLoadingDialog(title, null, true, null);
	}
	final void dismissLoading() {
		// The reference is not cleared after dismissing, so the check relies on isShowing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
