// Stand-in for B4A's runtime (not the original): B4A's Location over android.location.Location.
package anywheresoftware.b4a.gps;

import android.location.Location;

import anywheresoftware.b4a.objects.AbsObjectWrapper;

public class LocationWrapper extends AbsObjectWrapper<Location> {
	public void Initialize() {
		setObject(new Location(""));
	}

	public double getLatitude() {
		return getObject().getLatitude();
	}

	public void setLatitude(double latitude) {
		getObject().setLatitude(latitude);
	}

	public double getLongitude() {
		return getObject().getLongitude();
	}

	public void setLongitude(double longitude) {
		getObject().setLongitude(longitude);
	}

	public double getAltitude() {
		return getObject().getAltitude();
	}

	public boolean getAltitudeValid() {
		return getObject().hasAltitude();
	}

	public float getAccuracy() {
		return getObject().getAccuracy();
	}

	public boolean getAccuracyValid() {
		return getObject().hasAccuracy();
	}

	public float DistanceTo(Location target) {
		return getObject().distanceTo(target);
	}

	public float BearingTo(Location target) {
		return getObject().bearingTo(target);
	}
}
