/** Stand-in for the China Mobile location SDK's CmccLocation (com.cmcc.api.fpp): a location result. */
package com.cmcc.api.fpp.bean;

/**
 * A location fix (degrees, accuracy in m), or an error code: 0 success, 1 no fix, 2 no permission.
 */
public class CmccLocation {
    public final int errorCode;
    public final double latitude;
    public final double longitude;
    public final float accuracy;

    public CmccLocation(int errorCode, double latitude, double longitude, float accuracy) {
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
