/*
 * Base class for Robolectric tests that drive the app's activities from the test thread while the
 * app's code runs on the main looper in instrumentation-test mode. Each helper posts work to the
 * main looper as a FutureTask. onMain and run wait up to 20 seconds for it, while later, click and
 * clickRow return at once, so the test can answer a modal dialog that holds that work. Before each
 * test, the static process state of the activity classes is reset by reflection and a GameServer
 * is started as the HTTP proxy; after it, the server is stopped and the controller map is cleared.
 * start, follow and leave keep each activity's controller in that map so that leave can run the
 * lifecycle down.
 */
package info.checkbox.hc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import anywheresoftware.b4a.objects.ListViewWrapper;
import gameserver.GameServer;

/**
 * Plays Android and the user: the app runs on its own main thread (as on a device), so that its
 * modal dialogs wait there while the test answers them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public abstract class AppTest {
	/**
	 * Names of classes in info.checkbox.hc whose static isFirst, processBA and mostCurrent fields
	 * newProcess resets; an activity missing here keeps its state from the previous test.
	 */
	static final String[] activities = {"main", "frmgps", "frmtouren", "frmdialog", "frmtextedit"};
	/**
	 * Static and shared by all tests of a class; start adds an entry, leave removes it to drive
	 * pause, stop and destroy, and stopServer empties it so no controller outlives its test.
	 */
	static final HashMap<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();
	/**
	 * Separators of the server's messages: TourTest.row joins fields with S1 and ends each row
	 * with S2.
	 */
	static final String S1 = "\u0011", S2 = "\u0012";
	GameServer server;
	/**
	 * The dialog that dialog() returned last; the next call waits until ShadowDialog's latest
	 * dialog differs from it, so no dialog is handed out twice.
	 */
	private AlertDialog answered;

	@Before
	public void startServer() throws Exception {
		newProcess();
		server = new GameServer(0);
		// JVM-wide proxy properties send HTTP connections that honour them to the local server at
		// the port it reports; each @Before sets them again for its own server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() {
		server.stop();
		controllers.clear();
	}

	/** The app's classes stay loaded between tests: their process state is set back as at a start. */
	static void newProcess() throws Exception {
		for (String a : activities) {
			Class<?> c = Class.forName("info.checkbox.hc." + a);
			set(c, "isFirst", true);
			set(c, "processBA", null);
			set(c, "mostCurrent", null);
		}
		set(main.class, "processGlobalsRun", false);
		set(starter.class, "processBA", null);
		set(anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.class, "ready", false);
	}

	/**
	 * Writes a static field whether private or not; set(null, ...) needs the field to be static,
	 * otherwise it throws.
	 */
	private static void set(Class<?> c, String field, Object value) throws Exception {
		Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	static LocationManager gps() {
		return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
	}

	static void satellites() throws Exception {
		// Satellite 5 is used in the fix and 12 is not; CookieModeTest expects them shown as svid,
		// cn0, used, azimuth, elevation, e.g. "5 30 true 90 45".
		GnssStatus s = new GnssStatus.Builder()
				.addSatellite(GnssStatus.CONSTELLATION_GPS, 5, 30, 45, 90, true, true, true, false, 0, false, 0)
				.addSatellite(GnssStatus.CONSTELLATION_GPS, 12, 21.5f, 10, 180, true, true, false, false, 0, false, 0)
				.build();
		run(() -> shadowOf(gps()).simulateGnssStatus(s));
		// Reads frmgps.mostCurrent, so the GPS screen must already be started; returns once the
		// status has reached its info label.
		waitUntil(() -> frmgps.mostCurrent._lblinfo.getText().contains("Satelliten"));
	}

	static void fix(double lat, double lng, float accuracy) throws Exception {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAltitude(300);
		l.setAccuracy(accuracy);
		l.setTime(System.currentTimeMillis());
		run(() -> shadowOf(gps()).simulateLocation(l));
		// Queued behind the update, this empty task returns only after the work posted before it
		// has run, so the test then sees the update's effects.
		run(() -> {}); // the update has been handed on
	}

	static void click(Object view) throws Exception {
		// Posted without waiting, because a click may open a modal dialog that holds the main
		// thread until the test answers it.
		later(() -> ((android.view.View) view).performClick());
	}

	static void clickRow(int position) {
		// Row click on the GPS screen's list, not awaited for the same reason as click.
		later(() -> shadowOf(frmgps.mostCurrent._lstcookies.getObject()).performItemClick(position));
	}

	/**
	 * A main thread held longer than 20 seconds surfaces as TimeoutException; an exception thrown
	 * by call arrives as ExecutionException, which TourTest relies on.
	 */
	static <T> T onMain(Callable<T> call) throws Exception {
		FutureTask<T> f = new FutureTask<T>(call);
		new Handler(Looper.getMainLooper()).post(f);
		return f.get(20, TimeUnit.SECONDS);
	}

	static void run(Runnable r) throws Exception {
		onMain(() -> {
			r.run();
			return null;
		});
	}

	/** Posts a user action that may wait in a modal dialog, without waiting for it. */
	static <T> FutureTask<T> later(Callable<T> action) {
		// The returned task lets the caller fetch the result after answering a dialog, as TourTest
		// does with the upload string.
		FutureTask<T> f = new FutureTask<T>(action);
		new Handler(Looper.getMainLooper()).post(f);
		return f;
	}

	/** The first line of a row of the list. */
	static String row(ListViewWrapper lv, int position) throws Exception {
		return onMain(() -> {
			// A fresh row view is built from the adapter with no convertView; its text is the
			// first child of the row's last child group, so a row laid out differently breaks
			// these casts.
			ViewGroup v = (ViewGroup) lv.getObject().getAdapter().getView(position, null, lv.getObject());
			return ((TextView) ((ViewGroup) v.getChildAt(v.getChildCount() - 1)).getChildAt(0)).getText().toString();
		});
	}

	static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Polls on the main thread about every 20 ms for up to 500 tries, then checks once more,
		// so a condition that turns true during the last sleep still passes.
		for (int i = 0; i < 500 && !onMain(condition); i++)
			Thread.sleep(20);
		if (!onMain(condition))
			throw new AssertionError("timed out");
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the activity as Android does, with the Starter service where it is asked for. */
	static <T extends Activity> T start(Class<T> c, Intent intent) throws Exception {
		// setup() runs create, start, post-create, resume and visible on the main thread.
		ActivityController<T> controller = onMain(() -> Robolectric.buildActivity(c, intent).setup());
		T a = controller.get();
		controllers.put(a, controller);
		// Robolectric only records a service start, so a requested Starter service is created and
		// given onStartCommand here by hand.
		Intent service = shadowOf(app()).getNextStartedService();
		if (service != null)
			run(() -> Robolectric.buildService(starter.class, service).create().startCommand(0, 1));
		Field ba = c.getDeclaredField("activityBA");
		ba.setAccessible(true);
		// The activity's activityBA may be set later on the main thread; callers such as
		// TourTest.ba() need it to be non-null.
		waitUntil(() -> ba.get(a) != null);
		return a;
	}

	/** The user leaves the activity with the back key. */
	static void leave(Activity a) throws Exception {
		run(() -> {
			a.onBackPressed();
			// remove returns null, and this throws, for an activity that start did not register.
			controllers.remove(a).pause().stop().destroy();
		});
	}

	/** Starts the activity that the app asked for last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Class<T> c) throws Exception {
		// peek leaves the intent queued; the get that follows consumes it, so the next follow sees
		// the next started activity.
		waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
		Intent i = shadowOf(app()).getNextStartedActivity();
		if (!i.getComponent().getClassName().equals(c.getName()))
			throw new AssertionError("started " + i.getComponent());
		return start(c, i);
	}

	/** The next dialog the app shows. */
	AlertDialog dialog() throws Exception {
		// Only a showing dialog that is not the one last returned counts; this is what makes
		// repeated dialog() calls return successive dialogs.
		waitUntil(() -> ShadowDialog.getLatestDialog() != answered && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing());
		answered = (AlertDialog) ShadowDialog.getLatestDialog();
		return answered;
	}

	static CharSequence message(AlertDialog d) {
		return shadowOf(d).getMessage();
	}

	static void press(AlertDialog d, int which) throws Exception {
		// Unlike click, this waits until the button's handler has returned on the main thread.
		run(() -> d.getButton(which).performClick());
	}

	/** Types the text into an input dialog and presses OK. */
	static void type(AlertDialog d, String text) throws Exception {
		// Assumes the dialog's view is the EditText itself.
		run(() -> ((EditText) shadowOf(d).getView()).setText(text));
		press(d, AlertDialog.BUTTON_POSITIVE);
	}
}
