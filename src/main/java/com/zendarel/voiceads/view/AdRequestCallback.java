/*
 * Handles the result of the ad HTTP request. A response body is decoded as UTF-8 and parsed by
 * parseAdResponse. Parse failures send message 5 with the AdError's own code, or with 71003 for
 * other exceptions. Transport failures are reported to the reporter first and then sent as message
 * 5 with the raw code.
 */
package com.zendarel.voiceads.view;

import com.zendarel.voiceads.AdError;
import com.zendarel.voiceads.request.HttpRequest.HttpResponseListener;
import com.zendarel.voiceads.util.AdLog;

import org.apache.http.util.EncodingUtils;

class AdRequestCallback implements HttpResponseListener {
	
	final AdView adView;
	
	AdRequestCallback(AdView adView){
		this.adView = adView;
	}

	@Override
	public void onSuccess(byte[] result) {
		
		if (result != null) {
			try {
				String jsonStr = EncodingUtils.getString(result, "utf-8");
				adView.parseAdResponse(jsonStr);
			} catch (AdError ae) {
				adView.adHandler.sendAdMessage(5, ae.getErrorCode());
			} catch (Exception e) {
				adView.adHandler.sendAdMessage(5, 71003);
				e.printStackTrace();
			}
		} else {
			// A null body is only logged, and no message 5 is sent for it.
			AdLog.error("Ad_Android_SDK", "Invalid response data!");
		}
	}

	@Override
	public void onData(byte[] result) {
		
	}

	@Override
	public void onFailure(Exception e, int errorCode) {
		adView.reporter.reportRequestError(AdError.convertErrorCode(errorCode));//上报广告请求失败
		adView.adHandler.sendAdMessage(5, errorCode);
	}

}
