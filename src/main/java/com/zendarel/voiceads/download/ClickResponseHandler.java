/*
 * Receives the click-report response for a ClickTracker and, on success, turns it into a download
 * prompt. onSuccess decodes the body as UTF-8 JSON and takes the target link and click id from its
 * data object. It then builds three tracking pairs from the tracker's url arrays with
 * ClickTracker.appendClickId. Only when all three pairs build does it hand a JSON string to the
 * DownloadManager singleton, configured with the tracker's adInfo. Any exception on that path is
 * printed and swallowed.
 */
package com.zendarel.voiceads.download;

import android.app.Activity;

import com.zendarel.voiceads.request.HttpRequest.HttpResponseListener;
import com.zendarel.voiceads.util.AdLog;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

class ClickResponseHandler
	implements HttpResponseListener
{
	/**
	 * Owner whose context, adInfo and url arrays are read when a response arrives, so they must be
	 * set before then.
	 */
	final ClickTracker clickTracker;

	ClickResponseHandler(ClickTracker paramClickTracker)
	{
		clickTracker = paramClickTracker;
	}

	@Override
	public void onFailure(Exception paramException, int paramInt)
	{
		paramException.printStackTrace();
		AdLog.fatal("Ad_Android_SDK", "Request click response failed!");
		AdLog.fatal("Ad_Android_SDK", "Response code: " + paramInt);
	}

	@Override
	public void onSuccess(byte[] paramArrayOfByte)
	{
		try
		{
			if (paramArrayOfByte != null)
			{
				String str7 = EncodingUtils.getString(paramArrayOfByte, "utf-8");
				AdLog.record(clickTracker.context, "GDT 2th requested, response: " + str7, 2);
				JSONObject localJSONObject = new JSONObject(str7);
				// optInt yields 0 when ret is absent, so a body without ret also goes on; any
				// other value ends here with no log.
				if (localJSONObject.optInt("ret") == 0)
				{
					// A missing data object makes optJSONObject return null and this call throw,
					// which the outer catch absorbs.
					String str1 = localJSONObject.optJSONObject("data").optString("dstlink");
					String str2 = localJSONObject.optJSONObject("data").optString("clickid");
					JSONArray localJSONArray1 = new JSONArray();
					// The three checks run in order; the first failure logs its source array and
					// stops, so no prompt is shown.
					if (!clickTracker.appendClickId(clickTracker.downloadStartUrls, localJSONArray1, str2))
					{
						AdLog.critical("Ad_Android_SDK", "download start url error: " + String.valueOf(clickTracker.downloadStartUrls));
					}
					else
					{
						JSONArray localJSONArray2 = new JSONArray();
						if (!clickTracker.appendClickId(clickTracker.downloadSuccessUrls, localJSONArray2, str2))
						{
							AdLog.critical("Ad_Android_SDK", "download success url error: " + String.valueOf(clickTracker.downloadSuccessUrls));
						}
						else
						{
							JSONArray localJSONArray3 = new JSONArray();
							if (!clickTracker.appendClickId(clickTracker.installSuccessUrls, localJSONArray3, str2))
							{
								AdLog.critical("Ad_Android_SDK", "install success url error: " + String.valueOf(clickTracker.installSuccessUrls));
							}
							else
							{
								JSONObject localJSONObject1 = new JSONObject();
								localJSONObject1.put("url", str1);
								localJSONObject1.put("url_download_start", localJSONArray1);
								localJSONObject1.put("url_download_success", localJSONArray2);
								localJSONObject1.put("url_install_success", localJSONArray3);
								DownloadManager localDownloadManager = DownloadManager.getInstance(clickTracker.context);
								localDownloadManager.setConfig(clickTracker.adInfo);
								// The tracker's context must be an Activity, or the cast throws
								// and the outer catch absorbs it.
								localDownloadManager.promptDownload((Activity)clickTracker.context, localJSONObject1.toString());
							}
						}
					}
				}
			}
			else
			{
				AdLog.error("Ad_Android_SDK", "invalid ad content!");
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}

	@Override
	public void onData(byte[] paramArrayOfByte)
	{
	}
}
