/*
 * Holds one video ad copied from a parsed VideoAdResponse and performs its tracking and click
 * actions. PreparedListener calls reportStart, CompletionListener calls reportOver and a touch on
 * VideoAdView calls reportClick. Each report fires its URL array through TrackingUtils, and a
 * click then opens the landing URL in the way its ad type selects.
 */
package com.zendarel.voiceads.videoad;

import android.app.Activity;
import android.content.Context;
import android.webkit.URLUtil;

import com.zendarel.voiceads.config.AdRequestConfig;
import com.zendarel.voiceads.download.DownloadManager;
import com.zendarel.voiceads.request.ClickHandler;
import com.zendarel.voiceads.util.AdLog;
import com.zendarel.voiceads.util.TrackingUtils;

import org.json.JSONArray;

public class VideoAdInfo {
    
	public String adType;
	public String url;
	public String duration;
	public String landingUrl;
	public JSONArray startUrls;
	public JSONArray overUrls;
	public JSONArray clickUrls;
	public String closeIcon;
	
	private Context context;
	protected AdRequestConfig adRequest;
	
	/**
	 * The JSON arrays are taken by reference. The loader reuses one response object, and each
	 * later parse assigns new arrays rather than changing these.
	 */
	public VideoAdInfo(VideoAdResponse response, Context context, AdRequestConfig adRequest) {
		this.context = context;
        this.adRequest = adRequest;
        
        adType = response.adType;
        url = response.url;
        duration = response.duration;
        landingUrl = response.landingUrl;
        startUrls = response.startUrls;
        overUrls = response.overUrls;
        clickUrls = response.clickUrls;
        closeIcon = response.closeIcon;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void reportStart() {
		if (startUrls != null) {
			TrackingUtils.report(null, startUrls);
		}
	}
	
	public void reportOver() {
		if (overUrls != null) {
			TrackingUtils.report(null, overUrls);
		}
	}

	/**
	 * The landing page opens only when click tracking URLs exist, so an ad without click_url gets
	 * neither tracking nor navigation.
	 */
	public void reportClick() {
		if (clickUrls != null) {
			TrackingUtils.report(null, clickUrls);
			handleClick();
		}
	}
	
	private void handleClick() {
        String url = landingUrl;
		// about:blank passes isValidUrl, so it is excluded here; null or empty landing URLs fail
		// isValidUrl and are only logged.
		if (URLUtil.isValidUrl(url) && !url.equals("about:blank")) {
			// Redirect and every type other than download go through ClickHandler in the same way.
			if ("redirect".equalsIgnoreCase(adType)) {
				ClickHandler.handle(context, null, url, adRequest, null);
			} else if ("download".equalsIgnoreCase(adType)) {
		        // A missing download_alert param, or any value other than "true" in any case,
		        // gives false.
		        boolean cfg1 = Boolean.parseBoolean(adRequest.getParam("download_alert"));
				// This branch needs the context to be an Activity.
				DownloadManager.openUrl((Activity)context, url, cfg1);
			} else {
				ClickHandler.handle(context, null, url, adRequest, null);
			}
		} else {
			AdLog.warn("Ad_Android_SDK", "Invalid click url: " + url);
		}
	}
}
