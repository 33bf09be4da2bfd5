/*
 * Tests of the GPS screen in cookie mode against the local GameServer. They cover a first fix that
 * searches with the server and stores the player's ID, an offer of the nearest foreign cookie on
 * the next visit, tracking a chosen target by distance, direction and compass until it is found
 * and collected, hiding a cookie that needs a title and an accurate fix, and a disabled GPS that
 * leads to the location settings. Each test reaches the screen through main's cookie button,
 * answers dialogs with AppTest's helpers and checks labels, toasts and the database through
 * modglobal.
 */
package info.checkbox.hc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import anywheresoftware.b4a.keywords.Common;

/** The GPS screen in cookie mode, with the game server. */
public class CookieModeTest extends AppTest {
	static String request(int player, double lat, double lng, int id, String query) {
		// Fields are player, "0", latitude and longitude scaled by 1e6 and truncated to long (11.5
		// gives 11500000), id and query, joined by S1 and closed by S2.
		return "#hc_request" + S2 + player + S1 + "0" + S1 + (long) (lat * 1e6) + S1 + (long) (lng * 1e6) + S1 + id + S1 + query + S2;
	}

	/** Another player (1) hides cookie 1001 there. */
	void foreignCookie(double lat, double lng) {
		// The answers are not checked; these two requests only prepare the server's state.
		server.answer(request(0, 0, 0, 0, ""));
		server.answer(request(1, lat, lng, 1001, "Schatz im Park"));
	}

	/** From main's cookie button to the GPS screen, with satellites and a first fix there. */
	static frmgps openGps(double lat, double lng) throws Exception {
		// Starts main only when none is current, so a second call after leaving frmgps goes back
		// through the existing main.
		if (main.mostCurrent == null)
			start(main.class, new Intent());
		run(() -> main.mostCurrent._btncookies.getObject().performClick());
		frmgps f = follow(frmgps.class);
		satellites();
		fix(lat, lng, 5);
		return f;
	}

	@Test
	public void firstFixSearchesWithTheServerAndTheNearestIsOfferedNextTime() throws Exception {
		foreignCookie(48.1, 11.5);
		start(main.class, new Intent());
		run(() -> main.mostCurrent._btncookies.getObject().performClick());
		frmgps f = follow(frmgps.class);
		assertTrue(frmgps.mostCurrent._lblinfo.getText().startsWith("GPS-Koordinaten werden ermittelt"));
		satellites();
		// Before a fix the label asks the user to wait and lists both satellites of
		// AppTest.satellites.
		assertEquals("Positionsbestimmung noch zu ungenau.\nBitte warten ...\n\n2 Satelliten:\n\n5 30 true 90 45\n12 21.5 false 180 10",
				frmgps.mostCurrent._lblinfo.getText());
		// 0.001° of latitude is about 111 m, so this fix is near, but not at, the cookie at 48.1.
		fix(48.101, 11.5, 5);
		waitUntil(() -> frmgps.mostCurrent._lstcookies.getSize() == 1);
		assertEquals("Nach was suchen?", f.getTitle());
		// The ID the app received is held both in modglobal and in Settings.txt in the internal
		// directory.
		assertEquals(2, modglobal._i_myid);
		assertEquals("2", Common.File.ReadMap(Common.File.getDirInternal(), "Settings.txt").Get("MyID"));

		leave(f);
		f = openGps(48.101, 11.5);
		AlertDialog d = dialog();
		assertTrue(message(d).toString().endsWith("Nach 'Schatz im Park' suchen?"));
		fix(48.2, 11.5, 7); // not handed on while the dialog is open
		// Still the accuracy 5 of openGps's fix, not the 7 just sent.
		assertEquals("x ±5m", frmgps.mostCurrent._lblentfernung.getText());
		press(d, AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> frmgps.mostCurrent._lblsuchziel.getObject().isShown());
		assertEquals("Suche: Schatz im Park", f.getTitle());
	}

