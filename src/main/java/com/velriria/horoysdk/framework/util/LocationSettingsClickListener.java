/*
 * Opens the system location source settings screen through the activity field when clicked. The
 * field must be set before a click. If starting the screen throws, the error is only logged.
 */
package com.velriria.horoysdk.framework.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.velriria.horoysdk.util.L;

final class LocationSettingsClickListener implements View.OnClickListener {
    Activity activity;

    @Override
    public void onClick(View v) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } catch (Exception e) {
            L.e(e);
        }
    }
}
