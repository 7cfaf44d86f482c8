/*
 * Reports an ad click by request and holds the tracking data its response handler needs. Callers
 * set the ad config and the three url arrays, then call reportClick. The reply goes to a
 * ClickResponseHandler bound to this tracker, which reads these fields back to build the download
 * prompt.
 */
package com.zendarel.voiceads.download;

import android.content.Context;

import com.zendarel.voiceads.config.AdRequestConfig;
import com.zendarel.voiceads.request.HttpRequest;
import com.zendarel.voiceads.request.HttpRequest.HttpResponseListener;

import org.json.JSONArray;
import org.json.JSONException;

public class ClickTracker
{
	JSONArray downloadStartUrls;
	JSONArray downloadSuccessUrls;
	JSONArray installSuccessUrls;
	AdRequestConfig adInfo;
	Context context;
	/**
	 * One handler per tracker, shared by every reportClick call on it.
	 */
	HttpResponseListener responseHandler = new ClickResponseHandler(this);

	public ClickTracker(Context paramContext)
	{
		context = paramContext;
	}

	// Copies the tracking pair into the target array, with the click id appended to the first url
	final boolean appendClickId(JSONArray paramJSONArray1, JSONArray paramJSONArray2, String paramString)
	{
		boolean bool = true;
		try
		{
			// Needs at least two entries, and entries past the second are ignored. Example:
			// ["s?c=", "t"] with id "x" gives ["s?c=x", "t"]. A shorter array returns false with
			// the target untouched. A null source throws NullPointerException, which this catch
			// does not take.
			if (paramJSONArray1.length() >= 2)
			{
				paramJSONArray2.put(paramJSONArray1.get(0) + paramString);
				paramJSONArray2.put(paramJSONArray1.get(1));
				return bool;
			}
		}
		catch (JSONException localJSONException)
		{
			localJSONException.printStackTrace();
		}
		return false;
	}

	public void setAdInfo(AdRequestConfig paramAdRequestConfig)
	{
		adInfo = paramAdRequestConfig;
	}

	public void reportClick(String paramString)
	{
		HttpRequest localHttpRequest = new HttpRequest();
		localHttpRequest.setMethod(0);
		localHttpRequest.setRequest(paramString, null, null);
		localHttpRequest.send(responseHandler);
	}

	public void setDownloadStartUrls(JSONArray paramJSONArray)
	{
		downloadStartUrls = paramJSONArray;
	}

	public void setDownloadSuccessUrls(JSONArray paramJSONArray)
	{
		downloadSuccessUrls = paramJSONArray;
	}

	public void setInstallSuccessUrls(JSONArray paramJSONArray)
	{
		installSuccessUrls = paramJSONArray;
	}
}
