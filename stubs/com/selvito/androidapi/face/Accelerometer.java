// Stand-in for the face SDK's Accelerometer (not served): keeps the device rotation from the accelerometer.
package com.selvito.androidapi.face;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public class Accelerometer {
	public enum CLOCKWISE_ANGLE { Deg0, Deg90, Deg180, Deg270 }

	public static CLOCKWISE_ANGLE rotation = CLOCKWISE_ANGLE.Deg0;

	private final SensorManager sensorManager;
	private final AccelerometerListener listener = new AccelerometerListener(this);

	public Accelerometer(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void start() {
		sensorManager.registerListener(listener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void stop() {
		sensorManager.unregisterListener(listener);
	}
}
