package com.iflytek.ichang.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Asks the system for one location fix (network provider first, then GPS) as soon as it is
 * made, looks up the place with Geocoder and hands both to the listener. stop() cancels a fix
 * not yet had. Without a provider or permission the listener gets 0/0 and no place.
 */
public final class LocationHelper implements LocationListener {
    private final Context context;
    private final OnLocationResultListener listener;
    private final LocationManager manager;
    private boolean stopped;

    public LocationHelper(Context context, OnLocationResultListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        start();
    }

    private void start() {
        String provider = null;
        if (manager != null) {
            if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            }
        }
        try {
            if (provider == null) {
                report(null);
            } else {
                manager.requestSingleUpdate(provider, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            report(null);
        }
    }

    public void stop() {
        stopped = true;
        if (manager != null) {
            manager.removeUpdates(this);
        }
    }

    private void report(Location location) {
        if (stopped) {
            return;
        }
        if (location == null) {
            listener.onLocationResult(0.0, 0.0, null, null, null, null);
            return;
        }
        String cityCode = null;
        String province = null;
        String city = null;
        String address = null;
        try {
            List<Address> found = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                cityCode = a.getPostalCode();
                province = a.getAdminArea();
                city = a.getLocality();
                address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
            }
        } catch (IOException e) {
            LogUtils.warn("LocationHelper", "geocoder: " + e.getMessage());
        }
        listener.onLocationResult(location.getLatitude(), location.getLongitude(), cityCode, province, city, address);
    }

    @Override
    public void onLocationChanged(Location location) {
        report(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
