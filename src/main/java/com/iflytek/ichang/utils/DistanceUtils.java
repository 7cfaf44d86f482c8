package com.iflytek.ichang.utils;

/** Great-circle distance between two points given as longitude and latitude in degrees. */
public final class DistanceUtils {
    private static final double EARTH_RADIUS_M = 6378137.0;

    private DistanceUtils() {
    }

    /** Metres between (lon1, lat1) and (lon2, lat2), by the haversine formula. */
    public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
        double rLat1 = Math.toRadians(lat1);
        double rLat2 = Math.toRadians(lat2);
        double dLat = rLat2 - rLat1;
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(rLat1) * Math.cos(rLat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(h));
    }
}
