/*
 * Requests native ads and delivers them to a listener. requestAds copies the shared base
 * parameters, adds the ad unit, app id, timestamp and batch count, and sends the JSON body to
 * RequestType.serverUrl. The reply reaches NativeAdResponseHandler, which calls parseResponse.
 * That method wraps each returned ad in a NativeAdData and dispatches event 0 with the list, or
 * event 1 with an AdError, through the dispatcher bound to the listener. setExtra adds config
 * params that later requests and ads read.
 */
package com.zendarel.voiceads.nativead;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.voiceads.AdError;
import com.zendarel.voiceads.MIGUNativeListener;
import com.zendarel.voiceads.config.AdRequestConfig;
import com.zendarel.voiceads.config.AdRequestUtils;
import com.zendarel.voiceads.config.AdResponse;
import com.zendarel.voiceads.config.RequestType;
import com.zendarel.voiceads.request.HttpRequest;
import com.zendarel.voiceads.request.HttpRequest.HttpResponseListener;
import com.zendarel.voiceads.util.AdEventDispatcher;
import com.zendarel.voiceads.util.AdLog;
import com.zendarel.voiceads.util.AdStatistics;
import com.zendarel.voiceads.util.AdType;
import com.zendarel.voiceads.util.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdLoader
{
	/**
	 * This object is shared by all loaders and filled once. Each request builds its fields into a
	 * copy of it, taken under the class lock.
	 */
	private static JSONObject cachedParams = null;
	protected Context context;
	protected AdRequestConfig adRequest;
	private MIGUNativeListener listener;
	/**
	 * Package-visible so NativeAdResponseHandler can report results through it.
	 */
	AdEventDispatcher dispatcher;
	private AdResponse requestResult;
	/**
	 * One handler per loader, shared by all of its requests.
	 */
	HttpResponseListener requestCallback = new NativeAdResponseHandler(this);

	public NativeAdLoader(Context paramContext, String paramString, MIGUNativeListener paramMIGUNativeListener)
	{
		this.adRequest = new AdRequestConfig(paramContext, AdType.NATIVE, paramString);
		this.context = paramContext;
		this.listener = paramMIGUNativeListener;
		this.requestResult = new AdResponse(this.context);
		this.dispatcher = new AdEventDispatcher();
		this.dispatcher.setListener(this.listener);
	}

	private String currentTimestamp()
	{
		// Seconds since the epoch as a string, e.g. 1234567890 ms gives "1234567".
		return String.valueOf(System.currentTimeMillis() / 1000L);
	}

	private JSONObject buildRequestParams(JSONObject paramJSONObject)
			throws AdError, JSONException
	{
		AdRequestConfig localAdRequestConfig = this.adRequest;
		paramJSONObject.put("adunitid", localAdRequestConfig.getAdUnitId());
		paramJSONObject.put("adw", "");
		paramJSONObject.put("adh", "");
		paramJSONObject.put("isboot", localAdRequestConfig.isBoot());
		paramJSONObject.put("ts", currentTimestamp());
		String str2 = localAdRequestConfig.getParam("appid");
		// An appid set through setExtra takes precedence; otherwise AdRequestUtils.getAppId
		// supplies it.
		if (TextUtils.isEmpty(str2))
			str2 = AdRequestUtils.getAppId(this.context);
		if (TextUtils.isEmpty(str2))
		{
			AdLog.error("Ad_Android_SDK", "invalid appid!");
			// Thrown rather than dispatched; requestAds catches it and dispatches it with its code
			// unchanged.
			throw new AdError(71005);
		}
		paramJSONObject.put("appid", str2);
		return paramJSONObject;
	}

	void parseResponse(String paramString)
			throws AdError
	{
		this.requestResult.parse(paramString);
		// Only this code yields ads; any other code is dispatched as an AdError carrying that
		// code.
		if (70200 == this.requestResult.code)
		{
			ArrayList localArrayList = new ArrayList();
			try
			{
				// An empty ads array still dispatches event 0 with an empty list.
				for (int i = 0; i < this.requestResult.ads.length(); i++)
				{
					NativeAdData localNativeAdData = new NativeAdData(this.requestResult.ads.getJSONObject(i), this.context, this.adRequest);
					localArrayList.add(localNativeAdData);
				}
				this.dispatcher.dispatch(0, localArrayList);
			}
			catch (JSONException localJSONException)
			{
				localJSONException.printStackTrace();
				// One bad element drops the whole batch: the list is never dispatched, only
				// AdError 7.
				AdError localAdError2 = new AdError(7);
				this.dispatcher.dispatch(1, localAdError2);
			}
		}
		else
		{
			AdError localAdError1 = new AdError(this.requestResult.code);
			this.dispatcher.dispatch(1, localAdError1);
		}
	}

	public synchronized void requestAds(int paramInt)
	{
		// This reports 71003 straight to the listener, bypassing the dispatcher, and the request
		// stops there.
		if (!NetworkUtils.isNetworkAvailable(this.context))
		{
			this.listener.onAdFailed(new AdError(71003));
			return;
		}
		AdLog.info("Ad_Android_SDK", AdType.NATIVE + ", " + this.adRequest.getAdUnitId());
		AdLog.info("Ad_Android_SDK", AdType.NATIVE + " is requesting" + toString());
		// The class lock is used because cachedParams is static and shared by every loader; the
		// instance lock alone would not stop two loaders filling it at once.
		synchronized (NativeAdLoader.class)
		{
			if (cachedParams == null)
				cachedParams = AdRequestUtils.getBaseParams(this.context);
		}
		// Any failure here, including a missing appid, is dispatched to the listener as an AdError.
		try
		{
			JSONObject localJSONObject;
			synchronized (NativeAdLoader.class)
			{
				// The toString round trip makes a copy, so per-request fields never land in the
				// shared object.
				localJSONObject = buildRequestParams(new JSONObject(cachedParams.toString()));
			}
			// Example: requestAds(3) adds batch_cnt as the string "3".
			localJSONObject.put("batch_cnt", "" + paramInt);
			String str2 = "Ad_Android_SDK";
			String str3 = "send:" + localJSONObject.toString();
			AdLog.verbose(str2, str3);
			Context localContext = this.context;
			String str4 = localJSONObject.toString();
			AdLog.record(localContext, str4, 2);
			byte[] arrayOfByte = localJSONObject.toString().getBytes();
			AdStatistics.record(arrayOfByte);
			HttpRequest localHttpRequest = new HttpRequest();
			localHttpRequest.setMethod(1);
			String str5 = RequestType.serverUrl;
			byte[] arrayOfByte1 = localJSONObject.toString().getBytes();
			localHttpRequest.setRequest(str5, null, arrayOfByte1);
			HttpResponseListener localHttpResponseListener = this.requestCallback;
			// Returns at once; the result arrives later through requestCallback.
			localHttpRequest.send(localHttpResponseListener);
			return;
		}
		catch (Exception localException)
		{
			// An AdError, such as the missing-appid one, keeps its code; any other exception
			// becomes AdError 7.
			this.dispatcher.dispatch(1, localException instanceof AdError ? (AdError) localException : new AdError(7));
		}
	}

	public void setExtra(String paramString1, String paramString2)
	{
		// Stored on the config that every later request and every NativeAdData built afterwards
		// reads, so it affects both request parameters and click handling.
		this.adRequest.setParam(paramString1, paramString2);
	}
}
