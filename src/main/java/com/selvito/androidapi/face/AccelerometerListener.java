/*
 * Turns accelerometer readings into one of four device rotations. The result goes into the static
 * Accelerometer.rotation, which is shared with every other reader of that field. The axis with the
 * larger magnitude decides the orientation, and its sign picks between the two opposite angles.
 */
package com.selvito.androidapi.face;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class AccelerometerListener implements SensorEventListener {
    AccelerometerListener(Accelerometer accelerometer) {
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;
        // Type 1 is Sensor.TYPE_ACCELEROMETER. Events from other sensors are ignored.
        if (sensor.getType() == 1) {
            float ax = event.values[0];
            float ay = event.values[1];
            float[] values = event.values;
            // When both x and y are at most 3 in magnitude, for example with the device lying
            // flat, the previous rotation is kept rather than guessed.
            if (Math.abs(ax) > 3.0F || Math.abs(ay) > 3.0F) {
                // For x = 8 and y = 2, x dominates and is positive, giving Deg0. For y = -7, y
                // dominates and is negative, giving Deg270.
                if (Math.abs(ax) > Math.abs(ay)) {
                    if (ax > 0.0F) {
                        Accelerometer.rotation = Accelerometer.CLOCKWISE_ANGLE.Deg0;
                    } else {
                        Accelerometer.rotation = Accelerometer.CLOCKWISE_ANGLE.Deg180;
                    }
                } else if (ay > 0.0F) {
                    Accelerometer.rotation = Accelerometer.CLOCKWISE_ANGLE.Deg90;
                } else {
                    Accelerometer.rotation = Accelerometer.CLOCKWISE_ANGLE.Deg270;
                }
            }
        }
    }
}
