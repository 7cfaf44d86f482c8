/*
 * Full-screen pager over a list of image URLs, with a "current/total" label. The extras are read
 * inside getLayoutResId because the base onCreate calls it first, before any content is set. When
 * opened through startFromView, the thumbnail's screen rect travels along, and animImageIn and
 * finish scale the pager between that rect and the full screen. finish falls back to a plain
 * transition when there is no rect or the user has paged away from the starting image. Paging
 * updates position through setCurrentPage, which keeps the label in step.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.ichang.adapter.PicturePagerAdapter;
import com.iflytek.ichang.utils.ScreenInfo;
import com.iflytek.ichang.views.photoview.HackyViewPager;
import com.iflytek.ichang.views.photoview.PhotoView;

import java.util.ArrayList;

public class BigPhotoActivity extends BaseFragmentActivity {

	@Override
	protected final int getLayoutResId() {
		Bundle args = getIntent().getExtras();
		if (args != null) {
			// A missing "position" extra reads as 0; initialPosition keeps the starting page for
			// the check in finish.
			position = args.getInt("position");
			initialPosition = position;
			imageUrls = args.getStringArrayList("data");
			Parcelable p = args.getParcelable("rect");
			if (p != null && p instanceof Rect) {
				Rect r = (Rect) p;
				originRect = new Rect(r);
			}
		}
		// requestWindowFeature has to run before setContentView, which the base onCreate calls
		// with the id returned here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		return 2130903178;
	}

	Button closeButton;
	HackyViewPager viewPager;
    TextView indexText;
	PicturePagerAdapter pagerAdapter;

	int position;
	private int initialPosition;
	/**
	 * Screen rect of the tapped thumbnail; null when opened through start, which turns off both
	 * the opening and the closing zoom.
	 */
	Rect originRect;
	
	private ArrayList<String> imageUrls;
	
	private ViewPager.OnPageChangeListener pageChangeListener = new PhotoPageChangeListener(this);
	
	public static void start(Context context, ArrayList<String> imageUrls) {
		Bundle extras = new Bundle();
		extras.putInt("position", 0);
		extras.putSerializable("data", imageUrls);
		Intent itt = new Intent(context, BigPhotoActivity.class);
		itt.putExtras(extras);
		// NEW_TASK lets a non-activity context start this screen; the transition is overridden
		// only when the context is an Activity.
		itt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	context.startActivity(itt);
    	Activity a = null;
    	if (context instanceof Activity) {
    		a = (Activity) context;
        	a.overridePendingTransition(2130968576, 2130968604);
		}
	}
	
	/**
	 * 支持动画的打开照片墙页面
	 * @param anchor		进行动画的view
	 * @param position		打开后应该显示的图片序号
	 * @param imageUrls		图片地址列表
	 */
	public static void startFromView(View anchor, int position, ArrayList<String> imageUrls) {
		Context context = anchor.getContext();
		int[] locations = new int[2];
		anchor.getLocationOnScreen(locations);
    	// Example: an anchor at screen (40,300) measuring 200×150 gives Rect(40,300,240,450).
    	Rect r = new Rect(locations[0], locations[1], locations[0] + anchor.getMeasuredWidth(), locations[1] + anchor.getMeasuredHeight());
    	Bundle extras = new Bundle();
		extras.putInt("position", position);
		extras.putSerializable("data", imageUrls);
		extras.putParcelable("rect", r);
		Intent itt = new Intent(context, BigPhotoActivity.class);
		itt.putExtras(extras);
		itt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	context.startActivity(itt);
    	Activity a = null;
    	if (context instanceof Activity) {
    		a = (Activity) context;
        	// Turns off the system transition so only this activity's own zoom animation is seen.
        	a.overridePendingTransition(0, 0);
		}
	}

	@Override
	protected final void initViews() {
		closeButton = (Button) findViewById(2131166015);
        viewPager = (HackyViewPager) findViewById(2131166014);
        indexText = (TextView) findViewById(2131166016);
        background = findViewById(2131166013);
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new PagerLayoutListener(this));
	}

	@Override
	protected final void initData() {
		// Without a "data" extra the list is empty, and the label is hidden instead of showing a
		// count.
		if (imageUrls == null) {
			imageUrls = new ArrayList<String>();
		}
		pagerAdapter = new PicturePagerAdapter(context, imageUrls, closeButton, indexText);
		viewPager.postDelayed(new PagerSetupTask(this), 200l);
		if (imageUrls.size() == 0) {
			indexText.setVisibility(View.GONE);
		} else {
			setCurrentPage(position);
		}
    }
	
	@Override
	public void onBackPressed() {
		// Sends Back through finish so the closing animation applies there too.
		finish();
	}

	View background;
	/**
	 * Set while the closing zoom runs, so repeated finish calls do nothing.
	 */
	boolean animating = false;
	
	@Override
	public void finish() {
		if (originRect == null || initialPosition != viewPager.getCurrentItem()) {
			background.setBackgroundColor(Color.TRANSPARENT);
			super.finish();
			overridePendingTransition(2130968604, 2130968577);
		} else {
			if (animating) {
				return;
			}
			animating = true;
			Object large = pagerAdapter.getItemPosition(viewPager.getCurrentItem());
			if (large instanceof PhotoView) {
				((PhotoView) large).a();
			}
			int screenWidth = ScreenInfo.getInstance(getApplicationContext()).getScreenWidth();
			int screenHeight = ScreenInfo.getInstance(getApplicationContext()).getScreenHeight();
			// This treats the image as a screen-width square centred in the pager, with a gap of h
			// above and below it. Example: a 720×1280 screen and a 180×180 thumbnail give h=280,
			// sx=0.25 and sy=(180+140)/1280=0.25, an even scale. The y translation puts the scaled
			// square's top, sx*h into the pager, at rect.top, with the status bar height taken
			// off.
			int h = (screenHeight - screenWidth) / 2;
			float sx, sy;
			
			sx = originRect.width() * 1.0f / screenWidth;
			sy = (originRect.height() + 2 * h * sx) * 1.0f / screenHeight;
			ScaleAnimation sa = new ScaleAnimation(1, sx, 1, sy, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
			sa.setDuration(300);
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.ABSOLUTE,
					0,
					Animation.ABSOLUTE,
					originRect.left,
					Animation.ABSOLUTE,
					0,
					Animation.ABSOLUTE,
					originRect.top - sx * h - ScreenInfo.getSystemStatusBarHeight());
			translateAnimation.setDuration(300);
			AlphaAnimation aa = new AlphaAnimation(1, 0);
			aa.setDuration(100);
			// The pager fades only during the last 100 ms of the 300 ms move; fillAfter keeps it
			// at the thumbnail's spot afterwards.
			aa.setStartOffset(200);
			
			AnimationSet ba = new AnimationSet(true);
			ba.addAnimation(sa);
			ba.addAnimation(translateAnimation);
			ba.addAnimation(aa);
			ba.setFillAfter(true);
			ba.setAnimationListener(new TransitionListener(this));
			viewPager.startAnimation(ba);
			
			AlphaAnimation ess = new AlphaAnimation(1, 0);
			ess.setDuration(300);
			ess.setFillAfter(true);
			background.startAnimation(ess);
			closeButton.startAnimation(ess);
			indexText.startAnimation(ess);
		}
	}

	// 图片打开动画: 从原始位置放大到全屏
	void animImageIn() {
		// Reverse of the closing zoom, run over 500 ms from the thumbnail rect to the full screen;
		// it does nothing when there is no rect.
		if (originRect != null) {
			int screenWidth = ScreenInfo.getInstance(getApplicationContext()).getScreenWidth();
			int screenHeight = ScreenInfo.getInstance(getApplicationContext()).getScreenHeight();
			int h = (screenHeight - screenWidth) / 2;
			float sx, sy;

			sx = originRect.width() * 1.0f / screenWidth;
			sy = (originRect.height() + 2 * h * sx) * 1.0f / screenHeight;

			ScaleAnimation sa = new ScaleAnimation(sx, 1, sy, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
			sa.setDuration(500);
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.ABSOLUTE,
					originRect.left,
					Animation.ABSOLUTE,
					0,
					Animation.ABSOLUTE,
					originRect.top - sx * h - ScreenInfo.getSystemStatusBarHeight(),
					Animation.ABSOLUTE,
					0);
			translateAnimation.setDuration(500);
			AlphaAnimation aa = new AlphaAnimation(0, 1);
			aa.setDuration(100);

			AnimationSet ba = new AnimationSet(true);
			ba.addAnimation(sa);
			ba.addAnimation(translateAnimation);
			ba.addAnimation(aa);
			viewPager.startAnimation(ba);

			AlphaAnimation ess = new AlphaAnimation(0, 1);
			ess.setDuration(500);
			background.startAnimation(ess);
			closeButton.startAnimation(ess);
			indexText.startAnimation(ess);
		}
	}

	@Override
	protected final void initListeners() {
		closeButton.setOnClickListener(new CloseClickListener(this));
        viewPager.setOnPageChangeListener(pageChangeListener);
	}

    public final void setCurrentPage(int currentPageIndex) {
    	position = currentPageIndex;
        // The label is 1-based: position 2 out of 5 images shows "3/5". imageUrls must be non-null
        // here, which initData ensures.
        indexText.setText((position + 1) + "/" + imageUrls.size());
    }

    // 关闭动画结束后直接关闭页面
    void finishWithoutAnimation() {
    	// Calls the base finish directly, skipping the overridden finish with its animation and
    	// its animating guard.
    	super.finish();
    }
}
