/*
 * Receives the result of the location lookup that SplashStartupTask starts. It always stops and
 * drops the helper. Only when both coordinates are nonzero does it store the address, cancel the
 * timeout and navigate.
 */
package com.iflytek.ihou.chang.app;

import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.utils.CacheManager;
import com.iflytek.ichang.utils.OnLocationResultListener;
import com.iflytek.ichang.utils.PreferenceUtils;

/**
 * Persists the city result returned by the splash location helper.
 */
final class SplashLocationCallback implements OnLocationResultListener {
    final SplashActivity activity;

    SplashLocationCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLocationResult(Double latitude, Double longitude, String cityCode, String province, String city, String address) {
        // Stops the helper on any result so it does not keep locating; later callbacks see null
        // and skip this.
        if (activity.thirdPartyHelper != null) {
            activity.thirdPartyHelper.stop();
            activity.thirdPartyHelper = null;
        }

        // A coordinate of exactly 0.0 on either axis counts as no fix. Nothing else happens then,
        // and the pending message 1 still triggers the fallback navigation.
        if (latitude.doubleValue() != 0.0D && longitude.doubleValue() != 0.0D) {
            // Cancels the 5000 ms timeout so SplashHandler does not navigate a second time with
            // cityChosen cleared.
            activity.adHandler.removeMessages(1);
            UserAddress userAddress = new UserAddress();
            userAddress.latitude = latitude;
            userAddress.longitude = longitude;
            userAddress.city = city;
            userAddress.address = address;
            userAddress.province = province;
            userAddress.cityCode = cityCode;
            userAddress.setRealAddress(userAddress);
            // Saved to preferences so SplashStartupTask finds it on the next launch and skips
            // locating. It is also put in the cache under "useraddress", the same key the startup
            // task uses.
            PreferenceUtils.getInstance().saveObject(userAddress);
            CacheManager.getInstance().put("useraddress", userAddress);
            activity.cityChosen = true;
            activity.navigateNext();
        }
    }
}
