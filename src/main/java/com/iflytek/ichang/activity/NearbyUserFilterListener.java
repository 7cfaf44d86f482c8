/*
 * Handles the nearby user filter menu. Action codes 0, 1 and 2 choose a female, male or empty
 * gender filter. Code 3 saves an empty filter, calls NearbyUserActivity.updateGisInvisible(true)
 * and closes the screen. The sex icon is updated after every code.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import android.widget.ListView;

import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ichang.utils.PreferenceUtils;

class NearbyUserFilterListener implements ItemClickCallback {
	final NearbyUserActivity activity;
	
	NearbyUserFilterListener(NearbyUserActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClickItem(View v, int actioncode, Object tag) {
		switch (actioncode) {
	        case 0:
	            // A choice is applied only when it differs from the current setting, ignoring
	            // case, so picking the active filter does nothing. A new choice is saved under
	            // "nearby_user_sex", the list jumps to the top and pullRefreshList.s() is called.
	            if (!"female".equalsIgnoreCase(this.activity.genderSetting)) {
	                this.activity.genderSetting = "female";
	                PreferenceUtils.getInstance().put("nearby_user_sex", this.activity.genderSetting);
	                ((ListView) this.activity.pullRefreshList.i()).setSelection(0);
	                this.activity.pullRefreshList.s();
	            }
	            break;
	        case 1:
	            if (!"male".equalsIgnoreCase(this.activity.genderSetting)) {
	                this.activity.genderSetting = "male";
	                PreferenceUtils.getInstance().put("nearby_user_sex", this.activity.genderSetting);
	                ((ListView) this.activity.pullRefreshList.i()).setSelection(0);
	                this.activity.pullRefreshList.s();
	            }
	            break;
	        case 2:
	            // An empty string stands for no gender filter and goes through the same change
	            // check as the other two.
	            if (!"".equalsIgnoreCase(this.activity.genderSetting)) {
	                this.activity.genderSetting = "";
	                PreferenceUtils.getInstance().put("nearby_user_sex", this.activity.genderSetting);
	                ((ListView) this.activity.pullRefreshList.i()).setSelection(0);
	                this.activity.pullRefreshList.s();
	            }
	            break;
	        case 3:
	        	// Code 3 saves an empty filter but leaves activity.genderSetting as it was, since
	        	// the screen finishes right after.
	        	PreferenceUtils.getInstance().put("nearby_user_sex", "");
	            NearbyUserActivity.updateGisInvisible(true);
	            this.activity.finish();
	            break;
        }
        // This runs for every action code, including code 3 and codes the switch does not handle.
        this.activity.updateSexIcon();
	}

}
