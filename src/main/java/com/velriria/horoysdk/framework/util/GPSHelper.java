/*
 * Gets one device location for a BaseActivity and reports it through Callback.
 * LocationPermissionListener drives it. It first tries getLastKnownLocation; if that finds
 * nothing, it registers MyLocationListener instances kept in listeners, starts a 3.5-second
 * timeout and adds this helper as a lifecycle observer. A fix, the timeout or the activity's
 * destruction each call releaseListener, which undoes all three steps.
 */
package com.velriria.horoysdk.framework.util;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velriria.horoysdk.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GPSHelper implements LifecycleObserver {
    /**
     * activity, callback and locationManager are package-private and are read by
     * LocationPermissionListener. They must be set before it runs, because it uses them without
     * null checks. activity supplies the handler and the lifecycle.
     */
    BaseActivity activity;
    Callback callback;
    LocationManager locationManager;
    /**
     * Listeners currently registered with locationManager; releaseListener unregisters them and
     * empties the list.
     */
    List<LocationListener> listeners = new ArrayList<>();

    public interface Callback {
        void onLocation(double latitude, double longitude, double altitude);

        void onError(String message);
    }

    final void startTimeout() {
        // Runs timeoutTask after 3500 ms on the activity's handler, unless releaseListener removes
        // it first.
        activity.handler.postDelayed(timeoutTask, 3500);
    }

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Releasing first unregisters the listeners, so no later fix reaches the callback
            // after the timeout error.
            releaseListener();
            if (callback != null) {
                callback.onError("定位超时");
            }
        }
    };

    @SuppressLint("MissingPermission")
    @Nullable
    final Location getLastKnownLocation() {
        // Only enabled providers, selected by the true argument, are asked for a cached fix.
        List<String> providers = locationManager.getProviders(true);
        Location location;
        Location result = null;
        for (String provider : providers) {
            location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                // A smaller accuracy value is a smaller error radius in meters and wins. For
                // example, a gps fix at 12 m beats a network fix at 40 m. The method returns null
                // when no provider has a cached fix.
                if (result == null || location.getAccuracy() < result.getAccuracy())
                    result = location;
            }
        }
        return result;
    }

    static class MyLocationListener implements LocationListener {
        GPSHelper helper;

        MyLocationListener(GPSHelper helper) {
            this.helper = helper;
        }

        @Override
        public void onLocationChanged(Location location) {
            // The first fix from either provider is passed on. Then both listeners are removed and
            // the timeout is cancelled.
            helper.callback.onLocation(location.getLatitude(), location.getLongitude(), location.getAltitude());
            helper.releaseListener();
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

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void releaseListener() {
        for (LocationListener listener : listeners) {
            locationManager.removeUpdates(listener);
        }
        listeners.clear();
        activity.getLifecycle().removeObserver(this);
        activity.handler.removeCallbacks(timeoutTask);
    }
}
