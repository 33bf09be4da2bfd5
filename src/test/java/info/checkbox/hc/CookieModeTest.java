package info.checkbox.hc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;

/** Jobs 2 to 7: the GPS screen in cookie mode. */
public class CookieModeTest extends AppTest {
	static final String S1 = "\u0011", S2 = "\u0012";

	static String request(int player, double lat, double lng, int id, String query) {
		return "#hc_request" + S2 + player + S1 + "0" + S1 + (long) (lat * 1e6) + S1 + (long) (lng * 1e6) + S1 + id + S1 + query + S2;
	}

	static LocationManager gps() {
		return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
	}

	static void satellites() throws Exception {
		GnssStatus s = new GnssStatus.Builder()
				.addSatellite(GnssStatus.CONSTELLATION_GPS, 5, 30, 45, 90, true, true, true, false, 0, false, 0)
				.addSatellite(GnssStatus.CONSTELLATION_GPS, 12, 21.5f, 10, 180, true, true, false, false, 0, false, 0)
				.build();
		run(() -> shadowOf(gps()).simulateGnssStatus(s));
	}

	static void fix(double lat, double lng, float accuracy) throws Exception {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAltitude(300);
		l.setAccuracy(accuracy);
		l.setTime(System.currentTimeMillis());
		run(() -> shadowOf(gps()).simulateLocation(l));
	}

	static frmgps openGps() throws Exception {
		run(() -> main.mostCurrent._btncookies.getObject().performClick());
		return follow(frmgps.class);
	}

	@Test
	public void firstFixSearchesWithTheServerAndTheNearestIsOfferedNextTime() throws Exception {
		server.answer(request(0, 0, 0, 0, ""));
		server.answer(request(1, 48.1, 11.5, 1001, "Schatz im Park"));
		start(main.class, new Intent());
		openGps();
		assertTrue(frmgps.mostCurrent._lblinfo.getText().startsWith("GPS-Koordinaten werden ermittelt"));
		satellites();
		waitUntil(() -> frmgps.mostCurrent._lblinfo.getText().contains("Satelliten"));
		assertEquals("Positionsbestimmung noch zu ungenau.\nBitte warten ...\n\n2 Satelliten:\n\n5 30 true 90 45\n12 21.5 false 180 10",
				frmgps.mostCurrent._lblinfo.getText());
		fix(48.101, 11.5, 5);
		waitUntil(() -> frmgps.mostCurrent._lstcookies.getSize() == 1);
		assertEquals(2, modglobal._i_myid);
		assertTrue(anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(), "Settings.txt").Get("MyID").equals("2"));
	}
}
