/*
 * Shows a profile in one of two modes. With no "user" extra it edits the current user; with one it
 * shows another user read-only, adding a report row and block and special-follow switches. In edit
 * mode each field is held in a local copy plus a *Changed flag. Child screens (crop, city picker,
 * text editor) report back through onActivityResult. The back key, back button and save button all
 * pass through checkUnsavedChanges, which either prompts or calls saveUser. saveUser sends only
 * the fields whose flags are set. onDestroy broadcasts any change to block or special-follow state
 * made on this screen.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.BigPhotoActivity;
import com.iflytek.ichang.activity.ReportListActivity;
import com.iflytek.ichang.activity.ReportTargetType;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.activity.TitleWebActivity;
import com.iflytek.ichang.activity.main.SelectCityActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.domain.controller.DynamicController;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.fragment.SelectableUser;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ichang.utils.PhotoUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.Switch;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 个人信息
 */
public class PersonInfoEditActivity extends TitleBaseActivity implements View.OnClickListener {
	/**
	 * Taken from the "user" extra, or the current user when that is absent; a null here at
	 * initViews decides self mode.
	 */
	User user;
	private View avatarContainer;

	ImageView avatarImage;
	private TextView nicknameText;
	private TextView miguIdText;
	private ImageView levelImage;
	private TextView levelNameText;
	private ImageView levelIconView;

	TextView genderText, birthdayText, ageText, constellationText;
	private TextView cityText, signatureText;
	private TextView vipText;
	private TextView genderLabel, cityLabel, nicknameLabel, signatureLabel, vipLabel;

	/**
	 * 昵称前面会有两个icon
	 */
	private ImageView logoImage;
	private ImageView secondLogoImage;

	/**
	 * Working copies of the edited fields; the *Changed flags compare them against user's stored
	 * values.
	 */
	String gender, avatarUrl, newAvatarUrl, birthday, age;
	private String nickname, city, signature, originalCity, avatarPath, constellation;

	/**
	 * Set only when the follow section is shown, so onDestroy skips the follow broadcast for every
	 * other case.
	 */
	private String originalSpecialFollowStatus;
	private boolean originalBlocked = false;
	boolean avatarChanged, genderChanged, birthdayChanged;
	private boolean cityChanged, signatureChanged;
	/**
	 * cityRestored is true while the city equals the auto-located address, which lets the back
	 * path save without a prompt.
	 */
	private boolean nicknameChanged, cityRestored = false;
	private boolean isSelf;
	Handler uiHandler;


	private View nicknameRow, genderRow, birthdayRow, ageRow, constellationRow, cityRow, signatureRow, reportRow, levelRow, followSection;
	Switch specialFollowSwitch, blockSwitch;

	/**
	 * Not logged in: opens login and sends nothing. Otherwise it posts the viewer's id and the
	 * target uid as a one-element array.
	 */
	void changeBlacklist(boolean add) {
		if (!UserManager.getInstance().isLogin()) {
			UserManager.getInstance().login();
		} else {
			showMessageDialog("请求中...", true, null);
			ApiRequest request = new ApiRequest(add ? ApiUrls.addBlacklistApi : ApiUrls.delBlacklistApi);
			request.addParam("uid", UserManager.getMyUserInfo().getId());
			request.addParam("fids", new int[] { user.getUid() });
			ApiClient.send(context, request, new BlacklistCallback(this, add));
		}
	}

	/**
	 * Same login gate as changeBlacklist, but the target goes as a single "fid" value.
	 */
	void changeSpecialFollow(boolean add) {
		if (!UserManager.getInstance().isLogin()) {
			UserManager.getInstance().login();
		} else {
			showMessageDialog("请求中...", true, null);
			ApiRequest request = new ApiRequest(add ? ApiUrls.specialFollowUserApi : ApiUrls.specialFollowUserRemoveApi);
			request.addParam("uid", UserManager.getMyUserInfo().getId());
			request.addParam("fid", user.getUid());
			ApiClient.send(context, request, new SpecialFollowCallback(this, add));
		}
	}

