// Stand-in for B4A's runtime (not the original): B4A's GPSSatellite.
package anywheresoftware.b4a.gps;

import android.location.GpsSatellite;

import anywheresoftware.b4a.objects.AbsObjectWrapper;

public class GpsSatelliteWrapper extends AbsObjectWrapper<GpsSatellite> {
	public int getPrn() {
		return getObject().getPrn();
	}

	public float getSnr() {
		return getObject().getSnr();
	}

	public boolean getUsedInFix() {
		return getObject().usedInFix();
	}

	public float getAzimuth() {
		return getObject().getAzimuth();
	}

	public float getElevation() {
		return getObject().getElevation();
	}
}
