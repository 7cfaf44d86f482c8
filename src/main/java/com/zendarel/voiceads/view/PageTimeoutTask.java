/*
 * Runs when a page-load timeout fires. It acts only if the content height is still zero or less
 * and the load state is not success. The first two timeouts reload the ad, with retryCount going
 * 0→1→2. On the third, it resets the count, reports a failed load as event 4 and sends message 5
 * with 71008.
 */
package com.zendarel.voiceads.view;

import com.zendarel.voiceads.util.AdLog;
import com.zendarel.voiceads.util.LoadState;

class PageTimeoutTask implements Runnable {
	
	final AdView adView;
	
	PageTimeoutTask(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void run() {
		AdLog.debug("Ad_Android_SDK", "procMsgPageTimeout:" + adView.getProgress() + "% , " + adView.getContentHeight());
		if(adView.getContentHeight() <= 0 && adView.getLoadState() != LoadState.success) {//内容高度小于等于零，判定为页面没有加载完成
			if(adView.retryCount >= 2){//重试2次
				adView.retryCount = 0;
				adView.reporter.setLoadResult(0);
				adView.reporter.reportEvent(4, adView.adData.adId, adView.adSlot.getSlotId());
				adView.adHandler.sendAdMessage(5, 71008);
			}else{//失败了再次加载
				adView.retryCount++;
				
				AdLog.warn("Ad_Android_SDK", "Loading ad timeout, reload again!");
				AdLog.info("Ad_Android_SDK", "加载超时，重试第"+adView.retryCount+"次");
				AdLog.record(adView.adContext, "加载超时，重试第"+adView.retryCount+"次", 2);
				adView.reloadAd();
			}
		}
		
	}

}
