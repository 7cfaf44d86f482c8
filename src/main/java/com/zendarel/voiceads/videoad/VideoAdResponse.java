/*
 * Parses the ad server's JSON reply into public fields that VideoAdLoader checks and VideoAdInfo
 * copies. The loader reuses one instance: parse clears earlier values with reset, then reads each
 * key with the opt getters, so missing keys give defaults instead of errors. Only a body that is
 * not a JSON object fails.
 */
package com.zendarel.voiceads.videoad;

import android.content.Context;

import com.zendarel.voiceads.AdError;
import com.zendarel.voiceads.util.AdLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdResponse {

	public int resultCode;
	public String infoEn;
	public String infoCn;
	public String matchType;
	public String adType;
	public String url;
	public String duration;
	public String landingUrl;
	public JSONArray startUrls;
	public JSONArray overUrls;
	public JSONArray clickUrls;
	public String closeIcon;
	
	private Context context;
	
	public VideoAdResponse(Context context) {
		this.context = context;
	}
	
	/**
	 * resultCode -1 means no result yet. closeIcon is not cleared here, but a successful parse
	 * always assigns it afterwards.
	 */
	public void reset() {
		resultCode = -1;
        infoEn = "";
        infoCn = "";
        matchType = "";
        adType = "";
        url = "";
        duration = "";
        landingUrl = "";
        startUrls = null;
        overUrls = null;
        clickUrls = null;
	}
	
	public void parse(String response) throws AdError {
		try {
			// Only this constructor throws JSONException, and reset runs after it, so bad input
			// leaves the previous fields untouched.
			JSONObject jsonObj = new JSONObject(response);
			AdLog.debug("Ad_Android_SDK", "reponse:" + jsonObj.toString());
			AdLog.record(context, "reponse data:" + jsonObj.toString(), 2);
			
			reset();
			// A missing or non-numeric rc gives 0, which the loader treats as a failure code.
			resultCode = jsonObj.optInt("rc");
			infoEn = jsonObj.optString("info_en");
			infoCn = jsonObj.optString("info_cn");
			matchType = jsonObj.optString("matype");
			adType = jsonObj.optString("adtype");
			url = jsonObj.optString("url");
			duration = jsonObj.optString("duration");
			landingUrl = jsonObj.optString("landing_url");
			
			// Absent or non-array tracking keys give null, which the report methods skip.
			startUrls = jsonObj.optJSONArray("start_url");
			overUrls = jsonObj.optJSONArray("over_url");
			clickUrls = jsonObj.optJSONArray("click_url");
			
			closeIcon = jsonObj.optString("close_icon");
		} catch (JSONException e) {
			e.printStackTrace();
			AdLog.severe("Ad_Android_SDK", "Invalid response data!");
			// 70500 reaches the listener through VideoAdResponseHandler's AdError catch.
			throw new AdError(70500);
		}
	}
}
