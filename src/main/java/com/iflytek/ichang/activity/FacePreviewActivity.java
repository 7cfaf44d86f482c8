/*
 * Shows a user's avatar at full size from the URL passed in, with an action button shown only when
 * the logged-in user views their own picture. start packs "image_url" and "uid" into the extras,
 * and getLayoutResId unpacks them; with no extras, userId stays -1 and imageUrl stays null.
 * initData loads the image with the default head as a placeholder. The finish override pairs a
 * fade-out with the fade-in that start applies.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.ScaleDownProcessor;
import com.iflytek.ihou.chang.R;

/**
 * 头像预览
 */
public class FacePreviewActivity extends BaseFragmentActivity {
	private ImageView faceImage;
	private View actionButtonView;
	private String imageUrl;
	// 用户的id
	private int userId = -1;

	@Override
	protected final int getLayoutResId() {
		// A window feature has to be requested before the window's content is set, which is why
		// this call sits in the layout-id callback.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Bundle mexBundle = getIntent().getExtras();
		if (mexBundle != null) {
			imageUrl = mexBundle.getString("image_url");
			userId = mexBundle.getInt("uid");
		}
		return R.layout.activity_face_preview;
	}

	public static void start(Context context, String imageUrl, int userId) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("image_url", imageUrl);
		bundle.putInt("uid", userId);
		Intent intent = new Intent(context, FacePreviewActivity.class);
		intent.putExtras(bundle);
		// Only an Activity can start for a result and override the transition; any other context
		// starts the screen without the request code or the fade-in.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			activity.startActivityForResult(intent, 17);
			activity.overridePendingTransition(R.anim.fade_in, 0);
		} else {
			context.startActivity(intent);
		}
	}

	@Override
	protected final void initViews() {
		faceImage = (ImageView) findViewById(R.id.faceImage);
		actionButtonView = (View) findViewById(R.id.actionButton);
		// 只有登录用户查看自己的头像时才显示操作按钮
		if (UserManager.getInstance().isLogin() && UserManager.getMyUserInfo().getId() == userId) {
			actionButtonView.setVisibility(View.VISIBLE);
		} else {
			actionButtonView.setVisibility(View.GONE);
		}
	}

	@Override
	protected final void initData() {
		// default_head covers loading, an empty URI and failure. The bitmap goes through
		// ScaleDownProcessor(1024, 1024), is decoded as RGB_565 with in-sample scaling, and is
		// cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_head).showImageForEmptyUri(R.drawable.default_head).showImageOnFail(R.drawable.default_head)
				.cacheInMemory(true).cacheOnDisk(true).preProcessor(new ScaleDownProcessor(1024, 1024)).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, faceImage, options);
	}

	@Override
	protected final void initListeners() {
		actionButtonView.setOnClickListener(new FacePreviewConfirmListener(this));
		View cancle = findViewById(R.id.cancle_action);
		cancle.setOnClickListener(new FacePreviewCancelListener(this));
		// Tapping the picture itself is handled by FacePreviewBackListener.
		faceImage.setOnClickListener(new FacePreviewBackListener(this));
	}

	@Override
	public void finish() {
		super.finish();
		// The fade-out is applied right after super.finish, so closing mirrors the fade-in used
		// when opening.
		this.overridePendingTransition(0, R.anim.fade_out);
	}
}
