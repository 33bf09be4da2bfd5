// Stand-in for B4A's runtime (not the original): activities wait for the Starter service before
// their first layout.
package anywheresoftware.b4a.objects;

import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
	public static class StarterHelper {
		private static boolean ready;
		private static final ArrayList<Runnable> waiting = new ArrayList<Runnable>();

		/**
		 * True when the Starter service has started already. Else it is started and onReady runs
		 * once its Service_Start has run.
		 */
		public static boolean startFromActivity(BA ba, Runnable onReady, boolean dontWait) {
			if (ready)
				return true;
			waiting.add(onReady);
			if (waiting.size() == 1) {
				Intent i = new Intent().setClassName(BA.applicationContext, BA.applicationContext.getPackageName() + ".starter");
				BA.applicationContext.startService(i);
			}
			return false;
		}

		/** Called by the Starter service after its Service_Start. */
		public static void starterReady() {
			ready = true;
			for (Runnable r : waiting)
				BA.handler.post(r);
			waiting.clear();
		}
	}
}
