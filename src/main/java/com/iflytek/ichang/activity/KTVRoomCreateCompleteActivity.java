/*
 * Last step of creating a K-song room. The screen receives the room name and chosen type from the
 * previous step and lets the user set access with two switches, a password, a description and a
 * poster image, then sends a kRoomNew request. The switch listeners keep the shared roleType field
 * and the visibility of the password and nested containers in step. onClick checks the password
 * and description against roleType before createKTVRoom builds the request. A poster is picked
 * through a chooser dialog and the photo activities; onActivityResult crops the image and then
 * uploads it.
 */
package com.iflytek.ichang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.iflytek.ichang.R;
import com.iflytek.ichang.domain.KRoomTypePair;
import com.iflytek.ichang.domain.controller.GaussBlurImageLoaderListener;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ichang.utils.HashUtils;
import com.iflytek.ichang.utils.PhotoUtils;
import com.iflytek.ichang.utils.ScaleDownProcessor;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ichang.views.Switch;

/**  完善K歌房类型
 * 
 */
public class KTVRoomCreateCompleteActivity extends TitleBaseActivity  implements OnClickListener{

	/**
	 * Read from the "kroomName" extra in initData; used as the title and sent as the room name.
	 */
	private String roomName ;
	private KRoomTypePair roomType;

	ImageView avatarView;
	private Switch publicSwitch;
	private Switch protectedSwitch;
	ClearEditText descInput;
	ImageView backgroundView;
	TextView descCounter;
	ClearEditText passwordInput;
	View passwordContainer;
	private Button createButton;

	View protectedContainer;
	View privateContainer;
	
	private String avatarPath;
	/**
	 * Holds "public_role", "private_role" or "protected_role". initData and both switch listeners
	 * write it; onClick reads it to decide whether a password is needed, and it is sent as the
	 * request's role.
	 */
	String roleType;
	Handler mainHandler;
	
