/** Stand-in for the China Mobile location SDK's LocationParam (com.cmcc.api.fpp): what a location request asks for. */
package com.cmcc.api.fpp.bean;

/**
 * Location request settings: service id, offset (map datum shift), type, whether to locate by
 * wifi/network and whether a cached fix will do.
 */
public class LocationParam {
    private String serviceId;
    private boolean offSet;
    private String locType;
    private boolean forceUseWifi;
    private boolean useCache;

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setOffSet(boolean offSet) {
        this.offSet = offSet;
    }

    public void setLocType(String locType) {
        this.locType = locType;
    }

    public void setForceUseWifi(boolean forceUseWifi) {
        this.forceUseWifi = forceUseWifi;
    }

    public boolean isForceUseWifi() {
        return forceUseWifi;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public boolean isUseCache() {
        return useCache;
    }
}
