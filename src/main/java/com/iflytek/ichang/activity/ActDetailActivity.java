/*
 * Shows a campaign's web page in a WebView and links it to native features. initData reads the
 * ActivityInfo passed by open(), picks LeagueActManager or ActManager from its activityType, sets
 * up the WebView and exposes InJavaScriptLocalObj to page scripts as "android_local". Page scripts
 * call the bridge on a WebView thread, and each bridge method that touches the UI hands its work
 * to the UI thread to drive the manager, dialogs or sharing. Results from login, photo, audio and
 * upload screens come back through onActivityResult, onNewIntent and onResume, and reach the page
 * as javascript: URLs passed to loadUrl. The invite fields and the pendingLogin and pendingShare
 * flags carry state between the bridge and these lifecycle callbacks.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.ActivityInfo;
import com.iflytek.ichang.domain.controller.ActManager;
import com.iflytek.ichang.domain.controller.LeagueActManager;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.interfaces.NotConfuseInter;
import com.iflytek.ichang.upload.UploadListener;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PhotoUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.UriUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.ShareDialog;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.R;
import com.iflytek.share.ShareHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ActDetailActivity extends BaseFragmentActivity {
	static final String TAG = ActDetailActivity.class.getSimpleName();
	WebView webView;
	ActivityInfo activityInfo;
	/**
	 * Works keyed by workId, created on the first upload; onWorkUploaded adds to it and removeWork
	 * takes entries out.
	 */
	HashMap<String, Works> worksMap;
	/**
	 * Created on first use by getUploadTask and reused after that; onDestroy unregisters it from
	 * UploadManager.
	 */
	private UploadListener uploadTask;
	ActManager actManager;
	Handler handler;
	ShareDialog shareDialog;

	/**
	 * The last decoded arguments from shareInviteCode or shareActivity, kept so onResume can
	 * reopen the invite share when pendingShare is set.
	 */
	String inviteTitle;
	String inviteImageUrl;
	String inviteSummary;
	String inviteUrl;
	
	public static void open(String uuid, String name) {
		open(new ActivityInfo(uuid, name));
	}

	public static void open(ActivityInfo activityInfo) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("act", activityInfo);
		// With FLAG_ACTIVITY_SINGLE_TOP, an instance already on top receives the new intent
		// through onNewIntent instead of being created again.
		ActivityStack.getInstance().startTopActivityAndFinish(ActDetailActivity.class, false, bundle, new int[] { Intent.FLAG_ACTIVITY_SINGLE_TOP });
	}

	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_activity_detail;
	}

	@Override
	protected final void initViews() {
		webView = (WebView) findViewById(R.id.webView);
	}

	@Override
	protected final void initData() {
		// Without an ActivityInfo there is nothing to load, so the screen closes before any
		// manager or WebView setup.
		activityInfo = (ActivityInfo) getIntent().getExtras().getSerializable("act");
		if (activityInfo == null) {
			finish();
			return;
		}

		// A campaign whose activityType is "league" gets LeagueActManager; any other type,
		// including null, gets the plain ActManager.
		if ("league".equals(activityInfo.activityType)) {
			actManager = new LeagueActManager(this);
		} else {
			actManager = new ActManager(this);
		}
		handler = new Handler(getMainLooper());
		// The local variable points to the same WebView as the field, so settings made through
		// either apply to the one view.
		WebView webView = this.webView;
		this.webView.setHorizontalScrollBarEnabled(false);
		this.webView.setVerticalScrollBarEnabled(false);
		this.webView.setScrollContainer(true);
		this.webView.setFocusable(true);
		this.webView.setFocusableInTouchMode(true);
		this.webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		WebSettings settings = webView.getSettings();
		// Appends the app version name and channel id to the default user agent so the page can
		// recognise requests from this app.
		settings.setUserAgentString(String.format("%s + \"MIGUBROWSER\"+ %s + %s", settings.getUserAgentString(), ViewUtils.getVersionName(), ViewUtils.getChannelId()));
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setAppCacheEnabled(true);

		// 支持双击放大
		settings.setUseWideViewPort(true);
		// 支持多窗口
		settings.setSupportMultipleWindows(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setLightTouchEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(-1);

		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
		// 增加接口方法,让html页面调用
		webView.addJavascriptInterface(new InJavaScriptLocalObj(this), "android_local");
		String htmlUrl = activityInfo.htmlUrl;
		// An empty htmlUrl finishes the screen; loadUrl(null) then returns at once because the url
		// is empty, so nothing is loaded.
		if (StringUtils.isEmpty(htmlUrl)) {
			finish();
			htmlUrl = null;
		}
		loadUrl(htmlUrl);
	}

	@Override
	protected final void initListeners() {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A missing "work" extra gives null, which onWorkUploaded ignores.
		final Works works = (Works) intent.getSerializableExtra("work");
		onWorkUploaded(works);
		super.onNewIntent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// The page's goback() runs first, and the key event is still passed on to super.
			this.loadUrl("javascript:goback()");
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// toLogin sets pendingLogin before the login screen opens; once back and logged in, the
		// page's join tab is refreshed with the campaign uuid and user id, and again with the
		// token added.
		if (pendingLogin) {
			pendingLogin = false;
			// 加载登陆前访问的页面
			if (UserManager.getInstance().isLogin()) {
				loadUrl(String.format("javascript:flushJoinTab(\"%s\",\"%d\")", activityInfo.uuid, UserManager.getInstance().getCurUser().getId()));
				loadUrl(String.format("javascript:flushJoinTab1(\"%s\",\"%d\",\"%s\")", activityInfo.uuid, UserManager.getInstance().getCurUser().getId(),
						UserManager.getInstance().getCurUser().getToken()));
			}
		}
		
		// The stored invite values are reused only if the user is now logged in and has a phone
		// number; otherwise the flag is simply cleared.
		if(pendingShare) {
			pendingShare = false;
			if (UserManager.getInstance().isLogin()
					&& StringUtils.isNotEmpty(UserManager.getInstance().getCurUser().getPhone())) {			
				showShareDialog(inviteTitle, inviteSummary, inviteImageUrl, inviteUrl, "分享邀请码给好友，赢取好礼");
			}
		}
		
		super.onResume();
	}

	@Override
	synchronized protected void onDestroy() {
		dismissDialog();
		if(uploadTask!=null) {
			// Unregistering stops UploadManager from calling back into a destroyed screen.
			UploadManager.getInstance().removeListener(uploadTask);
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Share results are forwarded to ShareHelper only after a share dialog has been created on
		// this screen.
		if(shareDialog!=null) {
			ShareHelper.onActivityResult(requestCode, resultCode, data);
		}
		
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == 0) {
				// onActivityResult runs before onResume, so clearing the flag here keeps onResume
				// from sending the same refresh calls a second time.
				pendingLogin = false;
				// 加载登陆前访问的页面
				if (UserManager.getInstance().isLogin() && activityInfo != null) {
					loadUrl(String.format("javascript:flushJoinTab(\"%s\",\"%d\")", activityInfo.uuid, UserManager.getInstance().getCurUser().getId()));
					loadUrl(String.format("javascript:flushJoinTab1(\"%s\",\"%d\",\"%s\")", activityInfo.uuid, UserManager.getInstance().getCurUser().getId(),
							UserManager.getInstance().getCurUser().getToken()));
				}
			} else if (9528 == requestCode) {
				// The picture and camera branches both crop to 640, and the crop result comes back
				// in the upload branch below; the order is pick or take a photo, then crop, then
				// upload.
				PhotoUtils.cropImage(this, data, 640);

			} else if (9527 == requestCode) {
				PhotoUtils.cropImage(this, PhotoUtils.cameraUri, 640);

			} else if (9530 == requestCode) {
				// The blocking dialog appears before the upload starts; AvatarUploadCallback
				// receives this activity to deal with the result.
				showMessageDialog("头像上传中...", true, null);
				String avatarPath = PhotoUtils.getCropPath(this);
				UserManager.getInstance().uploadAvatar(avatarPath, new AvatarUploadCallback(this));
			} else if (256== requestCode) {
				// Only a resolved path ending in ".mp3", in any letter case (for example
				// "Song.MP3"), is URL-encoded and handed to the page's navigate callback before
				// the early return; no path, another extension or an encoding failure all reach
				// the wrong-audio toast.
				Uri selectedAudio  = data.getData();
				String audioPath = null;
				try {
					audioPath = UriUtils.getPath(context, selectedAudio);
				} catch (Exception e1) {
					ToastUtils.show(R.string.choose_audio_error);
					e1.printStackTrace();
				}
				if (! TextUtils.isEmpty(audioPath)&&audioPath.toLowerCase().endsWith(".mp3")) {
						try {
							actManager.dealWithJSCallback("navigate", 1,1,URLEncoder.encode(audioPath, "utf-8"));
							return ;
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
				}
					ToastUtils.show(R.string.choose_wrong_audio);

			}
		}
	}

	/**
	 * Records the work, then branches on programNo: "activity" shows a two-button dialog handled
	 * by WorkSignupDialogListener; any other value shows a progress dialog, tells the page through
	 * navigate with the workId, and registers the shared upload listener.
	 */
	public final void onWorkUploaded(Works works) {
		if (works != null) {
			if (worksMap == null)
				worksMap = new HashMap<String, Works>();
			worksMap.put(works.workId, works);
			// 弹出报名抢麦提示框
			String title = getString(R.string.upload_work_success_title);
			String message = String.format(getString(R.string.upload_work_success_message), works.workName);
			if ("activity".equals(works.programNo)) {
				DialogUtils.showDialog(title, message, new String[] { "返回活动详情", "查看我的报名" }, new WorkSignupDialogListener(this), false, true, null);
			} else {
				showMessageDialog("作品上传中...", false, null);
				actManager.dealWithJSCallback("navigate", 1,0,works.workId);
				UploadManager.getInstance().addListener(getUploadTask());
			}
		}
	}

	final UploadListener getUploadTask() {
		if (uploadTask == null) {
			uploadTask = new ActivityWorkUploadListener(this);
		}
		return uploadTask;
	}

	/**
	 * An unknown workId or a map not yet created leaves everything unchanged.
	 */
	public final void removeWork(String workId) {
		if (worksMap != null && worksMap.containsKey(workId))
			worksMap.remove(workId);
	}

	/**
	 * 通知页面导航回调
	 */
	void notifyNavigate(String param) {
		// actManager is assigned only in initData after the ActivityInfo check, so calls before
		// that do nothing.
		if (actManager != null) {
			actManager.dealWithJSCallback("navigate", 4, param);
		}
	}

	/**
	 * 分享邀请码，未绑定手机号时先提示绑定
	 */
	private void showInviteShare(String title, String summary, String imageUrl, String url) {
		// A user who is not logged in gets no dialog; a user without a phone number is sent to the
		// bind-phone prompt first, and BindPhoneDialogListener handles the choice.
		if (UserManager.getInstance().isLogin()) {
			if (StringUtils.isEmpty(UserManager.getInstance().getCurUser().getPhone())) {
				DialogUtils.showDialog("温馨提示", "检测到你还未绑定手机号，便于奖品的发放，请先绑定您的手机号。",
						new String[] { "取消", "绑定手机号" }, new BindPhoneDialogListener(this), true, true, null);
			} else {
				showShareDialog(title, summary, imageUrl, url, "分享邀请码给好友，赢取好礼");
			}
		}
	}

	/**
	 * 分享给好友，没有图片时使用应用图标
	 */
	void showMapShare(Map map, Object image) {
		if (shareDialog == null)
			shareDialog = new ShareDialog(this);
		// A null image is replaced by the app icon bitmap, so the dialog always has a picture.
		Object shareImage = image == null ? BitmapFactory.decodeResource(getResources(), R.drawable.icon) : image;
		shareDialog.showShortShare(map, shareImage, "分享给好友", 3);
	}

	private void showActivityShare(String title, String summary, String imageUrl, String url) {
		showShareDialog(title, summary, imageUrl, url, null);
	}

	private void showShareDialog(String title, String summary, String imageUrl, String url, String content) {
		if(shareDialog==null)
			shareDialog = new ShareDialog(this);
		// Anything that is not an http or https URL, such as the empty string that the bridge
		// stores for a missing image, is replaced by the app icon bitmap.
		Object dataOfShareContent = imageUrl;
		if(!URLUtil.isNetworkUrl(imageUrl)) {
			dataOfShareContent = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		}
		shareDialog.showSimpleShare(title, url, dataOfShareContent, summary, content);
	}
	
	/**
	 * Empty urls and a finishing screen are ignored; http and https URLs get user info and the
	 * common parameters appended, while javascript: calls such as "javascript:goback()" go through
	 * unchanged.
	 */
	public final void loadUrl(String url) {
		if (StringUtils.isEmpty(url))
			return;
		if (isFinishing())
			return;
		if (URLUtil.isNetworkUrl(url))
			url = ViewUtils.appendCommonParams(UserManager.getInstance().appendLinkWithUserInfo(url));
		LogUtils.info(TAG, "load url:" + url);
		webView.loadUrl(url);
	}

	static public class InJavaScriptLocalObj implements NotConfuseInter {
		final ActDetailActivity activity;

		public InJavaScriptLocalObj(ActDetailActivity activity) {
			this.activity = activity;
		}

		/**
		 * js调用本地加密，原文前加固定前缀后加密
		 */
		@JavascriptInterface
		public String encrypt(String rawStr) {
			// Runs directly on the bridge thread and returns the result to the calling script at
			// once.
			return ViewUtils.encrypt("party" + rawStr);
		}

		/**
		 * 显示对话框
		 */
		@JavascriptInterface
		public void showWaitDialog(final String text) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					activity.showMessageDialog(text, true, null);
				}
			});
		}

		/**
		 * 隐藏对话框
		 */
		@JavascriptInterface
		public void dismissDialog() {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					activity.dismissDialog();
				}
			});
		}

		/**
		 * 分享活动
		 */
		@JavascriptInterface
		public void shareMiguCarnival() {
			Analytics.onEvent("MGJNH002");
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Posted to the UI thread because the manager may open dialogs or screens.
					activity.actManager.onSubscribe();
				}
			});
		}

		/**
		 * 分享邀请码
		 */
		@JavascriptInterface
		public void shareInviteCode(final String title, final String url, final String imageUrl, final String summary) {
			Analytics.onEvent("YQYL001");
			// Each argument is URL-decoded as UTF-8, for example "Hello%20World" becomes "Hello
			// World"; null or empty arguments become "". The values go into the activity fields
			// before the share is posted, so onResume can reuse them later.
			try {
				activity.inviteTitle = StringUtils.isNotEmpty(title) ? URLDecoder.decode(title, "utf-8") : "";
				activity.inviteUrl = StringUtils.isNotEmpty(url) ? URLDecoder.decode(url, "utf-8") : "";
				activity.inviteImageUrl = StringUtils.isNotEmpty(imageUrl) ? URLDecoder.decode(imageUrl, "utf-8") : "";
				activity.inviteSummary = StringUtils.isNotEmpty(summary) ? URLDecoder.decode(summary, "utf-8") : "";
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						activity.showInviteShare(activity.inviteTitle, activity.inviteSummary, activity.inviteImageUrl, activity.inviteUrl);
					}
				});
			} catch (UnsupportedEncodingException e) {
				LogUtils.error(TAG, LogUtils.getStackTrace(e));
			}

		}

		/**
		 * 分享活动
		 */
		@JavascriptInterface
		public void shareActivity(final String title, final String url, final String imageUrl, final String summary) {
			// Decodes the same way as shareInviteCode but opens a plain share with no content text
			// and no login or phone check.
			try {
				activity.inviteTitle = StringUtils.isNotEmpty(title) ? URLDecoder.decode(title, "utf-8") : "";
				activity.inviteUrl = StringUtils.isNotEmpty(url) ? URLDecoder.decode(url, "utf-8") : "";
				activity.inviteImageUrl = StringUtils.isNotEmpty(imageUrl) ? URLDecoder.decode(imageUrl, "utf-8") : "";
				activity.inviteSummary = StringUtils.isNotEmpty(summary) ? URLDecoder.decode(summary, "utf-8") : "";
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						activity.showActivityShare(activity.inviteTitle, activity.inviteSummary, activity.inviteImageUrl, activity.inviteUrl);
					}
				});
			} catch (UnsupportedEncodingException e) {
				LogUtils.error(TAG, LogUtils.getStackTrace(e));
			}

		}
		/**
		 * 报名抢麦
		 */
		@JavascriptInterface
		public void toSing(int prizeNum) {
			Analytics.onEvent("MGJNH001");
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// checkJoinAct is evaluated first; chooseAudio runs only if it passes, and
					// GrabMicActivity opens only when chooseAudio returns false.
					if (activity.actManager.checkJoinAct()&&!activity.actManager.chooseAudio()) {
						Intent intent = new Intent(activity, GrabMicActivity.class);
						activity.startActivity(intent);
					}
				}
			});

		}

		@JavascriptInterface
		public void toLogin(final boolean pendingLogin) {
			System.out.println("toLogin:" + pendingLogin);
			Analytics.onEvent("MGJNH003");
			// The flag is set on the bridge thread before login starts, so onResume after the
			// login screen sees it.
			activity.pendingLogin = pendingLogin;
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					activity.actManager.onClickLogin();
				}
			});
		}

		@JavascriptInterface
		public void back2main() {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Closes this screen, then opens the home screen at tab 0.
					activity.finish();
					com.iflytek.ichang.activity.main.HomeActivity.startAtTab(activity, 0);
				}
			});
		}
	}

	private WebChromeClient chromeClient = new WebChromeClient() {

	};

	/**
	 * Set by toLogin and read and cleared in onResume and in the login branch of onActivityResult.
	 */
	public boolean pendingLogin = false;
	public boolean pendingShare = false;

	private WebViewClient webViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// An http or https link to a different host is handed to an external viewer through
			// ACTION_VIEW, with failures only logged; same-host links and other schemes load here
			// through loadUrl, which adds the common parameters. Returning true in both cases
			// stops the WebView from loading the URL itself.
			if (URLUtil.isNetworkUrl(url) && !isActivityHost(url)) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
					LogUtils.error(TAG, LogUtils.getStackTrace(e));
				}
				return true;
			}
			loadUrl(url);
			return true;
		}

	};

	private boolean isActivityHost(String url) {
		// Hosts are compared without regard to case, so "Example.com" matches "example.com"; with
		// no campaign URL, or a URL without a host, the link counts as external.
		if (activityInfo == null || activityInfo.htmlUrl == null)
			return false;
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(activityInfo.htmlUrl).getHost());
	}

	public final void showToast(final String text) {
		// These helpers post to the UI thread, so callers such as the manager may use them from
		// any thread.
		runOnUiThread(new ActDetailToast(this, text));
	}

	public final void showMessage(String msg) {
		runOnUiThread(new ShowMessageTask(this, msg));
	}

	public final void refreshPage() {
		runOnUiThread(new RefreshPageTask(this));
	}

	public final ActivityInfo getActInfo() {
		return this.activityInfo;
	}
}