	/**
	 * The extras keys must match the ones initData reads back. The flag array passes
	 * FLAG_ACTIVITY_SINGLE_TOP with the launch.
	 */
	public static void start(String name, KRoomTypePair roomType){
		Bundle bundle = new Bundle();
		bundle.putSerializable("kroomType",roomType );
		bundle.putString("kroomName", name);
		ActivityStack.getInstance().startTopActivityAndFinish(KTVRoomCreateCompleteActivity.class, false, bundle, new int[]{Intent.FLAG_ACTIVITY_SINGLE_TOP});
	}
	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_ktv_room_create_complete;
	}

	@Override
	protected final void initViews() {
		publicSwitch = (Switch) findViewById(R.id.public_switch);
		protectedSwitch = (Switch) findViewById(R.id.protected_switch);
		descInput = (ClearEditText) findViewById(R.id.description_input);
		backgroundView = (ImageView) findViewById(R.id.background_view);
		descCounter = (TextView) findViewById(R.id.description_counter);
		passwordContainer = (View) findViewById(R.id.room_password_layout);
		passwordInput = (ClearEditText) findViewById(R.id.room_password);
		createButton = (Button) findViewById(R.id.create_button);
		protectedContainer = (View) findViewById(R.id.protected_container);
		privateContainer = (View) findViewById(R.id.private_container);
		avatarView = (ImageView) findViewById(R.id.avatar_view);
	}

	/**
	 * Loading, empty-URI and failed loads all show the same default drawable; images decode as
	 * RGB_565 and are scaled down to 400x400 before display.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.background_activity_default).showImageForEmptyUri(R.drawable.background_activity_default).showImageOnFail(R.drawable.background_activity_default).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).preProcessor(new ScaleDownProcessor(400, 400)).build();
	boolean avatarUploading = false;
	boolean roomCreating = false;
	/**
	 * Cached by getBlurListener so the blur listener is built only once.
	 */
	ImageLoadingListener background = null;
	@Override
	protected final void initData() {
		// getExtras() is dereferenced directly, so this screen must be launched with a bundle such
		// as the one start() builds.
		roomName = getIntent().getExtras().getString("kroomName");
		roomType = (KRoomTypePair) getIntent().getExtras().getSerializable("kroomType");
		
		// Starts as public to match both switches being set checked below.
		roleType = "public_role";
		setTitleText(roomName);
		addExcludedView(passwordInput);
		descInput.setupClearButton();
		publicSwitch.setChecked(true);
		protectedSwitch.setChecked(true);
		mainHandler = new Handler(getMainLooper());

	}

	@Override
	protected final void initListeners() {
		descInput.addTextChangedListener(descWatcher);
		createButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		
		publicSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(Switch node, boolean checked) {
				// Turning this switch back on resets roleType to public regardless of the
				// protected switch, and hides the password field again.
				if(checked){
					roleType = "public_role";
					privateContainer.setVisibility(View.VISIBLE);
					protectedContainer.setVisibility(View.VISIBLE);
					passwordContainer.setVisibility(View.GONE);
				}else{
					privateContainer.setVisibility(View.GONE);
					roleType = "private_role";
					passwordContainer.setVisibility(View.VISIBLE);
				}

			}
		});
		protectedSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(Switch node, boolean checked) {
				// When unchecked, a password is required and the role becomes protected.
				if(checked){
					roleType = "public_role";
					protectedContainer.setVisibility(View.VISIBLE);
					passwordContainer.setVisibility(View.GONE);
				}else{
					protectedContainer.setVisibility(View.GONE);
					roleType = "protected_role";
					passwordContainer.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * Only afterTextChanged acts. An empty description puts the no-description hint in the
	 * counter; any other text shows the weighted count.
	 */
	TextWatcher descWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if(StringUtils.isEmpty(descInput.getText().toString()))
				descCounter.setText(getString(R.string.ktv_room_create_no_desc_hint));
			else 
				updateDescCounter();
			
		}
	};

	// Shows the description length as half of its weighted length, out of 140
	private void updateDescCounter() {
		// Example: a weighted length of 5 gives 5 / 2.0 = 2.5, rounded to 3, and the counter shows
		// "3/140".
		int round = Math.round(ViewUtils.getWeightedLength((CharSequence) descInput.getText().toString()) / 2.0F);
		descCounter.setText(String.format("%d/%d", Integer.valueOf(round), Integer.valueOf(140)));
	}

	// Closes the earlier steps of the room creation flow together with this screen
	void finishCreateFlow() {
		// Both earlier screens are closed by class through the activity stack before this one
		// finishes.
		ActivityStack.getInstance().finishActivity(KTVRoomCreateSelectRoomTypeActivity.class);
		ActivityStack.getInstance().finishActivity(KTVRoomCreateActivity.class);
		finish();
	}

	// Lazily creates the listener that blurs the loaded image into the background view
	ImageLoadingListener getBlurListener() {
		if (background == null) {
			// The listener is bound to backgroundView, so any image loaded with it is blurred into
			// that view.
			background = GaussBlurImageLoaderListener.getGaussBlurImageLoaderListener(10, 0.28F, false, backgroundView);
		}
		return background;
	}

	@Override
	public void onClick(View view) {
		if(avatarView == view) {
			// Dialog index 0 is the album and 1 is the camera; mChangePictureListener maps these
			// choices.
			DialogUtils.showResourceOptionsDialog(new int[] {
					R.string.album,
					R.string.camera
				}, mChangePictureListener, null);

		}else if(createButton==view){
			// Stays null for the public role, so only non-public rooms are checked for a password.
			String password = null;
			if(!"public_role".equals(roleType)) {
				password = passwordInput.getText().toString();
				if(StringUtils.isEmpty(password)) {
					ToastUtils.show(R.string.ktv_room_create_password_empty_hint);
					return;
				}
				
				// The password must be exactly 6 characters. The toast shown depends on roleType,
				// and no request is sent.
				if(password.length() != 6){
					if("private_role".equals(roleType)) {
						ToastUtils.show(R.string.ktv_room_create_password_only_protected);
					} else if("protected_role".equals(roleType)) {
						ToastUtils.show(R.string.ktv_room_create_password_only_private);
					}
					
					return;
				}
			}
			
			String desc = descInput.getText().toString();

			// An empty description is replaced by the hint text, so the request always carries a
			// non-empty desc.
			if(StringUtils.isEmpty(desc)){
				desc=getString(R.string.ktv_room_create_no_desc_hint);
			}
			
			// The limit is 280 by String.length(), while the counter shows the weighted length
			// halved against 140.
			if(desc.length() > 280){
				ToastUtils.show(R.string.ktv_room_create_desc_is_too_long);
				return;
			}

			int uid = UserManager.getInstance().getCurUser().getId();
            // Copies the poster field into a local variable before passing it to the request.
            String poster = this.poster;
			createKTVRoom(roomName,desc,password,roleType,roomType,uid,poster);
		}
	}
	
	private void createKTVRoom(final String name,final String desc,final String password,final String role,KRoomTypePair roomType,final int uid,final String poster){
		// The progress dialog stays up until the response listener handles the result.
		showMessageDialog("K歌房创建中...",true,null);
		ApiRequest request=new ApiRequest("kRoomNew");
		request.putString("token", UserManager.getInstance().getCurUser().getToken());
		request.putString("poster",poster);
		request.putString("name", name);
		// The password is sent only in hashed form.
		request.putString("password", HashUtils.hash(password));
		request.putString("desc", desc);
		request.putInt("uid", uid);
		request.putString("role", role);
		// The tag array holds a single entry, the chosen type's value.
		request.putStringArray("tag", new String[] {  roomType.value });
		HttpRequestManager.sendRequest(context, request, new CreateRoomResponseListener(this));
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; super is called in every case.
        if (resultCode == RESULT_OK) {
            // Code 9527 crops the stored PhotoUtils.capturedPhoto, 9528 crops the image in the
            // returned intent, and 9530 takes the cropped file.
            if(requestCode==9527){
                PhotoUtils.cropPhoto(this,PhotoUtils.capturedPhoto,0);
            }else if(requestCode==9528){
                PhotoUtils.cropPhoto(this, data,0);
            }else if(requestCode==9530){
                // Upload the cropped photo as the room poster
                avatarPath =PhotoUtils.getCroppedPhotoPath(this);
                showMessageDialog("头像上传中...", true, null);
                // AvatarUploadListener receives the upload result and this activity.
                UserManager.getInstance().uploadAvatar(avatarPath, new AvatarUploadListener(this));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	
	private ItemClickCallback mChangePictureListener = new ItemClickCallback() {
		public void onClickItem(View view, int which, Object data) {
			// Matches the dialog order in onClick: 0 opens the album and 1 takes a photo, passing
			// 100.
			switch(which) {
			case 0:
                PhotoUtils.pickFromAlbum(KTVRoomCreateCompleteActivity.this);
				break;
			case 1:
                PhotoUtils.takePhoto(KTVRoomCreateCompleteActivity.this,100);
				break;
			}
		}
	};



    /**
     * Read in onClick and sent as the request's "poster" value.
     */
    String poster;

	
}
