/*
 * Requests a video ad from the ad server and hands the result to a VideoAdLoadListener. loadBatch
 * checks connectivity, builds a JSON body from the shared device parameters plus this unit's
 * fields, and posts it with HttpRequest. VideoAdResponseHandler then passes the reply to
 * handleResponse, which parses it into the loader's single reused VideoAdResponse and builds a
 * VideoAdInfo on success. Failures before sending are reported at once on the calling thread.
 */
package com.zendarel.voiceads.videoad;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.voiceads.AdError;
import com.zendarel.voiceads.config.AdRequestConfig;
import com.zendarel.voiceads.config.AdRequestUtils;
import com.zendarel.voiceads.config.RequestType;
import com.zendarel.voiceads.request.HttpRequest;
import com.zendarel.voiceads.request.HttpRequest.HttpResponseListener;
import com.zendarel.voiceads.util.AdLog;
import com.zendarel.voiceads.util.AdStatistics;
import com.zendarel.voiceads.util.AdType;
import com.zendarel.voiceads.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdLoader {

    protected Context context;
    protected AdRequestConfig adRequest;

    VideoAdLoadListener listener;

    /**
     * One object shared by all loaders and built once. Each request builds its fields into a copy
     * of it, taken under the class lock.
     */
    private static JSONObject baseParams = null;

    /**
     * Holds this loader, so replies reach handleResponse and the same listener.
     */
    HttpResponseListener responseCallback = new VideoAdResponseHandler(this);
    
    private VideoAdResponse response;

    public VideoAdLoader(Context context, String adUnitId, VideoAdLoadListener listener) {
        adRequest = new AdRequestConfig(context, AdType.NATIVE, adUnitId);
        this.context = context;
        this.listener = listener;
        response = new VideoAdResponse(context);
    }
    
    /**
     * Adds the unit id, empty ad sizes, the boot flag and the timestamp into jsonObj in place.
     * appid comes from the request params, else from AdRequestUtils.getAppId, and if both are
     * empty it throws AdError 71005 for loadBatch to report.
     */
    private JSONObject buildParams(JSONObject jsonObj) throws AdError, JSONException {
    	AdRequestConfig adRequest = this.adRequest;
    	
    	jsonObj.put("adunitid", adRequest.getAdUnitId());
		jsonObj.put("adw", "");
		jsonObj.put("adh", "");
		jsonObj.put("isboot", adRequest.isBoot());
		jsonObj.put("ts", getTimestamp());

		String appId = adRequest.getParam("appid");
		if (TextUtils.isEmpty(appId)) {
			appId = AdRequestUtils.getAppId(context);
		}
		
		if (TextUtils.isEmpty(appId)) {
			AdLog.severe("Ad_Android_SDK", "invalid appid!");
			throw new AdError(71005);
		}
		
		jsonObj.put("appid", appId);
		return jsonObj;
	}
    
    
    /**
     * Takes the reply body as text. parse throws AdError 70500 on malformed JSON. Any rc other
     * than 70200, including a missing rc read as 0, is passed on as the error code.
     */
    void handleResponse(String data) throws AdError {
		response.parse(data);
		
		// 70200: request succeeded
		if (70200 == response.resultCode) {
			listener.onLoadSuccess(new VideoAdInfo(response, context, adRequest));
		} else {
			listener.onLoadFailed(new AdError(response.resultCode));
		}
	}
    
	/**
	 * Whole seconds, with milliseconds truncated: 123456 ms gives "123".
	 */
	private String getTimestamp() {
		return String.valueOf(System.currentTimeMillis()/1000);
	}

	/**
	 * Same as loadBatch(1).
	 */
	public synchronized void load() {
		loadBatch(1);
	}
	
    public synchronized void loadBatch(int batch) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Nothing is sent offline; the listener gets 71003 at once.
            listener.onLoadFailed(new AdError(71003));
        } else {
            AdLog.info("Ad_Android_SDK", AdType.VIDEO + ", " + adRequest.getAdUnitId());
            AdLog.info("Ad_Android_SDK", AdType.VIDEO + " is requesting" + toString());
			try {
				JSONObject jsonObj;
				synchronized (VideoAdLoader.class) {
					if (baseParams == null) {
						baseParams = AdRequestUtils.getBaseParams(context);
					}
					// buildParams writes only into the fresh copy, so a thrown AdError leaves the
					// shared object unchanged.
					jsonObj = buildParams(new JSONObject(baseParams.toString()));
				}
				// Sent as a string, so load() sends "1".
				jsonObj.put("batch_cnt", "" + batch);
				AdLog.verbose("Ad_Android_SDK", "send:" + jsonObj.toString());
				AdLog.record(context, jsonObj.toString(), 2);
				AdStatistics.record(jsonObj.toString().getBytes());
				
				HttpRequest request = new HttpRequest();
				request.setMethod(1);
				request.setRequest(RequestType.serverUrl, null, jsonObj.toString().getBytes());
				request.send(responseCallback);
			} catch (Exception e) {
				AdLog.severe("Ad_Android_SDK", "request failed: " + e);
				// An AdError from buildParams keeps its code (71005 for a missing appid); JSON or
				// transport exceptions are also mapped to 71005.
				listener.onLoadFailed(e instanceof AdError ? (AdError) e : new AdError(71005));
			}
        }
    }

    /**
     * adRequest is handed to each VideoAdInfo, so params set here also reach click handling, such
     * as download_alert.
     */
    public void addParam(String name, String value) {
        this.adRequest.setParam(name, value);
    }
}
