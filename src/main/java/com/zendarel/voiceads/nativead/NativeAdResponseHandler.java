/*
 * Passes HTTP results on to a NativeAdLoader. Failures and parse errors become event 1 with an
 * AdError on the loader's dispatcher. A body is decoded as UTF-8 and handed to parseResponse.
 */
package com.zendarel.voiceads.nativead;

import com.zendarel.voiceads.AdError;
import com.zendarel.voiceads.request.HttpRequest.HttpResponseListener;
import com.zendarel.voiceads.util.AdLog;

import org.apache.http.util.EncodingUtils;

class NativeAdResponseHandler
	implements HttpResponseListener
{
	final NativeAdLoader parent;

	NativeAdResponseHandler(NativeAdLoader paramNativeAdLoader)
	{
		this.parent = paramNativeAdLoader;
	}

	@Override
	public void onFailure(Exception paramException, int paramInt)
	{
		// The status code itself becomes the error code; the exception is not passed on.
		AdError localAdError = new AdError(paramInt);
		this.parent.dispatcher.dispatch(1, localAdError);
	}

	@Override
	public void onSuccess(byte[] paramArrayOfByte)
	{
		if (paramArrayOfByte != null)
		{
			try
			{
				String str5 = EncodingUtils.getString(paramArrayOfByte, "utf-8");
				this.parent.parseResponse(str5);
			}
			catch (AdError localAdError1)
			{
				this.parent.dispatcher.dispatch(1, localAdError1);
			}
			catch (Exception localException1)
			{
				// Any failure that is not an AdError is reported as 71003.
				AdError localAdError2 = new AdError(71003);
				this.parent.dispatcher.dispatch(1, localAdError2);
				localException1.printStackTrace();
			}
		}
		else
		{
			// A null body is only logged, so the listener gets no event for it.
			AdLog.error("Ad_Android_SDK", "Invalid response data!");
		}
	}

	@Override
	public void onData(byte[] paramArrayOfByte)
	{
	}
}