	public static void launchForUser(Activity from, User user) {
		Bundle data = new Bundle();
		data.putSerializable("user", user);
		// Passing a user always puts the screen in read-only mode, even for the viewer's own User
		// object.
		ActivityStack.getInstance().startActivityAndFinish(from, PersonInfoEditActivity.class, false, data, new int[] { Intent.FLAG_ACTIVITY_SINGLE_TOP });
	}

	public static void launchSelfForResult(Activity from) {
		// No extras, so initViews falls back to the current user and self mode; 0x1234 is the
		// request code.
		ActivityStack.getInstance().startActivityForResult(from, PersonInfoEditActivity.class, null, 0x1234, new int[] { Intent.FLAG_ACTIVITY_SINGLE_TOP });
	}

	@Override
	protected final int getLayoutResId() {
		return 2130903128;
	}

	@Override
	protected final void initViews() {
		genderRow = findViewById(R.id.row_gender);
		birthdayRow = findViewById(R.id.row_birthday);
		ageRow = findViewById(R.id.row_age);
		constellationRow = findViewById(R.id.row_constellation);
		cityRow = findViewById(R.id.row_city);
		signatureRow = findViewById(R.id.row_signature);
		genderText = (TextView) findViewById(R.id.text_gender);
		birthdayText = (TextView) findViewById(R.id.text_birthday);
		ageText = (TextView) findViewById(R.id.text_age);
		constellationText = (TextView) findViewById(R.id.text_constellation);
		cityText = (TextView) findViewById(R.id.text_city);
		signatureText = (TextView) findViewById(R.id.text_signature);
		levelIconView = (ImageView) findViewById(R.id.yearly_vip);
		vipLabel = (TextView) findViewById(R.id.label_vip);
		genderLabel = (TextView) findViewById(R.id.label_gender);
		cityLabel = (TextView) findViewById(R.id.label_city);
		nicknameLabel = (TextView) findViewById(R.id.label_nickname);
		vipText = (TextView) findViewById(R.id.text_vip);
		signatureLabel = (TextView) findViewById(R.id.label_signature);
		reportRow = findViewById(R.id.report_row);
		followSection = findViewById(R.id.follow_section);
		specialFollowSwitch = (Switch) findViewById(R.id.set_special_follow);
		blockSwitch = (Switch) findViewById(R.id.set_block);
		// Extras are null in self mode, so user stays null there.
		Bundle data = getIntent().getExtras();
		if (data != null) {
			user = (User) data.getSerializable("user");
		}

		setRightButtonMargin(10);
		if (user == null) {
			rightButton.setText("保存");
			user = UserManager.getInstance().getCurUser();
			isSelf = true;
			setTitleText("我的资料");
		} else {

			isSelf = false;
			setTitleText("个人资料");
		}

		if (isSelf) {
			// A ViewStub can be inflated only once, so initViews must run only once per instance.
			View selfContent = ((ViewStub) findViewByIdTyped(R.id.viewStub_mineInfo)).inflate();
			avatarContainer = selfContent.findViewById(R.id.avatar_icon);
			avatarImage = (ImageView) selfContent.findViewById(R.id.user_icon);
			nicknameRow = selfContent.findViewById(R.id.row_nickname);
			nicknameText = (TextView) selfContent.findViewById(R.id.text_nickname);
			miguIdText = (TextView) selfContent.findViewById(R.id.migu_id);
			levelImage = (ImageView) selfContent.findViewById(R.id.impress_level);
			levelNameText = (TextView) selfContent.findViewById(R.id.impress_level_text);

			followSection.setVisibility(View.GONE);
		} else {

			View otherContent = ((ViewStub) findViewByIdTyped(R.id.viewStub_otherpersonInfo)).inflate();

			avatarImage = (ImageView) otherContent.findViewById(R.id.user_icon);
			levelImage = (ImageView) otherContent.findViewById(R.id.impress_level);
			levelNameText = (TextView) otherContent.findViewById(R.id.impress_level_text);
			nicknameText = (TextView) otherContent.findViewById(R.id.text_nickname);
			secondLogoImage = (ImageView) otherContent.findViewById(R.id.children_logo);
			logoImage = (ImageView) otherContent.findViewById(R.id.logolinear);
			miguIdText = (TextView) otherContent.findViewById(R.id.migu_id);
			reportRow.setVisibility(View.VISIBLE);
			// The follow section is hidden for a migu user (per isMiguUser), for a null
			// friendStatus, and for "right" or "none". It is shown only when logged in; otherwise
			// it keeps its layout visibility.
			if (UserManager.isMiguUser(user.uid) || user.friendStatus == null || "right".equals(user.friendStatus) || "none".equals(user.friendStatus)) {
				followSection.setVisibility(View.GONE);
			} else if (UserManager.getInstance().isLogin()) {

				followSection.setVisibility(View.VISIBLE);
				// Snapshots taken here are what onDestroy compares against.
				originalBlocked = user.isBlack;
				originalSpecialFollowStatus = user.specialFollowStatus;
				blockSwitch.setChecked(user.isBlack);
				// The special-follow switch is on for "left" or "both".
				if ("left".equals(user.specialFollowStatus) || "both".equals(user.specialFollowStatus)) {
					specialFollowSwitch.setChecked(true);
				} else {
					specialFollowSwitch.setChecked(false);
				}
			}
		}
		levelRow = findViewById(R.id.level_row);
	}

