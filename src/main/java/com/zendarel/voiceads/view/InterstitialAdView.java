/*
 * Interstitial variant of AdView. It centers the creative in a full-screen container added to the
 * host activity and overlays a close icon loaded from the ad data. layoutAd attaches the container
 * and resizes the ad from the screen size and the slot's aspect ratio. addCloseButton adds at most
 * one widget tagged "close_widget" to the parent view, and closing goes through closeHandler,
 * either from closeAd or from CloseClickListener.
 */
package com.zendarel.voiceads.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zendarel.voiceads.MIGUAdSize;
import com.zendarel.voiceads.device.DeviceInfo;
import com.zendarel.voiceads.image.BitmapCallback;
import com.zendarel.voiceads.image.CacheLocation;
import com.zendarel.voiceads.image.ImageConfig;
import com.zendarel.voiceads.image.ImageLoader;
import com.zendarel.voiceads.util.AdLog;
import com.zendarel.voiceads.util.AdType;
import com.zendarel.voiceads.webview.BackHandler;

public class InterstitialAdView extends AdView{
	private Activity activity;
	
	public InterstitialAdView(Context context, RelativeLayout parentLayout, String pubId, BackHandler backHandler) {
		super(context, parentLayout, pubId, AdType.INTERSTITIAL, backHandler);
		// The context must be an Activity; any other context makes this cast throw
		// ClassCastException.
		activity = (Activity)context;
	}

	@Override
	public void addCloseButton() {
		 // A close button is added only when there is no target info or target_id is "0".
		 if (adData.targetInfo == null || adData.targetInfo.optString("target_id").equalsIgnoreCase("0")) {
			
			// The view must already have a parent, which ExposureCheckTask ensures by calling
			// showLayout first.
			final ViewGroup vg = (ViewGroup) this.getParent();
			
			// 检查是否已经存在关闭按钮
			boolean hasCloseWidget = false;
			// Scans for an existing "close_widget" tag so that repeated calls do not stack several
			// buttons.
			for (int i = 0; i < vg.getChildCount(); i++) {
				View view = vg.getChildAt(i);
				Object tag = view.getTag();
				if ("close_widget".equals(tag)) {
					hasCloseWidget = true;
					break;
				}
			}
			if (hasCloseWidget) {
				return;
			}

			DisplayMetrics metrics = getResources().getDisplayMetrics();
			float scale = metrics.density;
			// For example, a 1080x1920 screen at density 3 gives maxWidth 1080, screenWidth 1040,
			// size 75, margin 22 and leftMargin 1040 - 75 - 22 = 943.
			int maxWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
			int screenWidth = maxWidth - 40;
			int size = (int) (25 * scale);
			int margin = (int) (size * 0.3);

			ImageView closeImageView = new ImageView(activity);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
			lp.topMargin = margin;
			lp.leftMargin = screenWidth - size - margin;
			closeImageView.setTag("close_widget");
			vg.addView(closeImageView, lp);

			loadCloseIcon(closeImageView);

			// 添加关闭点击事件
			closeImageView.setOnClickListener(new CloseClickListener(this));
		}
	}

	@Override
	public boolean isSupportedSize(MIGUAdSize adSize) {
		return adSize.equals(MIGUAdSize.INTERSTITIAL);
	}

	@Override
	public void layoutAd() {
		//获取屏幕宽高
		int windowWidth = DeviceInfo.getScreenWidth(activity);
		int windowHeight = DeviceInfo.getScreenHeight(activity);
		// The width is the shorter screen side minus 40, and the height keeps the slot's ratio.
		// For example, a 1080x1920 screen with a 600x500 slot gives 1040 and 1040*500/600 = 866
		// after integer truncation. A slot width of 0 would throw ArithmeticException.
		int adWidth = Math.min(windowWidth, windowHeight) - 40; 
		int adHeight = adWidth * adSlot.getHeight() / adSlot.getWidth();
		AdLog.debug("Ad_Android_SDK", "InterstitialAdView adWidth=" + adWidth
				+ ", adHeight=" + adHeight);
		AdLog.record(activity, "InterstitialAdView adWidth=" + adWidth
				+ ", adHeight=" + adHeight, 2);
		
		adContainer.setGravity(Gravity.CENTER);
		
		putLayoutOnActivity();
		
		resizeAd(adWidth, adHeight);
	}
	
	@Override
	protected void putLayoutOnActivity() {
		try {
			AdLog.debug("Ad_Android_SDK", "InterstitialAdView putLayoutOnActivity()");
			AdLog.record(activity, "InterstitialAdView putLayoutOnActivity()", 2);
			
			// The container is added only once, so laying out again does not attach it twice.
			if(adContainer.getParent() == null){
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				hostActivity.addContentView(adContainer, lp);
			}
			
		} catch (Exception e) {
			AdLog.fatal("Ad_Android_SDK", "InterstitialAdView attachToActivity:" + e.toString());
		}
	}

	public void closeAd() {
		closeHandler.close();
	}
	
	private void loadCloseIcon(ImageView closeWidget) {
	    ImageConfig config = new ImageConfig();
	    // The close icon image is cached in internal storage.
	    config.setUrl(adData.closeIconUrl);
	    config.setCacheLocation(CacheLocation.INTERNAL_CACHE);
	    ImageLoader loader = new ImageLoader(activity, config);

	    BitmapCallback callback = new InterstitialImageCallback(this, closeWidget);

	    loader.load(callback);
	}
}
