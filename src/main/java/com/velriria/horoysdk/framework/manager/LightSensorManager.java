/*
 * Gets the sensor service from the application context and sets hasLightSensor when any listed
 * sensor reports the light type.
 */
package com.velriria.horoysdk.framework.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.velriria.horoysdk.util.ContextUtils;

import java.util.List;

/**
 * 光线感应器管理器
 */
public class LightSensorManager {

    private static final Object mLock = new Object();

    private SensorManager sensorManager;
    private boolean hasLightSensor = false;

    private LightSensorManager() {
        init();
    }

    private void init() {
        sensorManager = (SensorManager) ContextUtils.getAppContext().getSystemService(Context.SENSOR_SERVICE);
        // A missing service or sensor list returns early, leaving hasLightSensor false.
        if (sensorManager == null) {
            return;
        }
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        if (sensors == null) {
            return;
        }
        for (Sensor sensor : sensors) {
            // Scanning continues after a match, and further light sensors just set the same flag.
            switch (sensor.getType()) {
                case Sensor.TYPE_LIGHT:
                    hasLightSensor = true;
                    break;
            }
        }

    }

}
