/*
 * Wraps one native ad's JSON object and acts on it. Getters read display fields. onExposured
 * reports impression urls when the view is really on screen, and onClicked reports click urls and
 * opens the landing url. The impressionSent flag links the two: click urls are reported only after
 * a successful exposure, and a failed exposure check clears it.
 */
package com.zendarel.voiceads.nativead;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;

import com.zendarel.voiceads.NativeADDataRef;
import com.zendarel.voiceads.config.AdRequestConfig;
import com.zendarel.voiceads.download.DownloadManager;
import com.zendarel.voiceads.request.ClickHandler;
import com.zendarel.voiceads.util.ActivityProvider;
import com.zendarel.voiceads.util.AdLog;
import com.zendarel.voiceads.util.TrackingUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeAdData extends NativeADDataRef
{
	private JSONObject data;
	private Context context;
	protected AdRequestConfig adUnit;
	private String logTag = "NativeData";
	private boolean impressionSent = false;

	public NativeAdData(JSONObject paramJSONObject, Context paramContext, AdRequestConfig paramAdRequestConfig)
	{
		this.data = paramJSONObject;
		this.context = paramContext;
		this.adUnit = paramAdRequestConfig;
	}

	private void handleClick()
	{
		JSONObject localJSONObject = this.data;
		String str1 = "landing_url";
		String str2 = localJSONObject.optString(str1);
		// Only a valid url other than about:blank is opened; anything else is only logged.
		if ((URLUtil.isValidUrl(str2)) && (!str2.equals("about:blank")))
		{
			// Together the two tests reduce to adtype equal to download, ignoring case; every
			// other type goes to ClickHandler.
			if ((!"redirect".equalsIgnoreCase(this.data.optString("adtype")))
					&& ("download".equalsIgnoreCase(this.data.optString("adtype"))))
			{
				String str3 = this.adUnit.getParam("download_alert");
				// parseBoolean gives true only for "true" in any case, so a missing param gives
				// false.
				boolean pl = Boolean.parseBoolean(str3);
				// The context must be an Activity here, or the cast throws.
				DownloadManager.openUrl((Activity)this.context, str2, pl);
			}
			else
			{
				ClickHandler.handle(this.context, null, str2, this.adUnit, null);
			}
		}
		else
		{
			AdLog.warn("Ad_Android_SDK", "Invalid click url: " + str2);
		}
	}

	@Override
	public String getIcon()
	{
		// has() is checked first so an absent key returns null rather than optString's empty
		// string.
		return this.data.has("icon") ? this.data.optString("icon") : null;
	}

	@Override
	public String getImage()
	{
		return this.data.has("image") ? this.data.optString("image") : null;
	}

	@Override
	public String getSubTitle()
	{
		return this.data.has("sub_title") ? this.data.optString("sub_title") : null;
	}

	@Override
	public String getTitle()
	{
		return this.data.has("title") ? this.data.optString("title") : null;
	}

	@Override
	public void onClicked(View paramView)
	{
		if ((this.impressionSent) && (this.data.has("click_url")))
			TrackingUtils.report(null, this.data.optJSONArray("click_url"));
		handleClick();
	}

	@Override
	public void onExposured(View paramView)
	{
		// Visibility 0 is View.VISIBLE, and all five checks must pass for the impression to count.
		if ((!ActivityProvider.isScreenLocked(this.context)) && (!ActivityProvider.isAppInBackground(this.context)) && (paramView.getVisibility() == 0) && (paramView.isShown()) && (ActivityProvider.isViewVisible(this.context, paramView)))
		{
			// When the view is visible but impr_url is absent, impressionSent keeps its previous
			// value.
			if (this.data.has("impr_url"))
			{
				this.impressionSent = true;
				Log.i(this.logTag, "曝光成功");
				JSONArray localJSONArray = this.data.optJSONArray("impr_url");
				TrackingUtils.report(null, localJSONArray);
			}
		}
		else
		{
			Log.i(this.logTag, "曝光失败");
			this.impressionSent = false;
		}
	}
}
