// Stand-in for B4A's runtime (not the original): the keywords of the language, written from the
// calls of this project's code.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.util.Random;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final String CRLF = "\n";
	public static float Density = 1;
	public static final File File = new File();
	public static final DateTime DateTime = new DateTime();
	public static final Regex Regex = new Regex();
	private static final Random random = new Random();

	public static class Colors {
		public static final int Gray = 0xFF888888;
	}

	public static class DialogResponse {
		public static final int POSITIVE = -1;
		public static final int CANCEL = -3;
		public static final int NEGATIVE = -2;
	}

	public static char Chr(int code) {
		return (char) code;
	}

	public static long Round(double d) {
		return Math.round(d);
	}

	public static int Abs(int i) {
		return Math.abs(i);
	}

	/** A random number from min (included) to max (excluded). */
	public static int Rnd(int min, int max) {
		return min + random.nextInt(max - min);
	}

	public static boolean Not(boolean b) {
		return !b;
	}

	public static boolean IsNumber(String s) {
		try {
			Double.parseDouble(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static int DipToCurrent(int dip) {
		return (int) (dip * BA.applicationContext.getResources().getDisplayMetrics().density);
	}

	/** p percent of the width of the activity's layout (B4A's p%x). */
	public static int PerXToCurrent(float p, BA ba) {
		return (int) (ba.vg.getWidth() * p / 100);
	}

	public static void Log(String s) {
		Log.i("B4A", s);
	}

	public static Exception LastException(BA ba) {
		return ba.getLastException();
	}

	public static List ArrayToList(Object[] array) {
		List l = new List();
		l.Initialize();
		for (Object o : array)
			l.Add(o);
		return l;
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
		Msgbox2(message, title, "OK", "", "", null, ba);
	}

	/** Shows a modal dialog and returns the DialogResponse of the pressed button. */
	public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel,
			String negative, Bitmap icon, BA ba) {
		AlertDialog.Builder b = new AlertDialog.Builder(Msgbox.dialogContext(ba)).setMessage(message).setTitle(title);
		return Msgbox.showModal(b, icon, positive, cancel, negative);
	}

	public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
		CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
		b.Initialize(dir, fileName);
		return b;
	}

	/** Starts an activity given as its class, its module name or an Intent. */
	public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
		Intent i;
		if (activity instanceof Intent)
			i = (Intent) activity;
		else
			i = new Intent(ba.context, moduleClass(ba, activity));
		if (!(ba.context instanceof android.app.Activity))
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ba.context.startActivity(i);
	}

	private static Class<?> moduleClass(BA ba, Object module) throws ClassNotFoundException {
		if (module instanceof Class)
			return (Class<?>) module;
		return Class.forName(BA.applicationContext.getPackageName() + "." + String.valueOf(module).toLowerCase(BA.cul));
	}

	/** Runs a sub of another module; nothing happens while that module's activity is paused. */
	public static Object CallSubNew(BA ba, Object component, String sub) throws Exception {
		return CallSubNew2(ba, component, sub, new Object[0]);
	}

	public static Object CallSubNew2(BA ba, Object component, String sub, Object... args) throws Exception {
		BA target = (BA) moduleClass(ba, component).getField("processBA").get(null);
		if (target == null)
			return "";
		Object r = target.raiseEvent2(null, false, sub, false, args);
		return r == null ? "" : r;
	}

	/** Wait For: the next event of that name from sender resumes rs. */
	public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object sender) {
		ba.waitFor(event, rs, sender);
	}
}
