package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.f.a.b.d_2;
import com.f.a.b.e_2;
import com.f.a.b.f_2;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ihou.chang.R;

/**
 * 头像预览
 */
public class FacePreviewActivity extends BaseFragmentActivity {
	/**
	 * Full-screen avatar preview. The action button is offered only for the logged-in user's own
	 * avatar.
	 */
	private ImageView faceImage;
	private View actionButtonView;
	private String imageUrl;
	// 用户的id
	private int userId = -1;

	@Override
	protected final int getLayoutResId() {
		// Android requires requestWindowFeature before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Bundle mexBundle = getIntent().getExtras();
		if (mexBundle != null) {
			imageUrl = mexBundle.getString("image_url");
			// When extras exist but lack uid, getInt gives 0, replacing the initial -1.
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
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			// Activities get request code 17 and a fade-in. Other contexts start it plainly, with
			// no result and no fade.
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
		d_2 options = new e_2().b(R.drawable.default_head).a(R.drawable.default_head).c(R.drawable.default_head)
				.b(true).a(true).a(1024, 1024).a(com.f.a.b.a.e.IN_SAMPLE_INT).a(Bitmap.Config.RGB_565).b();
		f_2.a().a(imageUrl, faceImage, options);
	}

	@Override
	protected final void initListeners() {
		actionButtonView.setOnClickListener(new FacePreviewConfirmListener(this));
		View cancle = findViewById(R.id.cancle_action);
		cancle.setOnClickListener(new FacePreviewCancelListener(this));
		faceImage.setOnClickListener(new FacePreviewBackListener(this));
	}

	@Override
	public void finish() {
		super.finish();
		// Placed after super.finish so every close path fades out.
		this.overridePendingTransition(0, R.anim.fade_out);
	}
}
