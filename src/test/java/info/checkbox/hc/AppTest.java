package info.checkbox.hc;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/**
 * Plays Android and the user: the app runs on its own main thread (as on a device), so that its
 * modal dialogs wait there while the test answers them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public abstract class AppTest {
	static final String[] activities = {"main", "frmgps", "frmtouren", "frmdialog", "frmtextedit"};
	GameServer server;
	private AlertDialog answered;

	@Before
	public void startServer() throws Exception {
		newProcess();
		server = new GameServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() {
		server.stop();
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

	private static void set(Class<?> c, String field, Object value) throws Exception {
		Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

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
	static void later(Callable<?> action) {
		new Handler(Looper.getMainLooper()).post(new FutureTask<Object>(action::call));
	}

	static void waitUntil(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 500 && !onMain(condition::getAsBoolean); i++)
			Thread.sleep(20);
		if (!onMain(condition::getAsBoolean))
			throw new AssertionError("timed out");
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the activity as Android does, with the Starter service where it is asked for. */
	static <T extends Activity> T start(Class<T> c, Intent intent) throws Exception {
		T a = onMain(() -> Robolectric.buildActivity(c, intent).setup().get());
		Intent service = shadowOf(app()).getNextStartedService();
		if (service != null)
			run(() -> Robolectric.buildService(starter.class, service).create().startCommand(0, 1));
		Field ba = c.getDeclaredField("activityBA");
		ba.setAccessible(true);
		waitUntil(() -> {
			try {
				return ba.get(a) != null;
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		});
		return a;
	}

	/** Starts the activity that the app asked for last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Class<T> c) throws Exception {
		Intent i = shadowOf(app()).getNextStartedActivity();
		assertNotNull("no activity started", i);
		if (!i.getComponent().getClassName().equals(c.getName()))
			throw new AssertionError("started " + i.getComponent());
		return start(c, i);
	}

	/** The next dialog the app shows. */
	AlertDialog dialog() throws Exception {
		waitUntil(() -> ShadowDialog.getLatestDialog() != answered && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing());
		answered = (AlertDialog) ShadowDialog.getLatestDialog();
		return answered;
	}

	static CharSequence message(AlertDialog d) {
		return shadowOf(d).getMessage();
	}

	static void press(AlertDialog d, int which) throws Exception {
		run(() -> d.getButton(which).performClick());
	}

	/** Types the text into an input dialog and presses OK. */
	static void type(AlertDialog d, String text) throws Exception {
		run(() -> ((EditText) shadowOf(d).getView()).setText(text));
		press(d, AlertDialog.BUTTON_POSITIVE);
	}
}
