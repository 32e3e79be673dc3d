package com.baidu.location;

import android.location.Location;

/**
 * Stand-in for the location SDK's fix: longitude and latitude of an Android location.
 */
public class BDLocation {
    private final double longitude;
    private final double latitude;

    BDLocation(Location location) {
        longitude = location.getLongitude();
        latitude = location.getLatitude();
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
