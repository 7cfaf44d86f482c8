/** Stand-in for the China Mobile location SDK's SecurityLogin (com.cmcc.api.fpp): locates the device through android's LocationManager. */
package com.cmcc.api.fpp.login;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.cmcc.api.fpp.bean.CmccLocation;
import com.cmcc.api.fpp.bean.LocationParam;

/**
 * Gives the device's last known location from the network provider (forceUseWifi) or GPS,
 * falling back to the passive provider when the request allows a cached fix.
 */
public class SecurityLogin {
    private final Context context;
    private LocationParam param = new LocationParam();
    private boolean stopped;

    public SecurityLogin(Context context) {
        this.context = context;
    }

    public void setLocationParam(LocationParam param) {
        this.param = param;
    }

    public CmccLocation locCapability() {
        if (stopped) {
            throw new IllegalStateException("location stopped");
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location loc = lm.getLastKnownLocation(param.isForceUseWifi() ? LocationManager.NETWORK_PROVIDER
                    : LocationManager.GPS_PROVIDER);
            if (loc == null && param.isUseCache()) {
                loc = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            }
            if (loc == null) {
                return new CmccLocation(1, 0, 0, 0);
            }
            return new CmccLocation(0, loc.getLatitude(), loc.getLongitude(), loc.getAccuracy());
        } catch (SecurityException e) {
            return new CmccLocation(2, 0, 0, 0);
        }
    }

    public void stop() {
        stopped = true;
    }
}
