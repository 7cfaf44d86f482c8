/*
 * Screen where a recorded work is edited and queued for upload. The Works and mode arrive as
 * intent extras, which are read when the layout id is requested. initData then fills in the cover,
 * description, location and sharing views from the work and from caches. Small helper classes in
 * this package keep a reference to the activity and read or write its package-private fields. The
 * publish button leads through a network check to publish, which writes the form into the works,
 * saves it, and starts or resumes its upload.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.activity.studio.SelectSongActivity;
import com.iflytek.ichang.adapter.InvitedUserAdapter;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.RecordOtherActivityInfo;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.WorkPublishCacheInfo;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.fragment.SelectSongFragment;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.utils.CacheManager;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.LoginUtils;
import com.iflytek.ichang.utils.PhotoUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.SelectionEditText;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ichang.views.dialog.WorksTipDialog;
import com.iflytek.share.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublishWorksActivity extends TitleBaseActivity {

	private Song chorusSong;
	private BaseUserInfo chorusAuthor;

	Works works;
	/**
	 * Mode flags from the MODE extra; the value stays at 32768 when that extra is absent. isChorus
	 * and getShareText need it to be non-negative and to pass SelectSongActivity.sMode(mode, 128).
	 */
	int mode = 32768;

	/**
	 * Topics parsed from the description by publish and stored on the work as JSON.
	 */
	ArrayList<String> tags;

	/**
	 * Description taken at publish time; it is replaced by the share text when empty.
	 */
	String description = null;

	/**
	 * Becomes snsSettings 1 or 0 on the work and on a new upload task.
	 */
	boolean snsShare = false;

	/**
	 * Invitees for a chorus. A request code 5 result replaces its contents in place, and
	 * PublishCheckCallback caches it before a chorus publish.
	 */
	List<User> invitedUsers;

	private InvitedUserAdapter userAdapter;

	private GridView userGrid;

	private View coverContainer;

	private ImageView coverImage;
	SelectionEditText descriptionEdit;
	/**
	 * selectionStart and selectionEnd are the cursor range that DescriptionTextWatcher moves while
	 * trimming.
	 */
	int selectionStart;
	int selectionEnd;
	/**
	 * Place name sent as works.gisTag; null publishes the work without one.
	 */
	String location;
	private TextView locationText;
	private View locationContainer;

	ViewGroup snsToggle; // 分享到sns

	private View inviteContainer;

	private View publishButton;

	TextView publishTip; // advice tip

	TextView sinaBindTip; // 未绑定微博
	View sinaBoundView; // 已绑定微博

	/**
	 * Last path or URI passed to the image loader. Request code 4 loads the user's poster only
	 * while this is empty.
	 */
	private String currentPosterPath;

	DisplayImageOptions imageOptions;

	ShareHelper shareHelper;

	/**
	 * A chorus start needs a work, a non-negative mode that passes sMode(mode, 128), and subIrc 1
	 * or 2. subIrc 0 under the same mode is the joining case that getShareText handles.
	 */
	static boolean isChorus(Works mWorks, int mMode) {
		return mWorks != null && mMode >= 0 && SelectSongActivity.sMode(mMode, 128) && (1 == mWorks.subIrc || 2 == mWorks.subIrc);
	}

	public PublishWorksActivity() {
		this.imageOptions = ViewUtils.createImageOptions(R.drawable.default_image, 400);
		this.tags = new ArrayList<String>();
		this.invitedUsers = new ArrayList<User>();
	}

	/**
	 * The work travels as a Serializable extra and is read back with getSerializable in
	 * getLayoutResId.
	 */
	public static void start(Context context, int mode, Works works) {
		Intent intent = new Intent(context, PublishWorksActivity.class);
		intent.putExtra("MODE", mode);
		intent.putExtra("WORK", works);
		context.startActivity(intent);
	}

	/**
	 * Starts clearing the work's upload resources in a background task and closes the screen
	 * without waiting for it.
	 */
	void discardWorks(Works works) {
		Analytics.onEvent("L0014");
		new ClearUploadResourcesTask(this).execute(new Works[] { works });
		finish();
	}

	// caches the invited friends of a chorus for this work
	void saveInviteCache(List inviteFriends) {
		// Only a list that StringUtils.isEmpty reports as non-empty is cached, keyed by the work's
		// id and saved by SavePublishCacheTask.
		if (!StringUtils.isEmpty(inviteFriends)) {
			WorkPublishCacheInfo info = new WorkPublishCacheInfo(this.works.workId);
			info.mChorusInviteFriends = inviteFriends;
			new SavePublishCacheTask(this, info).execute(new Void[0]);
		}
	}

	/**
	 * Writes the form into the works and saves it through WorksManager. It then resumes an
	 * existing upload for this workId or queues a new UploadTask, and finally opens subpage 2 of
	 * SelectSongFragment.
	 */
	void publish() {
		// Publishing is refused within 5000 ms of the last upload start. For example, a tap 3 s
		// after one shows the too-fast toast, and nothing is saved.
		if (System.currentTimeMillis() - UploadManager.getUploadStartTime() < 5000) {
			ToastUtils.show(R.string.too_fast);
			return;
		}

		this.description = this.descriptionEdit.getText().toString(); // 描述
		String sourceString = this.description;
		// Each #...# pair becomes a tag, kept untrimmed, and blank topics are dropped. For
		// example, "hi #a# x #b# #  #" yields [a, b], and text with a single '#' yields none.
		Pattern pattern = Pattern.compile("#([^#]*)#");
		Matcher matcher = pattern.matcher(sourceString);
		this.tags.clear();
		while (matcher.find()) {
			if (matcher.group(1).trim().length() != 0) {
				this.tags.add(matcher.group(1));
			}
		}

		// Tags come from the typed text only, before the fallback share text fills an empty
		// description.
		if (StringUtils.isEmpty(this.description)) {
			this.description = getShareText();
		}

		this.works.description = this.description;
		this.works.gisTag = this.location;
		this.works.tag = JSON.toJSON(this.tags).toString();
		if (this.snsShare) {
			this.works.snsSettings = 1;
		} else {
			this.works.snsSettings = 0;
		}

		// Activity info that has an actNo supplies programNo and actNo; otherwise programNo is
		// "song". The static cache is cleared either way, so it applies to one publish only.
		RecordOtherActivityInfo activityInfo = RecordOtherActivityInfo.activityInfo;
		if (activityInfo != null && StringUtils.isNotEmpty(activityInfo.actNo)) {
			this.works.programNo = activityInfo.programNo;
			this.works.actNo = activityInfo.actNo;
		} else {
			this.works.programNo = "song";
		}

		RecordOtherActivityInfo.clearCache();
		WorksManager.getInstance().updateWork(this.works);

		// A work that UploadManager already holds is restarted rather than added a second time.
		if (UploadManager.getInstance().containsUpload(this.works.workId)) {
			UploadManager.getInstance().startUpload(this, this.works.workId);
		} else {
			UploadTask task = new UploadTask();
			task.uploadId = this.works.workId;
			task.worksDir = this.works.localPath;
			task.worksName = this.works.workName;
			task.coverType = this.works.coverType;
			task.snsSettings = this.works.snsSettings;
			task.timeStamp = ViewUtils.getTimeStamp();
			UploadManager.getInstance().addUpload(this, task);
		}
		SelectSongFragment.startWithSubpage(this, 2);
	}

	@Override
	protected final int getLayoutResId() {
		// Without a WORK extra, works stays null, which initData and onWindowFocusChanged handle
		// by finishing the screen.
		if (getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			if (extras.containsKey("WORK")) {
				this.works = (Works)extras.getSerializable("WORK");
			}
			if (extras.containsKey("MODE")) {
				this.mode = extras.getInt("MODE");
			}
		}
		return R.layout.activity_publish;
	}

	@Override
	protected final void initViews() {
		coverContainer = findViewById(R.id.store_publish_cover_container);
		coverImage = (ImageView)findViewById(R.id.store_publish_cover_image);

		descriptionEdit = (SelectionEditText)findViewById(R.id.store_publish_description_edit);

		locationContainer = findViewById(R.id.store_publish_location_container);
		locationText = (TextView)findViewById(R.id.store_publish_location);

		snsToggle = (ViewGroup)findViewById(R.id.store_publish_sns_toggle);

		publishButton = findViewById(R.id.store_publish_saved_publish);

		inviteContainer = findViewById(R.id.store_publish_invite_container);
		userGrid = (GridView)findViewById(R.id.store_publish_user_grid);

		sinaBindTip = (TextView)findViewById(R.id.store_publish_sns_sina_bind_tip);
		sinaBoundView = findViewById(R.id.store_publish_sns_sina_bound);
		publishTip = (TextView)findViewById(R.id.store_publish_tip);
	}

	@Override
	public void onBackPressed() {
		Analytics.onEvent("JRHC_007");
		if (works.coverType == 128) {
			DialogUtils.show("确认要放弃制作MV", "你已用金币兑换了1次制作MV的机会，返回则表示你放弃本次制作MV的机会哦~", new String[] {"放弃制作", "继续制作"}, new AbandonMvDialogListener(this), true, true, null);
		} else {
			DialogUtils.show(null, "作品还未发布，确定要退出？", new String[] {"退出", "取消"}, new ExitConfirmListener(this), true, true, null);
		}
	}

	@Override
	protected final void initData() {
		// Without a work the screen shows a toast and closes at once.
		if (this.works == null) {
			ToastUtils.show("待上传作品不存在！");
			finish();
			return;
		}

		// Non-chorus works hide the invite section and get a title based on coverType; a chorus
		// shows the invite section.
		if (!isChorus(works, mode)) { // 单独处理合唱
			if (works.coverType == 128) {
				setTitleText("发行MV");
				publishTip.setText(R.string.publish_tip_mv);
			} else {
				setTitleText("发行单曲");
				publishTip.setText(R.string.publish_tip_audio);
			}
			findViewById(R.id.store_publish_invite_title).setVisibility(View.GONE);
			findViewById(R.id.store_publish_invite_line).setVisibility(View.GONE);
			inviteContainer.setVisibility(View.GONE);
		} else {
			setTitleText("发起合唱");
			findViewById(R.id.store_publish_invite_title).setVisibility(View.VISIBLE);
			findViewById(R.id.store_publish_invite_line).setVisibility(View.VISIBLE);
			inviteContainer.setVisibility(View.VISIBLE);
			publishTip.setText(R.string.publish_tip_audio);
		}

		// Cover priority: the background image first, then the first sorted photo, then the
		// default poster.
		File[] fs = this.works.getSortImageFiles();
		if (this.works.hasBackgroudImage()) {
			loadPoster(works.getCoverImagePath());
		} else if (fs != null && fs.length > 0) {
			loadPoster(fs[0].getAbsolutePath());
		} else {
			loadPoster(this.works.getDefaultPoster());
		}

		// The hint is the same text that publish falls back to when the field is left empty.
		descriptionEdit.setHint(getShareText());
		RecordOtherActivityInfo activityInfo = RecordOtherActivityInfo.activityInfo;
		// A type-1 activity prefills its message wrapped in '#', so it becomes a tag when
		// published. The cache is cleared so this happens once, unless it carries an actNo that
		// publish still has to send.
		if (activityInfo != null && activityInfo.type == 1) {
			if (StringUtils.isNotEmpty(activityInfo.msg)) {
				descriptionEdit.setText("#" + activityInfo.msg + "#");
			}
			if (StringUtils.isEmpty(activityInfo.actNo)) {
				RecordOtherActivityInfo.clearCache();
			}
		}

		description = descriptionEdit.getText().toString();
		// A non-null works.description takes the place of any prefilled topic.
		if (works.description != null) {
			description = works.description;
		}
		if (description != null) {
			descriptionEdit.replaceText(description);
		}

		// Location takes the second-to-last space-separated part of the cached address. For
		// example, "A B C" gives "B", and a one-part address gives itself. Without a cached
		// address, the work's gisTag is used.
		UserAddress useraddress = (UserAddress)CacheManager.getInstance().get("useraddress");
		if (useraddress != null && useraddress.address != null) {
			String[] split = useraddress.address.split(" ");
			if (split != null && split.length >= 2) {
				this.location = split[split.length - 2];
			} else if (split != null && split.length > 0) {
				this.location = split[split.length - 1];
			} else {
				this.location = useraddress.address;
			}
		}
		if (this.location == null) {
			this.location = this.works.gisTag;
		}

		showLocation(this.location);

		// sns shares
		snsToggle.setSelected(false);
		// The bound and unbound SINA views follow whether sharing to that platform is already
		// authorized.
		if (ShareHelper.isAuthorized(this, SHARE_MEDIA.SINA)) {
			sinaBindTip.setVisibility(View.GONE);
			sinaBoundView.setVisibility(View.VISIBLE);
		} else {
			sinaBindTip.setVisibility(View.VISIBLE);
			sinaBoundView.setVisibility(View.GONE);
		}

		userAdapter = new InvitedUserAdapter(getApplicationContext(), invitedUsers, 0);
		userGrid.setAdapter(userAdapter);

		// The tip dialog shows while the PUBLISH_WORKS_TIP preference is true, which is its
		// default. Its dismissal is handled by TipDialogDismissListener.
		if (PreferenceUtils.getInstance().getBoolean("PUBLISH_WORKS_TIP", true)) {
			WorksTipDialog mWorksTipDialog = new WorksTipDialog(this);
			Dialog mTipDialog = mWorksTipDialog.create();
			mTipDialog.setOnDismissListener(new TipDialogDismissListener(this));
			mTipDialog.show();
		}
	}

	public final void showPhotoPicker() {
		// Offers camera or gallery as the cover source; CoverSourceSelectListener handles the
		// choice.
		com.iflytek.ichang.utils.DialogUtils.showResourceOptionsDialog(new int[] {R.string.publish_cover_choose_by_camera, R.string.publish_cover_choose_by_gallery}, new CoverSourceSelectListener(this), null);
	}

	@Override
	protected final void initListeners() {
		backButton.setOnClickListener(new BackClickListener(this));

		coverContainer.setOnClickListener(new CoverClickListener(this));

		locationContainer.setOnClickListener(new LocationClickListener(this));
		locationText.setOnClickListener(new LocationTextClickListener(this));
		snsToggle.setOnClickListener(new SnsToggleClickListener(this));

		publishButton.setOnClickListener(new PublishClickListener(this));

		descriptionEdit.setOnClickListener(new EditTextClickListener(this));

		inviteContainer.setOnClickListener(new InviteFriendsClickListener(this));

		// The watcher is set as the edit's external watcher so DescriptionTextWatcher can detach
		// and attach it again while trimming.
		descriptionEdit.setExternalWatcher(descriptionWatcher);
	}

	/**
	 * Built together with the activity and removed from the edit again in onDestroy.
	 */
	private TextWatcher descriptionWatcher = new DescriptionTextWatcher(this);

	/**
	 * Picks the default text. A chorus start names the work. A chorus join (subIrc 0 under sMode
	 * 128) names the original author when that author is known and is not the current user.
	 * Otherwise the text depends on whether coverType is 128.
	 */
	final String getShareText() {
		String sharedText = null;
		if (isChorus(this.works, this.mode)) {
			sharedText = String.format("我发起了1首合唱歌曲《%s》，会唱的小伙伴跟我一起来合唱吧。", works.workName);
		} else {
			boolean irc = works != null && mode >= 0 && SelectSongActivity.sMode(mode, 128) && works.subIrc == 0;
			if (irc) {
				String songNo = this.works.resNo;
				// The song is looked up by resNo and its author by chorusUid, and both are kept in
				// fields once found so later calls skip the database.
				if (this.chorusAuthor == null) {
					if (this.chorusSong == null) {
						this.chorusSong = DatabaseUtils.dao.queryFirst(Song.class, "uuid = ?", new String[] { songNo });
					}
					LogUtils.debug("Chorus", "database record song : " + this.chorusSong);
					if (this.chorusSong != null) {
						this.chorusAuthor = DatabaseUtils.dao.findById(BaseUserInfo.class, Integer.valueOf(this.chorusSong.chorusUid));
						LogUtils.debug("Chorus", "database record chorus author : " + this.chorusAuthor);
					}
				}
				// Being logged out, joining one's own chorus, or having no known author all fall
				// back to the generic joined text.
				if (this.chorusAuthor != null && UserManager.getInstance().isLogin() && !UserManager.getInstance().getCurUser().getId().equals(this.chorusAuthor.uid)) {
					sharedText = String.format("我加入了%s的合唱，快来听听吧！", this.chorusAuthor.nickname);
				} else {
					sharedText = "我合唱了一首歌，快来听听吧！";
				}
			} else {
				if (works.coverType == 128) {
					sharedText = "我制作了一个MV，快来看看吧~";
				} else {
					sharedText = "我唱了一首歌，快来听听吧~";
				}
			}
		}
		return sharedText;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs only on the first focus. The tip is placed near the location row, animated in, and
		// hidden by HideTipRunnable after 3000 ms.
		if (hasFocus && firstFocus) {
			firstFocus = false;
			if (this.works == null) {
				ToastUtils.show("待上传作品不存在！");
				finish();
				return;
			}
			LoginUtils.placeTip(publishTip, locationContainer);
			publishTip.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_to_expand_orient);
			publishTip.startAnimation(animation);
			new Handler().postDelayed(new HideTipRunnable(this), 3000);
		}
	}

	private boolean firstFocus = true;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ShareHelper sees every result first. After that, only RESULT_OK results are handled,
		// chosen by request code.
		ShareHelper.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == 1) {
				String mLabel = data.getStringExtra("EXTRA_LABEL");
				// A false return from insertTopic is reported with the same 140-character toast
				// that the watcher uses.
				boolean success = descriptionEdit.insertTopic(mLabel);
				if (!success) {
					ToastUtils.show("作品描述不能超过140个字符");
				}
			} else if (requestCode == 2) {
				this.location = data.getStringExtra("EXTRA_SEAT_NAME");
				showLocation(location);
			} else if (requestCode == 0) {
				// Codes 0 and 3 both reload the work's cover path. loadPoster evicts cached copies
				// of it so the new file shows.
				loadPoster(works.getCoverImagePath());
			} else if (requestCode == 3) {
				loadPoster(works.getCoverImagePath());
			} else if (requestCode == 9527) {
				// Codes 9527 and 9528 crop the camera capture or the picked image, passing 360 for
				// coverType 128 and 640 otherwise.
				if (works.coverType == 128) {
					PhotoUtils.cropImage(this, PhotoUtils.capturedImage, 360);
				} else {
					PhotoUtils.cropImage(this, PhotoUtils.capturedImage, 640);
				}
			} else if (requestCode == 9528) {
				if (works.coverType == 128) {
					PhotoUtils.cropImage(this, data, 360);
				} else {
					PhotoUtils.cropImage(this, data, 640);
				}
			} else if (requestCode == 9530) {
				// Code 9530 copies the crop result to poster.jpeg in the work's photo directory
				// through CopyCropResultTask.
				String cropPath = PhotoUtils.getCropResultPath(this);
				String imgDirPath = works.getPhotoDir();
				String targetPath = imgDirPath + "poster.jpeg";
				if (StringUtils.isEmpty(cropPath) || StringUtils.isEmpty(targetPath)) {
					ToastUtils.show("复制裁剪结果失败!");
					return;
				}
				new CopyCropResultTask(this).execute(new String[] { cropPath, targetPath });
			} else if (requestCode == 4) {
				// Code 4 applies only while no poster has been shown: it loads the logged-in
				// user's middle poster URL without its query. For example, "a/p.jpg?x=1" becomes
				// "a/p.jpg".
				if (StringUtils.isEmpty(currentPosterPath)) {
					if (UserManager.getInstance().isLogin()) {
						String headPath = UserManager.getInstance().getCurUser().getPosterMiddle();
						if (StringUtils.isNotEmpty(headPath)) {
							int questionIndex = headPath.indexOf("?");
							if (-1 != questionIndex) {
								headPath = headPath.substring(0, headPath.indexOf("?"));
							}
							loadPoster(headPath);
						}
					}
				}
			} else if (requestCode == 5) {
				// Code 5 replaces the invitees with the returned users, or empties the list if
				// none came back, and then shows or hides the grid to match.
				List<User> users = null;
				if (data != null) {
					users = (List<User>)data.getSerializableExtra("users");
				}

				invitedUsers.clear();
				if (users != null && !users.isEmpty()) {
					invitedUsers.addAll(users);
				}
				userAdapter.notifyDataSetChanged();
				if (userAdapter.isEmpty()) {
					if (View.GONE != userGrid.getVisibility()) {
						userGrid.setVisibility(View.GONE);
					}
				} else if (userGrid.getVisibility() != View.VISIBLE) {
					userGrid.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	void loadPoster(String imagePath) {
		if (StringUtils.isNotEmpty(imagePath)) {
			if (imagePath.startsWith("/")) {
				imagePath = "file://" + imagePath;
				MemoryCacheUtils.removeFromCache(imagePath, ImageLoader.getInstance().getMemoryCache());
				DiskCacheUtils.removeFromCache(imagePath, ImageLoader.getInstance().getDiskCache());
			}

			ImageLoader.getInstance().displayImage(imagePath, coverImage, this.imageOptions);
			currentPosterPath = imagePath;
		} else {
			coverImage.setImageResource(R.drawable.default_image);
		}
	}

	// 位置开关：已显示则不带位置发布，否则取缓存地址或作品原有位置
	void toggleLocation() {
		// The selected state set by showLocation marks that a location is shown. Turning it on
		// uses the whole cached address, not the single part that initData picks.
		if (locationText.isSelected()) {
			location = null;
		} else {
			UserAddress address = (UserAddress)CacheManager.getInstance().get("useraddress");
			location = address != null && address.address != null ? address.address : works.gisTag;
		}
		showLocation(location);
	}

	void showLocation(String text) {
		// The selected state doubles as the on/off flag read by toggleLocation; empty text shows
		// the hint and clears the flag.
		if (StringUtils.isNotEmpty(text)) {
			locationText.setText(text);
			locationText.setSelected(true);
		} else {
			locationText.setText(R.string.publish_location_hint);
			locationText.setSelected(false);
		}
	}

	@Override
	protected synchronized void onDestroy() {
		// The watcher is removed before super so the edit stops calling back into this activity;
		// shareHelper is released only if it was set.
		if (descriptionEdit != null) {
			descriptionEdit.removeWatcher(descriptionWatcher);
		}
		super.onDestroy();
		if (this.shareHelper != null) {
			this.shareHelper.release();
		}
	}
}
