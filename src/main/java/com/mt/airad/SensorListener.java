/*
 * Turns sensor events into JSON and passes them to the hub's listeners for the matching name.
 * Accelerometer readings are also kept in hub.accelValues, because the compass combines them with
 * the latest magnetic reading to build a rotation matrix.
 */
package com.mt.airad;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 传感器数据发给JS：accelerometer {x,y,z}，compass {azimuth,pitch,roll}（度），light {light}
 */
final class SensorListener implements SensorEventListener {
	private final SensorHub hub;

	SensorListener(SensorHub hub) {
		this.hub = hub;
	}

	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public final void onSensorChanged(SensorEvent event) {
		int type = event.sensor.getType();
		if (type == Sensor.TYPE_ACCELEROMETER) {
			// Only the first three values are copied, so hub.accelValues must hold at least 3.
			System.arraycopy(event.values, 0, hub.accelValues, 0, 3);
			SensorHub.notifyListeners(hub.listeners.get("accelerometer"),
					SensorHub.buildJsonArray("x", String.valueOf(event.values[0]),
							"y", String.valueOf(event.values[1]),
							"z", String.valueOf(event.values[2])));
		} else if (type == Sensor.TYPE_MAGNETIC_FIELD) {
			System.arraycopy(event.values, 0, hub.magValues, 0, 3);
			// getRotationMatrix returns false when the readings give no usable orientation, such
			// as a near-zero gravity vector, and then nothing is sent.
			if (SensorManager.getRotationMatrix(hub.rotationMatrix,
					hub.inclinationMatrix, hub.accelValues, hub.magValues)) {
				SensorManager.getOrientation(hub.rotationMatrix, hub.orientationValues);
				// Orientation comes in radians; an azimuth of -π/2 is reported as -90.0.
				SensorHub.notifyListeners(hub.listeners.get("compass"),
						SensorHub.buildJsonArray(
								"azimuth", String.valueOf(Math.toDegrees(hub.orientationValues[0])),
								"pitch", String.valueOf(Math.toDegrees(hub.orientationValues[1])),
								"roll", String.valueOf(Math.toDegrees(hub.orientationValues[2]))));
			}
		} else if (type == Sensor.TYPE_LIGHT) {
			SensorHub.notifyListeners(hub.listeners.get("light"),
					SensorHub.buildJsonArray("light", String.valueOf(event.values[0])));
		}
	}
}
