/*
 * Handles the server time reply: on status 200 it reads the body field "time" as seconds,
 * subtracts the local time in seconds, and stores the difference as a long preference.
 */
package com.iflytek.ichang.http.timesync;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ResultListener;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ihou.chang.app.IchangApplication;

public class ServerTimeSync implements ResultListener{

	@Override
	public void result(VolleyError error, ApiResponse response) {
		if (response.result.status == 200) {
			String time = response.result.getBodyValue("time");
			try {
				if (time != null) {
					Long lTime = Long.valueOf(time);
					long passRealTime = System.currentTimeMillis()/1000;
					// The difference is positive when the server is ahead: server 1000 and local
					// 990 store 10. A non-numeric value throws and is only printed.
					int timeDiff = (int)(lTime - passRealTime);
					IchangApplication app = IchangApplication.getInstance();
					PreferenceUtils.getInstance().putLong("service_time_bad", (long) timeDiff);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}

}
