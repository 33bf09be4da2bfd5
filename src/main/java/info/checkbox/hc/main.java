/*
 * The first screen: it holds the two buttons that lead to the cookie search in frmgps and to the
 * tour list in frmtouren. It owns initializeProcessGlobals, which the afterFirstLayout of each
 * activity shown here and the starter service call before module code runs. On its first create it
 * calls modglobal._initialisieren before loading viewMain. Its lifecycle code is the same as the
 * other screens: one processBA per process, a 5 ms polling wait for the first layout, then
 * globals, activity_create and activity_resume, with onPause clearing mostCurrent.
 */
package info.checkbox.hc;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;

public class main extends Activity implements B4AActivity{
	public static main mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals; stays true for the process once set.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    public static WeakReference<Activity> previousOne;
public anywheresoftware.b4a.objects.ButtonWrapper _btncookies = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btntouren = null;
public info.checkbox.hc.modglobal _modglobal = null;
public info.checkbox.hc.frmgps _frmgps = null;
public info.checkbox.hc.frmtouren _frmtouren = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built only on the first create; later creates keep the same processBA.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "info.checkbox.hc", "info.checkbox.hc.main");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
				BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
		mostCurrent = this;
		// No activity BA is reachable from the process BA until afterFirstLayout installs the new
		// one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		WaitForLayout wl = new WaitForLayout();
		if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
			BA.handler.postDelayed(wl, 5);
	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// A width of 0 means not yet measured; retry about 5 ms later.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "info.checkbox.hc", "info.checkbox.hc.main");
		processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
		ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		Msgbox.isDismissing = false;
		// Here the call runs directly, as main owns the flag.
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
		processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
		processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (main) Resume **");
		processBA.raiseEvent(null, "activity_resume");
	}
	@Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // An unfinished pause keeps a weak reference so the next create can finish this instance.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		// Cleared on destroy so no reference to a destroyed instance is kept.
		previousOne = null;
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		/**
		 * Skipped when the activity paused again or a new instance took over before the post ran.
		 */
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }

public static Class<?> getObject() {
		return main.class;
	}

	/** Runs every module's _process_globals, once for the process. */
	public static void initializeProcessGlobals() {
		// The flag is set before the calls, so a module that throws is not retried on a later
		// call; the exception comes out wrapped in a RuntimeException.
		if (main.processGlobalsRun == false) {
			main.processGlobalsRun = true;
			try {
				main._process_globals();
				starter._process_globals();
				modglobal._process_globals();
				frmgps._process_globals();
				modscript._process_globals();
				frmdialog._process_globals();
				frmtextedit._process_globals();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static String  _activity_create(boolean _firsttime) throws Exception{
		// Only the very first create of the process initialises modglobal; recreations skip it.
		if (_firsttime) { 
			mostCurrent._modglobal._initialisieren(mostCurrent.activityBA);
		};
		mostCurrent._activity.LoadLayout("viewMain",mostCurrent.activityBA);
		return "";
	}
	public static String  _btncookies_click() throws Exception{
		// Mode 1 with tour ID 0 and a fresh, initialised tour, unlike the mode 2 and stored tour
		// set from the tour list.
		mostCurrent._modglobal._i_gpsmodus = (int) (1);
		mostCurrent._modglobal._i_tourid = (int) (0);
		mostCurrent._modglobal._akt_tour = new info.checkbox.hc.modglobal._tourentype();
		mostCurrent._modglobal._akt_tour.Initialize();
		anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmgps.getObject()));
		return "";
	}
	public static String  _btntouren_click() throws Exception{
		// Only opens the list; frmtouren loads its rows on resume.
		anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmtouren.getObject()));
		return "";
	}
	public static String  _globals() throws Exception{
		mostCurrent._btncookies = new anywheresoftware.b4a.objects.ButtonWrapper();
		mostCurrent._btntouren = new anywheresoftware.b4a.objects.ButtonWrapper();
		return "";
	}
	/**
	 * Nothing to set up for main, but it still runs first in initializeProcessGlobals.
	 */
	public static String  _process_globals() throws Exception{
		return "";
	}
}