	@Test
	public void aChosenTargetIsShownWhileNearingItAndCollectedOnArrival() throws Exception {
		foreignCookie(48.1, 11.5);
		SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		// An orientation sensor is registered before the screen opens, so the screen can find a
		// compass to listen to.
		Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors).addSensor(compass);
		frmgps f = openGps(48.11, 11.5);
		waitUntil(() -> frmgps.mostCurrent._lstcookies.getSize() == 1);
		run(() -> frmgps.mostCurrent._tglsound.getObject().setChecked(true));
		click(frmgps.mostCurrent._btnumfeld.getObject());
		clickRow(0);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> frmgps.mostCurrent._lblsuchziel.getText().equals("Schatz im Park"));

		fix(48.1005, 11.5, 5);
		// 0.0005° of latitude is about 55.6 m, shown rounded as 56; the target lies due south,
		// hence 180°.
		assertEquals("56 ±5 m", frmgps.mostCurrent._lblentfernung.getText());
		assertEquals("180°", frmgps.mostCurrent._lblrichtung.getText());
		assertEquals(77, frmgps.mostCurrent._prgentfernung.getObject().getProgress());
		run(() -> shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(compass).setValues(new float[] {170, 0, 0}).setTimestamp(1).build()));
		waitUntil(() -> frmgps.mostCurrent._prgrichtung.getObject().getProgress() == 80);

		// About 1 m from the cookie, close enough for the found dialog.
		fix(48.10001, 11.5, 5);
		AlertDialog found = dialog();
		assertTrue(message(found).toString().startsWith("Herzlichen Glückwunsch, 'Schatz im Park' wurde aufgespührt!"));
		press(found, AlertDialog.BUTTON_POSITIVE);
		// Collecting deletes the cookie from the local Cookies table, and the server then no
		// longer lists it for player 1.
		waitUntil(() -> modglobal._getdbint(null, "SELECT count(*) FROM Cookies WHERE [ID]=1001") == 0);
		assertTrue(ShadowToast.showedToast("Cookie aufgenommen"));
		assertFalse(server.answer(request(1, 0, 0, 0, "")).contains("Schatz im Park"));
		assertEquals("(aktuell keine Suche)", f.getTitle());
	}

	@Test
	public void hidingAskesForATitleNeedsAFixAndOwnCookiesAreNotCollected() throws Exception {
		frmgps f = openGps(48.2, 11.6);
		click(frmgps.mostCurrent._btnhide.getObject());
		waitUntil(() -> frmgps.mostCurrent._lstcookies.getSize() == 3);
		assertEquals("Tags setzen", f.getTitle());
		clickRow(0);
		AlertDialog title = dialog();
		// The suggested title in the hint is two words separated by one space.
		assertTrue(((android.widget.EditText) shadowOf(title).getView()).getHint().toString().matches("\\S+ \\S+"));
		// After the neutral button, the same row is clicked again and this time given a title.
		press(title, AlertDialog.BUTTON_NEUTRAL);
		clickRow(0);
		type(dialog(), "Mein Versteck");
		waitUntil(() -> frmgps.mostCurrent._lstcookies.getSize() == 2);
		assertTrue(ShadowToast.showedToast("Cookie abgelegt"));
		// Own hidden cookies get status 2; the latitude is stored in millionths of a degree, 48.2
		// as 48200000.
		assertEquals(2, modglobal._getdbint(null, "SELECT [Status] FROM Cookies WHERE [Titel]='Mein Versteck' AND [Lat]=48200000"));

		// With an accuracy of 50 m, hiding is refused.
		fix(48.2, 11.6, 50);
		clickRow(0);
		type(dialog(), "Zweites");
		AlertDialog refused = dialog();
		assertEquals("Kann nicht abgelegt werden.", message(refused).toString());
		press(refused, AlertDialog.BUTTON_POSITIVE);

		fix(48.201, 11.6, 5);
		// Searching for the own cookie, then stopping the search, brings back the list with no
		// target.
		click(frmgps.mostCurrent._btnumfeld.getObject());
		clickRow(0);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> frmgps.mostCurrent._btnstopsuche.getObject().isShown());
		click(frmgps.mostCurrent._btnstopsuche.getObject());
		waitUntil(() -> frmgps.mostCurrent._lstcookies.getObject().isShown());
		assertEquals("(aktuell keine Suche)", f.getTitle());
		clickRow(0);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		// Arriving at the own cookie's place offers it, but pressing OK gives only a toast, and
		// its status stays 2.
		fix(48.2, 11.6, 5);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> "Eigene Cookies können nicht wieder aufgelesen werden.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, modglobal._getdbint(null, "SELECT [Status] FROM Cookies WHERE [Titel]='Mein Versteck'"));
	}

	@Test
	public void gpsOffLeadsToTheLocationSettingsAndLeavingStopsGps() throws Exception {
		// GPS is off before main starts, so opening the screen shows a toast and asks for the
		// location settings.
		run(() -> shadowOf(gps()).setProviderEnabled(LocationManager.GPS_PROVIDER, false));
		start(main.class, new Intent());
		run(() -> main.mostCurrent._btncookies.getObject().performClick());
		frmgps f = follow(frmgps.class);
		assertEquals("Please enable the GPS device.", ShadowToast.getTextOfLatestToast());
		// This consumes the settings intent, so it does not disturb the following follow calls.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
		leave(f);

		run(() -> shadowOf(gps()).setProviderEnabled(LocationManager.GPS_PROVIDER, true));
		f = openGps(48.2, 11.6);
		// While the screen is open, it has exactly one location listener; leaving removes it and
		// sets modglobal's GPS event count back to 0.
		assertEquals(1, shadowOf(gps()).getLocationUpdateListeners().size());
		leave(f);
		assertEquals(0, shadowOf(gps()).getLocationUpdateListeners().size());
		assertEquals(0, modglobal._i_gpsevents);
	}
}
