/*
 * Continues a GPSHelper location request once location permissions are settled. When permissions
 * are granted, it reports the best cached fix at once. With no cached fix, it listens on both the
 * GPS and network providers under a timeout. An exception during that work, or a denial, ends in
 * the helper's onError.
 */
package com.velriria.horoysdk.framework.util;

import android.location.Location;
import android.location.LocationManager;

import com.qw.soul.permission.bean.Permission;

class LocationPermissionListener extends SoulPermissionUtil.PermissionListener {
    /**
     * Must be set before the permission result arrives; its callback, locationManager and activity
     * are all used here.
     */
    GPSHelper helper;

    @Override
    public void onAllPermissionOk(Permission[] permissions) {
        try {
            Location location = helper.getLastKnownLocation();
            if (location != null) {
                helper.callback.onLocation(location.getLatitude(), location.getLongitude(), location.getAltitude());
            } else {
                GPSHelper.MyLocationListener gpsListener = new GPSHelper.MyLocationListener(helper);
                GPSHelper.MyLocationListener networkListener = new GPSHelper.MyLocationListener(helper);
                helper.listeners.add(gpsListener);
                helper.listeners.add(networkListener);
                // Each provider sends updates every 3000 ms with no minimum distance. Whichever
                // reports first ends both, because MyLocationListener releases every listener.
                helper.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 0, gpsListener);
                helper.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 0, networkListener);
                helper.startTimeout();
                // Observing the activity lets ON_DESTROY release the listeners and the timeout.
                helper.activity.getLifecycle().addObserver(helper);
            }
        } catch (Exception e) {
            // Any failure above, such as from requestLocationUpdates, is reported with the
            // exception's message, which may be null.
            helper.callback.onError(e.getMessage());
        }
    }

    @Override
    public void onPermissionDenied(Permission[] permissions) {
        super.onPermissionDenied(permissions);
        helper.callback.onError("没有获取到定位权限");
    }
}