	@Override
	protected final void initData() {
		// Self mode with no current user ends here before any field is read.
		if (user == null) {
			finish();
			return;
		}
		avatarUrl = user.getPosterSmall();
		
		age = String.valueOf(user.getAge());
		birthday = user.getBirthday();
		city = user.getCity();
		originalCity = null;
		cityRestored = false;
		// When the own city is empty, the located city is filled in and marked both changed and
		// restored, so leaving by back saves it without asking.
		if (StringUtils.isEmpty(city) && isSelf) {
			city = UserAddress.getMyAddress().city;
			cityChanged = true;
			originalCity = UserAddress.getMyAddress().city;
			cityRestored = true;
		}
		gender = user.getGender();
		nickname = user.getNickname();
		signature = user.getSignature();
		constellation = ViewUtils.getConstellation(birthday);

		// displayOptions turns off memory and disk caching, so the avatar is fetched on every
		// display.
		ImageLoader.getInstance().displayImage(avatarUrl, avatarImage, displayOptions);

		ageText.setText(ViewUtils.getAge(birthday));
		birthdayText.setText(birthday);
		cityText.setText(city);
		ViewUtils.showGender(gender, genderText);
		signatureText.setText(signature);
		constellationText.setText(constellation);
		ViewUtils.showLevel(levelImage, user.level);
		levelNameText.setText(user.levelName);
		nicknameText.setText(user.getNickname());
		if (isSelf) {

			miguIdText.setText(user.miguId);
			signatureRow.setVisibility(View.VISIBLE);
			nicknameRow.setVisibility(View.VISIBLE);
		} else {
			miguIdText.setText("咪咕号:" + user.miguId);
			TextView nickNameToAssign = nicknameText;
			String logos = user.logos;
			ImageView imageView1ToAssign = logoImage;
			ImageView imageView2ToAssign = secondLogoImage;
			String gender = user.getGender();
			ViewUtils.showLogos(imageView1ToAssign, imageView2ToAssign, gender, logos);
			// Other users' rows get no click listeners, and their compound drawables are cleared
			// here.
			ageText.setCompoundDrawables(null, null, null, null);

			birthdayText.setCompoundDrawables(null, null, null, null);

			cityText.setCompoundDrawables(null, null, null, null);

			genderText.setCompoundDrawables(null, null, null, null);
		}
		uiHandler = new Handler(getMainLooper());
	}

