// Stand-in for B4A's runtime (not the original): of B4A's Phone library its PhoneSensors, over
// SensorManager; values go to <event name>_SensorChanged (float array).
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import anywheresoftware.b4a.BA;

public class Phone {
	public static class PhoneSensors {
		@SuppressWarnings("deprecation")
		public static final int TYPE_ORIENTATION = Sensor.TYPE_ORIENTATION;
		private int type;
		private SensorEventListener listener;

		public void Initialize(int type) {
			this.type = type;
		}

		private static SensorManager manager() {
			return (SensorManager) BA.applicationContext.getSystemService(Context.SENSOR_SERVICE);
		}

		/** False when the device has no such sensor. */
		public boolean StartListening(final BA ba, String eventName) {
			Sensor sensor = manager().getDefaultSensor(type);
			if (sensor == null)
				return false;
			final String event = eventName.toLowerCase(BA.cul) + "_sensorchanged";
			listener = new SensorEventListener() {
				public void onSensorChanged(SensorEvent e) {
					ba.raiseEvent(PhoneSensors.this, event, (Object) e.values);
				}

				public void onAccuracyChanged(Sensor s, int accuracy) {
				}
			};
			return manager().registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}

		public void StopListening(BA ba) {
			if (listener != null)
				manager().unregisterListener(listener);
			listener = null;
		}
	}
}
