/*
 * Part of the AMap stand-in (no counterpart in the AMap SDK, which runs its own positioning).
 * Why: there is no AMap positioning service here; the location client and the map's
 * my-location layer both take the device's last known location from android.location's
 * LocationManager (under Robolectric a test sets it through ShadowLocationManager).
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

public final class DeviceLocation {

    private DeviceLocation() {
    }

    /**
     * Whether the app may read the location (fine or coarse).
     */
    public static boolean hasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The newest last known location among the device's providers, or null when there is none or
     * the permission is missing.
     */
    public static Location lastKnown(Context context) {
        if (!hasPermission(context)) return null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        Location best = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