	@Override
	protected final void initListeners() {
		// avatarContainer exists only in the self layout.
		if(avatarContainer!=null){
			avatarContainer.setOnClickListener(this);
		}
		avatarImage.setOnClickListener(this);
		levelRow.setOnClickListener(this);

		if (isSelf) {
			birthdayRow.setOnClickListener(this);
			cityRow.setOnClickListener(this);
			genderRow.setOnClickListener(this);
			nicknameRow.setOnClickListener(this);
			signatureRow.setOnClickListener(this);
			backButton.setOnClickListener(this);
			rightButton.setOnClickListener(this);
		} else {
			reportRow.setOnClickListener(this);
			// The switches get listeners only in the other-user mode, after initViews has set
			// their checked state, which avoids firing during setup.
			blockSwitch.setOnCheckedChangeListener(new PersonInfoNicknameToggleListener(this));
			specialFollowSwitch.setOnCheckedChangeListener(new PersonInfoFollowToggleListener(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK is ignored but still passed to super.
		if (resultCode == Activity.RESULT_OK) {
			// The avatar flow chains requests: 9527 (camera) or 9528 (gallery) leads to a crop,
			// and 9530 (the crop result) starts the upload.
			if (requestCode == 9527) {
				PhotoUtils.startCrop(this, PhotoUtils.cameraOutputUri, 0);
			} else if (requestCode == 9528) {
				PhotoUtils.startCrop(this, data, 0);
			} else if (requestCode == 9530) {
				avatarPath = PhotoUtils.getCropOutputPath(this);
				String avatarFilePath = avatarPath;
				showMessageDialog("头像上传中...", true, null);
				UserManager.getInstance().uploadAvatar(avatarFilePath, new PublishDynamicUploadListener(this));
			} else if (requestCode == 101) {
				city = data.getStringExtra("selected_city");
				cityText.setText(city);
				// originalCity is non-null only after the auto-fill in initData, so choosing that
				// city again sets cityRestored back to true.
				cityChanged = isDifferent(city, user.getCity());
				if (originalCity != null && originalCity.equals(city)) {
					cityRestored = true;
				} else
					cityRestored = false;
			} else if (requestCode == 0) {
				// Codes 0 and 1 come from PersonDescEditActivity, whose finish puts the text under
				// "newContent".
				nickname = data.getStringExtra("newContent");
				nicknameText.setText(nickname);
				nicknameChanged = isDifferent(nickname, user.getNickname());
			} else if (requestCode == 1) {
				signature = data.getStringExtra("newContent");
				signatureText.setText(signature);
				signatureChanged = isDifferent(signature, user.getSignature());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {

		if (avatarContainer == v || avatarImage == v) {
			if (!isSelf) {
				ArrayList<String> photos = new ArrayList<String>();
				photos.add(user.getPosterBig());
				BigPhotoActivity.start(context, photos);
			} else {
				DialogUtils.showResourceOptionsDialog(new int[] { 2131230913, 2131230914 }, new com.iflytek.ichang.activity.user.PersonInfoPhotoPickListener(this), null);
			}
		} else if (birthdayRow == v) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(1990, 0, 1);
			// An empty birthday becomes "1990-01-01" without setting birthdayChanged. For
			// "1985-07-15" the calendar gets year 1985, month 6 (zero-based) and day 15. A year
			// before 1940 is replaced by 1990, and a parse error resets to 1990-01-01. A string
			// not split into 3 parts leaves the calendar at 1990-01-01 while birthday keeps its
			// value.
			birthday = StringUtils.isEmpty(birthday) ? "1990-01-01" : birthday;
			String split[] = birthday.split("-");
			if (split.length == 3)
				try {
					int y = Integer.parseInt(split[0]) < 1940 ? 1990 : Integer.parseInt(split[0]);
					int m = Integer.parseInt(split[1]) - 1;
					int d = Integer.parseInt(split[2]);
					calendar.set(Calendar.YEAR, y);
					calendar.set(Calendar.MONTH, m);
					calendar.set(Calendar.DAY_OF_MONTH, d);
				} catch (Exception e) {
					birthday = "1990-01-01";
					calendar.set(1990, 0, 1);
				}
			new com.iflytek.ichang.views.dialog.BirthdayPickerDialog(this).setup().dateMode().setDate(calendar).limitRange().setOnDateSetListener(new BirthdayPickListener(this)).create().show();
		} else if (cityRow == v) {
			SelectCityActivity.startForResult(this, 101);
		} else if (genderRow == v) {
			DialogUtils.showStyledOptionsDialog(new String[] { "女", "男" }, "取消", new int[] { 2131296380, 2131296379, 2131296381 }, new int[] { 2130839216, 2130838630, 0 },
					new com.iflytek.ichang.activity.user.GenderPickListener(this), null);
		} else if (nicknameRow == v) {
			// Passes the pending nickname for editing and the stored nickname as showContent.
			PersonDescEditActivity.launchNicknameEditor(this, user.getId(), nickname, user.getNickname());
		} else if (signatureRow == v) {
			PersonDescEditActivity.launchSignatureEditor(this, user.getId(), signature);
		} else if (rightButton == v) {
			// The save button passes false, so any change is saved at once without a prompt.
			checkUnsavedChanges(false);
		} else if (backButton == v) {
			checkUnsavedChanges(true);
		} else if (reportRow == v) {
			ReportListActivity.start(context,"" + user.getUid(),ReportTargetType.user);

		} else if (levelRow == v) {
			TitleWebActivity.open(this, ApiUrls.baseUrl + "/userLevel/" + user.getId(), "", false);
		}
	}

	/**
	 * Both the null handling and the equality rule come from StringUtils.isEqual.
	 */
	static boolean isDifferent(String a, String b) {
		return !StringUtils.isEqual(a, b);
	}

	private void checkUnsavedChanges(boolean onlyNotSaveOption) {
		if (avatarChanged || nicknameChanged || genderChanged || birthdayChanged || cityChanged || signatureChanged) {
			// 只有城市改为自动定位的城市时不弹出提示，直接保存
			if (onlyNotSaveOption && (!cityChanged || avatarChanged || nicknameChanged || genderChanged || birthdayChanged || signatureChanged || cityRestored != true)) {
				com.iflytek.ichang.views.dialog.DialogUtils.show("未保存提示", "你的资料已更新，是否保存？", new String[] { "不保存", "保存" }, new com.iflytek.ichang.activity.user.PersonInfoExitDialogCallback(this, onlyNotSaveOption), false,
						true, null);
			} else {
				saveUser(onlyNotSaveOption);
			}
		} else
			finish();
	}

	void saveUser(boolean saveNotExit) {
		// Unchanged fields go as null, and age as 0, so only edited values reach editUser; age is
		// sent only when the birthday changed.
		UserManager.getInstance().editUser(nicknameChanged ? nickname : null, avatarChanged ? avatarUrl : null, genderChanged ? gender : null, birthdayChanged ? birthday : null,
				birthdayChanged ? ViewUtils.toInt(age) : 0, cityChanged ? city : null, signatureChanged ? signature : null, new com.iflytek.ichang.activity.user.PersonInfoSaveCallback(this, saveNotExit));
		showMessageDialog(null, true, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			checkUnsavedChanges(true);
			// Returning true consumes the back key, so leaving always goes through
			// checkUnsavedChanges.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected synchronized void onDestroy() {
		// isBlack is compared with the value captured at launch; originalBlocked defaults to false
		// when no snapshot was taken.
		if (user != null && originalBlocked != user.isBlack)
			DynamicController.notifyFilterListChanged();
		// A non-null originalSpecialFollowStatus implies the follow section was shown, so user is
		// non-null here.
		if (originalSpecialFollowStatus != null && !originalSpecialFollowStatus.equals(user.specialFollowStatus)) {

			if ("left".equals(user.specialFollowStatus) || "both".equals(user.specialFollowStatus)) {
				// The event carries 1 when the status is now "left" or "both", and 0 otherwise.
				de.greenrobot.event.EventBus.getDefault().post(new SelectableUser(user, 1));
			} else
			{
				de.greenrobot.event.EventBus.getDefault().post(new SelectableUser(user, 0));
			}
			DynamicController.notifyFilterListChanged(DynamicController.FilterType.special);
		}
		super.onDestroy();
	}

	/**
	 * One static options object is shared by every instance. The same placeholder drawable is used
	 * for loading, empty URI and failure. RGB_565 stores two bytes per pixel instead of four.
	 */
	static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(2130837526).showImageForEmptyUri(2130837526)
			.showImageOnFail(2130837526).cacheInMemory(false).cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

}
