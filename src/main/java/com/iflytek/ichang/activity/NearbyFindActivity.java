/*
 * Shows three staggered ripple animations while it searches for users near the saved location.
 * initListeners sends an encrypted search request only when a location is known, and onResume
 * starts the ripples once and records the start time. openNearbyUsers delays the switch to the
 * user list until the minimum wait has passed since that time.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.TimeUtils;
import com.iflytek.ihou.chang.app.ApiUrls;

public class NearbyFindActivity extends TitleBaseActivity {

	// opens the nearby user list once the ripple animation has run for at least the minimum wait time
	static void openNearbyUsers(NearbyFindActivity activity) {
		activity.minWaitTime = TimeUtils.getMinWaitTime();
		// Example: a 3000 ms minimum with 1200 ms elapsed posts the exit runnable 1800 ms later;
		// at 3000 ms or more it switches at once without any transition animation.
		long elapsed = System.currentTimeMillis() - activity.startTime;
		if (elapsed < activity.minWaitTime) {
			activity.handler.postDelayed(new NearbyFindExitRunnable(activity), activity.minWaitTime - elapsed);
		} else {
			NearbyUserActivity.start((Context) activity);
			activity.overridePendingTransition(0, 0);
			activity.finish();
		}
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, NearbyFindActivity.class);
		context.startActivity(intent);
	}
	@Override
	protected final int getLayoutResId() {
		return 2130903118;
	}

	ImageView firstRipple;
	ImageView secondRipple;
	ImageView thirdRipple;
	
	@Override
	protected final void initViews() {
		firstRipple = (ImageView) findViewById(2131165674);
		secondRipple = (ImageView) findViewById(2131165675);
		thirdRipple = (ImageView) findViewById(2131165676);
		
	}
	@Override
	protected final void initData() {
		setTitleText("附近");
		// An empty or missing preference means the gender filter is left out of the request.
		genderFilter = PreferenceUtils.getInstance().getString("nearby_user_sex");
	}
	
	/**
	 * Stops a later onResume from restarting the ripples.
	 */
	private boolean animStarted;
	long startTime;
	Handler handler = new Handler();
	int minWaitTime;
	
	private String genderFilter;
	
	@Override
	protected final void initListeners() {
		
		UserAddress myAddress = UserAddress.getMyAddress();
		// A location of exactly 0,0 counts as unknown, and no request is sent.
		if(myAddress.latitude != 0 || myAddress.longitude != 0) {
			ApiRequest requestUrl = new ApiRequest(ApiUrls.userGisSearchApi);
			// Asks for the first page of 20 users, adds the user id only when logged in, and sends
			// the request encrypted.
			requestUrl.putInt("page", 1);
			requestUrl.putInt("limit", 20);
			requestUrl.putDouble("lng", UserAddress.getMyAddress().longitude);
			requestUrl.putDouble("lat", UserAddress.getMyAddress().latitude);
			if(UserManager.getInstance().isLogin()) {
				requestUrl.putObject("uid", UserManager.getInstance().getCurUser().getId());
			}
			if(!TextUtils.isEmpty(genderFilter)) {
				requestUrl.putString("gender", genderFilter);
			}
			requestUrl.setEncrypted(true);
			HttpRequestManager.sendRequest(getApplicationContext(), requestUrl, new NearbyFindRefreshCallback(this));
		}
		
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		if(!animStarted && !animStarted) {
			// All three ripples are hidden and their animations cleared before being started
			// together from one animation resource.
			firstRipple.setVisibility(View.INVISIBLE);
			secondRipple.setVisibility(View.INVISIBLE);
			thirdRipple.setVisibility(View.INVISIBLE);
			firstRipple.clearAnimation();
			secondRipple.clearAnimation();
			thirdRipple.clearAnimation();
			Animation firstRippleAnim = AnimationUtils.loadAnimation(this, 2130968603);
			long animDuration = firstRippleAnim.getDuration();
			firstRippleAnim.setAnimationListener(new NearbyFindPulseOneListener(this));
			firstRipple.startAnimation(firstRippleAnim);
			   
			Animation s = AnimationUtils.loadAnimation(this, 2130968603);
			s.setAnimationListener(new NearbyFindPulseTwoListener(this));	
			// Offsets of one third and two thirds of the duration stagger the ripples; for 1000 ms
			// that is 333 and 666, since the third is computed as (1000/3)*2.
			s.setStartOffset(animDuration/3);
			secondRipple.startAnimation(s);
			
			
			Animation third = AnimationUtils.loadAnimation(this, 2130968603);
			third.setAnimationListener(new NearbyFindPulseThreeListener(this));
			third.setStartOffset(animDuration/3*2);
			thirdRipple.startAnimation(third);
			// Taken after the animations are started, and used as the base for the minimum-wait
			// check.
			startTime = System.currentTimeMillis();
			animStarted = true;
		}
	}

}
