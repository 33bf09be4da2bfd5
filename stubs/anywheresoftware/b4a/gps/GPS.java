// Stand-in for B4A's runtime (not the original): B4A's GPS over LocationManager. Its events
// <event name>_LocationChanged (Location) and <event name>_GpsStatus (a List of GpsSatellite) go
// to the module whose BA started it.
package anywheresoftware.b4a.gps;

import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class GPS {
	private String eventName;
	private BA ba;

	/**
	 * No UserEnabled event is raised here when the user turns the GPS provider on or off, unlike
	 * B4A's GPS, which raises one.
	 */
	private final LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			LocationWrapper l = new LocationWrapper();
			l.setObject(location);
			ba.raiseEvent(GPS.this, eventName + "_locationchanged", l);
		}
	};

	private final GnssStatus.Callback statusCallback = new GnssStatus.Callback() {
		@Override
		public void onSatelliteStatusChanged(GnssStatus status) {
			List satellites = new List();
			satellites.Initialize();
			for (GpsSatellite s : GpsStatus.create(status, 0).getSatellites())
				satellites.Add(s);
			ba.raiseEvent(GPS.this, eventName + "_gpsstatus", satellites);
		}
	};

	public void Initialize(String eventName) {
		this.eventName = eventName.toLowerCase(BA.cul);
	}

	public boolean IsInitialized() {
		return eventName != null;
	}

	private static LocationManager manager() {
		return (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
	}

	public boolean getGPSEnabled() {
		return manager().isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public Intent getLocationSettingsIntent() {
		return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	}

	@SuppressWarnings("MissingPermission")
	public void Start(BA ba, long minimumTime, float minimumDistance) {
		this.ba = ba;
		manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, minimumTime, minimumDistance,
				locationListener, BA.handler.getLooper());
		manager().registerGnssStatusCallback(statusCallback, BA.handler);
	}

	public void Stop() {
		manager().removeUpdates(locationListener);
		manager().unregisterGnssStatusCallback(statusCallback);
	}
}
