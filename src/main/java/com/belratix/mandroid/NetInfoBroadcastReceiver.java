/*
 * Reacts to connectivity broadcasts by checking whether the Wi-Fi network is connected. If it is,
 * it starts a background thread that runs OfflineLogTask with the "WIFI" tag. Track.init registers
 * an instance for CONNECTIVITY_ACTION and Track.release unregisters it. Any exception during the
 * check is logged and swallowed, so the broadcast itself never fails.
 */
package com.belratix.mandroid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.belratix.mandroid.task.OfflineLogTask;

/**
 * 网络连接变化的监听
 *
 */
public class NetInfoBroadcastReceiver extends BroadcastReceiver {
	/**
	 * 网络变化时激发
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// A null context or intent makes the receiver a no-op.
		if(context == null || intent == null){
			return;
		}
		try {
			Context appCtx = context.getApplicationContext();
			// 获取联网状态的NetworkInfo对象
			ConnectivityManager connManager = (ConnectivityManager) appCtx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// On devices without Wi-Fi, getNetworkInfo can return null. The getState call below
			// then throws, and the surrounding catch only logs it.
			NetworkInfo mWifi = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// 获取当前的网络连接状态
			NetworkInfo.State wifiState = mWifi.getState();
			
			//wifi连接时，检测是否有离线日志
			if(wifiState != null && NetworkInfo.State.CONNECTED==wifiState  ){				
				// Each CONNECTED broadcast starts a new thread, so several broadcasts in a row
				// start several offline-log checks.
				Log.i("netInfo switch to wifi:", "start thread to check offline log...");
				
				(new Thread(new OfflineLogTask(context,"WIFI"))).start();
				
			}
		} catch (Exception e) {
			Log.i("NetInfoBroadcastReceiver异常: ", e.toString());
		}
	}
}
