/*
 * Receives the outcome of a VideoAdLoader request: a ready VideoAdInfo, or an AdError for network,
 * build, transport or server failures.
 */
package com.zendarel.voiceads.videoad;

import com.zendarel.voiceads.AdError;

public interface VideoAdLoadListener {
	
    void onLoadSuccess(VideoAdInfo adInfo);

    void onLoadFailed(AdError error);
    
}
