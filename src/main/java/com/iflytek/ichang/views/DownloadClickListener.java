/*
 * Click handler of DownloadButton that dispatches on the button's numeric state. States 3 to 6 and
 * 8 start a download only after MobileDataGate allows it, state 7 goes straight to
 * DownloadManager.processDownload, and states 0 and 9 pass the click on to the button's own
 * clickListener.
 */
package com.iflytek.ichang.views;

import android.view.View;

import com.iflytek.ichang.downloads.DownloadManager;
import com.iflytek.ichang.utils.MobileDataGate;

final class DownloadClickListener implements View.OnClickListener {
	
	final DownloadButton button;
	
	DownloadClickListener(DownloadButton button) {
		this.button = button;
	}
	
	@Override
	public final void onClick(View v) {
		// Without an item there is nothing to download or process, so the click is ignored.
		if (button.getDownloadItem() == null) {
			return;
		}
		
		switch (button.state) {
			case 3:
			case 4:
			case 5:
			case 6:
			case 8:
				// The callback is registered before checkNetwork so it is in place when the gate
				// runs its check; states missing from this switch do nothing.
				MobileDataGate.getInstance().setCallback(new DownloadCallback(this));
				MobileDataGate.getInstance().checkNetwork(button.getContext());
				break;
				
			case 0:
				if (button.clickListener != null) {
					button.clickListener.onClick(v);
				}
				break;
				
			case 9:
				if (button.clickListener != null) {
					button.clickListener.onClick(v);
					// The state is checked again after the delegated click, so the button is
					// disabled and message 1000 is posted after 500 ms only if that click left the
					// state at 9.
					if (9 == button.state) {
						// 完成操作时设置延时回调,防止重复点击
						button.setClickable(false);
						button.handler.sendEmptyMessageDelayed(1000, 500L);
					}
				}
				break;
				
			case 7:
				DownloadManager.getInstance().processDownload(button.getDownloadHolder(button.getDownloadItem()), button.statusHolder);
				break;
		}
	}
}
