/*
 * Background task that runs one location lookup through the SDK's SecurityLogin, built with the
 * application context. It is configured with a fixed service id, location type "1", forced Wi-Fi
 * and no cache. The located value is neither returned nor stored, and the task yields null.
 * Exceptions from the lookup are logged under the startYdGis tag, after which the SecurityLogin is
 * stopped and released.
 */
package com.iflytek.ichang.http;

import com.cmcc.api.fpp.bean.CmccLocation;
import com.cmcc.api.fpp.bean.LocationParam;
import com.cmcc.api.fpp.login.SecurityLogin;
import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ihou.chang.app.IchangApplication;

final class LocationFetchTask extends IChangAsyncTask<Void, Void, Void> {
	private LocationParam locationParam = null;
	private SecurityLogin securityLogin = null;

	LocationFetchTask() {
		super();
	}

	private Void fetchLocation() {
		securityLogin = new SecurityLogin(IchangApplication.getInstance());
		locationParam = new LocationParam();
		locationParam.setServiceId("SERVICE_ID_PLACEHOLDER");
		locationParam.setOffSet(false);
		locationParam.setLocType("1");
		locationParam.setForceUseWifi(true);
		locationParam.setUseCache(false);
		securityLogin.setLocationParam(locationParam);

		CmccLocation loc = null;
		try {
			loc = securityLogin.locCapability();
		} catch (Exception e) {
			LogUtils.logWithTag("startYdGis", LogUtils.getStackTraceString(e));
			e.printStackTrace();
		}

		if (loc != null) {
			loc.getErrorCode();
		}
		securityLogin.stop();
		securityLogin = null;
		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return fetchLocation();
	}
}
