package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.f.share.ShareContent;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ichang.utils.PhotoUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Last step of signing up: nickname, gender and avatar. Step 257 completes the profile of an
 * account just registered (editUser); step 272 registers a third-party account (tregister) with
 * what the platform gave. The nickname is checked with the server first.
 */
public class CompleteRegisterActivity extends TitleBaseActivity implements View.OnClickListener {

    public static final int STEP_EDIT_PROFILE = 257;
    public static final int STEP_THIRD_PARTY = 272;
    static final String EXTRA_STEP = "step";
    static final String EXTRA_FROM_RECOMMEND = "fromRecommend";
    static final String EXTRA_THIRD_PARTY_USER = "tuser";

    ImageView posterImage;
    private EditText nicknameInput;
    private RadioButton maleButton;
    private Button submitButton;
    Handler handler;
    DisplayImageOptions displayOptions = ViewUtils.createDisplayOptions(R.drawable.personal_center_default_avatar_bg, 400);
    /** The uploaded avatar (or the platform's picture) sent as poster. */
    String posterUrl;
    int step;
    /** After signing up, the recommended users page opens. */
    boolean fromRecommend;
    ShareContent thirdPartyUser;

    /** Completes the profile of the account just registered. */
    public static void start(Activity activity, boolean fromRecommend) {
        Intent intent = new Intent(activity, CompleteRegisterActivity.class);
        intent.putExtra(EXTRA_STEP, STEP_EDIT_PROFILE);
        intent.putExtra(EXTRA_FROM_RECOMMEND, fromRecommend);
        activity.startActivity(intent);
    }

    /** Registers the third-party account a platform login did not know. */
    public static void startThirdParty(Activity activity, ShareContent user) {
        Intent intent = new Intent(activity, CompleteRegisterActivity.class);
        intent.putExtra(EXTRA_STEP, STEP_THIRD_PARTY);
        intent.putExtra(EXTRA_FROM_RECOMMEND, true);
        intent.putExtra(EXTRA_THIRD_PARTY_USER, user);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_complete_register;
    }

    @Override
    protected void initViews() {
        setTitleText("完善资料");
        posterImage = (ImageView) findViewById(R.id.register_poster);
        nicknameInput = (EditText) findViewById(R.id.register_nickname);
        maleButton = (RadioButton) findViewById(R.id.register_gender_male);
        submitButton = (Button) findViewById(R.id.register_submit);
    }

    @Override
    protected void initData() {
        handler = new Handler(Looper.getMainLooper());
        step = getIntent().getIntExtra(EXTRA_STEP, STEP_EDIT_PROFILE);
        fromRecommend = getIntent().getBooleanExtra(EXTRA_FROM_RECOMMEND, false);
        thirdPartyUser = (ShareContent) getIntent().getSerializableExtra(EXTRA_THIRD_PARTY_USER);
        maleButton.setChecked(true);
        if (thirdPartyUser != null) {
            nicknameInput.setText(thirdPartyUser.title);
            posterUrl = thirdPartyUser.imageUrl;
            ImageLoader.getInstance().displayImage(posterUrl, posterImage, displayOptions);
        }
    }

    @Override
    protected void initListeners() {
        posterImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == posterImage) {
            DialogUtils.showOptionsDialog(new String[] { "拍照", "从相册选择" }, "设置头像",
                    new CompleteRegisterItemClickListener(this), null);
        } else if (v == submitButton) {
            String nickname = getNickname();
            int length = ViewUtils.getTextLength(nickname);
            if (length < UserManager.MIN_NICKNAME || length > UserManager.MAX_NICKNAME) {
                ToastUtils.showToast("昵称长度须在3~20个字符之间");
                return;
            }
            showMessageDialog("提交中...", false, null);
            ApiRequest request = new ApiRequest("checkNickname");
            request.putString("nickname", nickname);
            HttpRequestManager.sendRequest(context, request, "checkNickname", new CompleteRegisterResultListener(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PhotoUtils.REQUEST_CAMERA) {
            PhotoUtils.cropImage(this, PhotoUtils.cameraUri, 640);
        } else if (requestCode == PhotoUtils.REQUEST_ALBUM) {
            PhotoUtils.cropImage(this, data, 640);
        } else if (requestCode == PhotoUtils.REQUEST_CROP) {
            showMessageDialog("头像上传中...", true, null);
            UserManager.getInstance().uploadAvatar(PhotoUtils.getCropPath(this), new UploadStatusListener(this));
        }
    }

    private String getNickname() {
        return nicknameInput.getText().toString().trim();
    }

    private String getGender() {
        return maleButton.isChecked() ? "male" : "female";
    }

    /** The nickname passed the check: save it with the gender and avatar on the new account. */
    final void submitNickname() {
        showMessageDialog("提交中...", false, null);
        UserManager.getInstance().editUser(getNickname(), StringUtils.isEmpty(posterUrl) ? null : posterUrl,
                getGender(), new CompleteRegisterResultListener(this));
    }

    /** The nickname passed the check: register the third-party account with it. */
    static void continueRegister(CompleteRegisterActivity activity) {
        activity.showMessageDialog("注册中...", false, null);
        UserManager.getInstance().tregister(SHARE_MEDIA.values()[activity.thirdPartyUser.type], activity.posterUrl, activity.getGender(),
                activity.getNickname(), activity.thirdPartyUser, new CompleteRegisterResultListener(activity));
    }

    /** Signed up: the login screen closes with this one. */
    static void finishRegister(CompleteRegisterActivity activity) {
        ActivityStack.getInstance().finishActivity(LoginActivity.class);
        activity.setResult(RESULT_OK);
        activity.finish();
    }
}
