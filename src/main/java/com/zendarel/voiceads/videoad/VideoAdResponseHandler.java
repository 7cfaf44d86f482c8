/*
 * HTTP callback for VideoAdLoader: decodes a successful body as UTF-8, passes it to
 * handleResponse, and turns failures into onLoadFailed.
 */
package com.zendarel.voiceads.videoad;

import com.zendarel.voiceads.AdError;
import com.zendarel.voiceads.request.HttpRequest.HttpResponseListener;
import com.zendarel.voiceads.util.AdLog;

import org.apache.http.util.EncodingUtils;

class VideoAdResponseHandler implements HttpResponseListener { 
	final VideoAdLoader loader;

    VideoAdResponseHandler(VideoAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(Exception error, int responseCode) {
        // responseCode becomes the AdError code as given.
        loader.listener.onLoadFailed(new AdError(responseCode));
    }

    @Override
    public void onData(byte[] data) {
    }

    @Override
    public void onSuccess(byte[] data) {
    	if (data != null) {
			try {
				String result = EncodingUtils.getString(data, "utf-8");
				loader.handleResponse(result);
				return;
			} catch (AdError e) {
				// A parse AdError (70500) keeps its code. Any other exception, including one
				// thrown from the listener's own onLoadSuccess, becomes 71003.
				loader.listener.onLoadFailed(e);
			} catch (Exception e) {
				loader.listener.onLoadFailed(new AdError(71003));
				e.printStackTrace();
			}
		} else {
			// A null body is only logged, and the listener gets no callback.
			AdLog.severe("Ad_Android_SDK", "Invalid response data!");
		}
    }
}
