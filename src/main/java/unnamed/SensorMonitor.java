/*
 * Tracks the device's light sensor in lux, which callers poll from any thread and so is volatile.
 * start registers this listener with the sensor service, each event overwrites lux, and stop
 * unregisters it, after which lux keeps its last reading.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows the ambient light while the liveness check runs; lux is the last reading (-1: none).
 */
public final class SensorMonitor implements SensorEventListener {
    private final SensorManager sensorManager;
    /**
     * Stays -1 on a device without a light sensor, because start then registers nothing.
     */
    public volatile float lux = -1f;

    public SensorMonitor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        // getSystemService can return null and a device may lack TYPE_LIGHT; in either case start
        // does nothing.
        Sensor light = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (light != null) {
            sensorManager.registerListener(this, light, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For a light sensor, values[0] is the illuminance in lux.
        lux = event.values[0];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
