/*
 * Runs a GPS search screen. It waits for accurate fixes, shows the distance and bearing to a
 * chosen target cookie, and beeps and fills progress bars as the user gets close. The lifecycle
 * methods create the BA runtime objects, wait for the first layout pass, then raise the globals,
 * activity_create and activity_resume events, which reach the static underscore methods further
 * down. _gpsstatus and _locationchanged receive satellite lists and fixes and advance
 * _i_gpsinitmode, so the first nearby search starts exactly once. Most state lives in static
 * fields reached through mostCurrent, so the UI methods assume a created, current instance.
 */
package info.checkbox.hc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.GpsSatellite;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.audio.Beeper;
import anywheresoftware.b4a.gps.GpsSatelliteWrapper;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.samples.httputils2.httpjob;
import anywheresoftware.b4a.samples.httputils2.httputils2service;
import anywheresoftware.b4a.sql.SQL;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class frmgps extends Activity implements B4AActivity{
	/**
	 * The live instance: set in onCreate and onResume, cleared in onPause. Every static handler
	 * below dereferences it, so handlers running while it is null would fail.
	 */
	public static frmgps mostCurrent;
	/**
	 * Set once WaitForLayout has seen a non-zero width; it stops further polling and keeps
	 * afterFirstLayout from running twice for one creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised in this process; it decides whether
	 * onCreate builds processBA or only finishes a stale instance.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide event dispatcher, created only on the first onCreate and reused by later
	 * instances.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak handle to an instance that was paused without finishing, so a new onCreate can finish
     * it.
     */
    public static WeakReference<Activity> previousOne;
	/**
	 * Orientation sensor wrapper, created in _process_globals so it outlives activity recreation;
	 * initialised in _initialisieren and started and stopped in resume and pause.
	 */
	public static Phone.PhoneSensors _ps = null;
/**
 * Bearing in degrees (0 to 359) from the current fix to the target, written by
 * _getentfernungandshow and read by _setcompass.
 */
public static int _i_direction = 0;
/**
 * Cookie title to search for when the screen opens; _initialisieren consumes it and then clears
 * it, so the search starts only once.
 */
public static String _s_suchstart = "";
/**
 * Accuracy threshold for replacing _loc_aktuell while tab 2 is shown; _showregister sets it to 0,
 * or to 1000 for tab 2, and _locationchanged tightens it to each better fix.
 */
public static int _i_bestakkuracity = 0;
/**
 * Search radius in metres (10000 from _globals); only cookies within it count as nearby, and
 * beeping happens only inside it.
 */
public static float _f_mindestabstand = 0f;
/**
 * Fix accuracy, in metres, that counts as good enough (15). It is also the arrival distance that
 * triggers _cookiegefunden.
 */
public static int _i_akkuracity = 0;
/**
 * Counts location updates and wraps to 0 after 30000.
 */
public static int _i_sekcounter = 0;
/**
 * Selected tab: 0 satellite info, 1 search list, 2 hide, inventory or tags. Set only by
 * _showregister.
 */
public static int _i_tabindex = 0;
/**
 * List status last shown, reused by _serverresponse to refresh the list after an upload.
 */
public static int _i_status = 0;
/**
 * True while the latest fix passes the accuracy test in _locationchanged; the hide and save
 * actions refuse to act without it.
 */
public static boolean _b_positionsbestimmungok = false;
/**
 * Size of the last cookie list shown; _newlocation uses it to propose the default title.
 */
public static int _i_aktlistsize = 0;
public static String _s_info = "";
public static String _s_satelliteninfo = "";
/**
 * ID of the current target cookie, or 0 when none. Written by _getnearestpoint and _suchenach.
 */
public static int _i_zielid = 0;
/**
 * ID most recently handled by _cookiegefunden, so repeated fixes at the same spot do not repeat
 * the dialog; _beendesuche resets it to 0.
 */
public static int _i_lastzielid = 0;
/**
 * Startup stage: 0 before any satellite update, 1 after one, 2 after the first location, 3 once
 * the first accurate fix has started a search.
 */
public static short _i_gpsinitmode = 0;
/**
 * When set, the next accurate fix re-runs the nearest search through _updatesuche, which clears it
 * again.
 */
public static boolean _b_updatenearest = false;
public anywheresoftware.b4a.keywords.Common __c = null;
public Beeper _entfernungsbeeper = null;
/**
 * Last accepted accurate fix. It is the origin for distances and the position uploaded or stored.
 */
public anywheresoftware.b4a.gps.LocationWrapper _loc_aktuell = null;
/**
 * Target position. Latitude and longitude 0,0 mean that no search is active; the distance is then
 * so large that no arrival is reported.
 */
public anywheresoftware.b4a.gps.LocationWrapper _loc_ziel = null;
public anywheresoftware.b4a.objects.ListViewWrapper _lstcookies = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblinfo = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblentfernung = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblrichtung = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.ToggleButtonWrapper _tglsound = null;
public anywheresoftware.b4a.objects.ProgressBarWrapper _prgentfernung = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btninfo = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnumfeld = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnhide = null;
public anywheresoftware.b4a.objects.ProgressBarWrapper _prgrichtung = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblsuchziel = null;
public anywheresoftware.b4a.objects.ProgressBarWrapper _prgsuche = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnstopsuche = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputils2service = null;
public info.checkbox.hc.main _main = null;
public info.checkbox.hc.starter _starter = null;
public info.checkbox.hc.modglobal _modglobal = null;
public info.checkbox.hc.mh _mh = null;
public info.checkbox.hc.frmmyvisits _frmmyvisits = null;
public info.checkbox.hc.frmtouren _frmtouren = null;
public info.checkbox.hc.frmhtml _frmhtml = null;
public info.checkbox.hc.modscript _modscript = null;
public info.checkbox.hc.frmdialog _frmdialog = null;
public info.checkbox.hc.frmtextedit _frmtextedit = null;
public info.checkbox.hc.frmmycookies _frmmycookies = null;
public info.checkbox.hc.frmhelp _frmhelp = null;
public info.checkbox.hc.frmtest _frmtest = null;

	/**
	 * On the first creation, builds processBA and loads the handler methods; otherwise finishes
	 * any earlier unfinished instance. The layout is attached right away, but the app-level events
	 * wait until WaitForLayout sees a measured size.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "info.checkbox.hc", "info.checkbox.hc.frmgps");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
				BA.LogInfo("Killing previous instance (frmgps).");
				p.finish();
			}
		}
		processBA.runHook("oncreate", this, null);
		mostCurrent = this;
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		WaitForLayout wl = new WaitForLayout();
		// The layout waiter is posted only when startFromActivity returns true; otherwise it is
		// left with the starter helper that received it.
		if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
			BA.handler.postDelayed(wl, 5);
	}
	/**
	 * Polls every 5 ms until the layout has a non-zero width, then fixes the layout params to the
	 * measured size, so views built later in activity_create see the real dimensions.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			// The instance may already have been paused, which nulls mostCurrent; polling then
			// stops.
			if (mostCurrent == null)
				return;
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
	/**
	 * Raises the creation events in a fixed order: process globals, then activity globals through
	 * _globals, then activity_create with the isFirst flag, then resume. activity_create needs the
	 * fields that _globals sets.
	 */
	private void afterFirstLayout() {
		// A newer instance may have replaced this one while the layout was pending.
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "info.checkbox.hc", "info.checkbox.hc.frmgps");
		processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
		// Restarts view ID numbering for the views this instance creates.
		ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		Msgbox.isDismissing = false;
		if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "info.checkbox.hc.frmgps", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo("** Activity (frmgps) Create, isFirst = " + isFirst + " **");
		processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared only after activity_create, so the handler still sees true on the very first
		// creation.
		isFirst = false;
		// activity_create may have started another activity, which pauses this one and clears
		// mostCurrent; resume is then skipped.
		if (this != mostCurrent)
			return;
		processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (frmgps) Resume **");
		processBA.raiseEvent(null, "activity_resume");
		// Refreshes the options menu by reflection, so any items added during activity_create
		// appear on API 11 and later.
		if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

public static Class<?> getObject() {
		return frmgps.class;
	}
	/**
	 * Cached result of subExists, looked up on the first key event only. Null means not yet
	 * checked.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	/**
	 * A hook that returns true consumes the key. Otherwise, when an activity_keypress handler
	 * exists, BACK on API 18 and later is posted and reported as handled at once, while other keys
	 * are dispatched directly.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress. A null or true result consumes the key; a false result for BACK
	 * finishes the activity; any other false result lets the system handle the key.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
	}
	/**
	 * Same pattern as onKeyDown: a null or true result from activity_keyup consumes the key.
	 */
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it and not the launching one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
	/**
	 * Skipped when creation has not finished (_activity is null). Otherwise raises activity_pause
	 * with whether the activity is finishing, marks the process paused and clears mostCurrent.
	 */
	@Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (frmgps) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // A paused but unfinished instance is remembered so that the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * Restores mostCurrent. The activity_resume event is posted, not raised inline, and only after
     * creation has finished; on first creation afterFirstLayout raises it instead.
     */
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume later, but only if the instance it was built for is still the current
     * one; an instance paused again in the meantime is ignored.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (frmgps) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Raises the globals event, which runs _globals and resets all per-activity fields and view
     * wrappers.
     */
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }

/**
 * Raises one activity_permissionresult event per permission, pairing each name with whether its
 * entry in grantResults says granted.
 */
public void onRequestPermissionsResult(int requestCode, String permissions[],
									   int[] grantResults) {
		for (int i = 0;i < permissions.length;i++) {
			Object[] o;
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
				o = new Object[] {permissions[i], true};
			else
				o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
		
	}

/**
 * Menu items are collected here and turned into real menu entries in onCreateOptionsMenu, so they
 * must be added before the menu is built or refreshed.
 */
public void addMenuItem(B4AMenuItem item) {
	if (menuItems == null)
		menuItems = new ArrayList<B4AMenuItem>();
	menuItems.add(item);
}
/**
 * Enables the action bar home button by reflection only when an activity_actionbarhomeclick
 * handler exists. Returns false with no items, so no menu is shown; otherwise adds each item with
 * its icon, its show-as-action flag and a click listener named after its lowercased event name.
 */
@Override
 public boolean onCreateOptionsMenu(android.view.Menu menu) {
	super.onCreateOptionsMenu(menu);
	 try {
         if (processBA.subExists("activity_actionbarhomeclick")) {
             Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                     getClass().getMethod("getActionBar").invoke(this), true);
         }
      } catch (Exception e) {
            e.printStackTrace();
      }
   if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
       return true;
	if (menuItems == null)
		return false;
	for (B4AMenuItem bmi : menuItems) {
		android.view.MenuItem mi = menu.add(bmi.title);
		if (bmi.drawable != null)
			mi.setIcon(bmi.drawable);
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
                if (bmi.addToBar) {
				android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
	}
	
	return true;
}   
 /**
  * A click on the item with this fixed ID raises activity_actionbarhomeclick and is consumed; all
  * other items go to the default handling.
  */
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
}
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
    /**
     * Raises eventName_click with the item title as the sender, and always reports the click as
     * handled.
     */
    private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
    	private final String eventName;
    	public B4AMenuItemsClickListener(String eventName) {
    		this.eventName = eventName;
    	}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
    }
	/**
	 * Process globals are owned by the package's main class; its initializeProcessGlobals is
	 * called by reflection, and any failure is rethrown unchecked, which aborts creation.
	 */
	public static void initializeProcessGlobals() {
		  try {
		                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
		                c.getMethod("initializeProcessGlobals").invoke(null, null);
		            } catch (Exception e) {
		                throw new RuntimeException(e);
		            }
	}
    
	/**
	 * Runs _initialisieren on every creation, not only the first, because the layout and view
	 * wrappers belong to each new instance.
	 */
	public static String  _activity_create(boolean _firsttime) throws Exception{
		_initialisieren();
		return "";
	}
	/**
	 * On a user close, stops GPS in the starter service, sets _i_gpsevents to 0 and finalises
	 * settings. The orientation sensor is stopped on every pause.
	 */
	public static String  _activity_pause(boolean _userclosed) throws Exception{
		if (_userclosed) { 
			anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._starter.getObject()),"StopGps");
			mostCurrent._modglobal._i_gpsevents = 0;
			mostCurrent._modglobal._finishsettings(mostCurrent.activityBA);
		};
		_ps.StopListening(processBA);
		return "";
	}
	/**
	 * With GPS off, shows a toast and opens the location settings screen; GPS is not started in
	 * that case. Otherwise GPS is started and _i_gpsevents set to 1. The orientation sensor is
	 * started either way, and only a log line notes when it is unavailable.
	 */
	public static String  _activity_resume() throws Exception{
		if (mostCurrent._starter._gps1.getGPSEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
			anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Please enable the GPS device."),anywheresoftware.b4a.keywords.Common.True);
			anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._starter._gps1.getLocationSettingsIntent()));
		}else {
			anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._starter.getObject()),"StartGPS");
			mostCurrent._modglobal._i_gpsevents = 1;
		};
		if (_ps.StartListening(processBA,"ORIENTATION")==anywheresoftware.b4a.keywords.Common.False) { 
			anywheresoftware.b4a.keywords.Common.Log("ORIENTATION is not supported.");
		};
		return "";
	}
	/**
	 * Sets _i_gpsevents to 0 while the modal dialog is open and back to 1 afterwards. On
	 * confirmation with an accurate fix, stores the object at _loc_aktuell with its status lowered
	 * by 3. Always returns True.
	 */
	public static boolean  _adventureobjectverstecken(int _id) throws Exception{
info.checkbox.hc.modglobal._cookietype _act = null;
		mostCurrent._modglobal._i_gpsevents = 0;
		_act = mostCurrent._modglobal._getcookiefromdb(mostCurrent.activityBA,_id);
		if (mostCurrent._modglobal._getsimplejaneindialog(mostCurrent.activityBA,"Objekt / Charaker ablegen","Soll '"+_act.Titel+"' hier abgelegt werden?","Ja","Nein",mostCurrent._modglobal._getplacebitmap(mostCurrent.activityBA,_act.Typ))) { 
			if (_b_positionsbestimmungok) { 
				mostCurrent._modglobal._updatecookie(mostCurrent.activityBA,_id,mostCurrent._loc_aktuell,_act.Status-3);
				anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Objekt abgelegt"),anywheresoftware.b4a.keywords.Common.False);
			}else {
				anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Objekt / Charaker kann nicht abgelegt werden."),BA.ObjectToCharSequence("Keine genaue Standortbestimmung"),mostCurrent.activityBA);
			};
		};
		mostCurrent._modglobal._i_gpsevents = 1;
		return anywheresoftware.b4a.keywords.Common.True;
	}
	/**
	 * Shows the cookie's title, message and type bitmap in an OK-only dialog. Nothing is stored.
	 */
	public static String  _adventureobjectzeigen(int _id) throws Exception{
info.checkbox.hc.modglobal._cookietype _act = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _b = null;
		_act = mostCurrent._modglobal._getcookiefromdb(mostCurrent.activityBA,_id);
		_b = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
		_b = mostCurrent._modglobal._getplacebitmap(mostCurrent.activityBA,_act.Typ);
		mostCurrent._modglobal._getsimplejaneindialog(mostCurrent.activityBA,_act.Titel,_act.Message,"OK","",_b);
		return "";
	}
	/**
	 * Clears the target to 0,0, hides the search widgets, shows the list again and resets
	 * _i_lastzielid, so the same cookie can be reported as found again later.
	 */
	public static String  _beendesuche() throws Exception{
		mostCurrent._loc_ziel.setLatitude(0);
		mostCurrent._loc_ziel.setLongitude(0);
		mostCurrent._btnstopsuche.setVisible(anywheresoftware.b4a.keywords.Common.False);
		mostCurrent._prgsuche.setVisible(anywheresoftware.b4a.keywords.Common.False);
		mostCurrent._lblsuchziel.setVisible(anywheresoftware.b4a.keywords.Common.False);
		mostCurrent._lstcookies.setVisible(anywheresoftware.b4a.keywords.Common.True);
		_i_lastzielid = (int) (0);
		mostCurrent._activity.setTitle(BA.ObjectToCharSequence("(aktuell keine Suche)"));
		return "";
	}
	public static String  _btnhide_click() throws Exception{
		_showregister((int) (2));
		return "";
	}
	public static String  _btninfo_click() throws Exception{
		_showregister((int) (0));
		return "";
	}
	public static String  _btnstopsuche_click() throws Exception{
		_beendesuche();
		return "";
	}
	public static String  _btnumfeld_click() throws Exception{
		_showregister((int) (1));
		return "";
	}
	/**
	 * Ignores a repeat of the last handled ID. Otherwise it shows the location message; on
	 * confirmation it uploads the find, moves the cookie to the inventory or records a visit,
	 * depending on the mode and tour type, and ends the search. Returns true only for a new ID
	 * outside places mode, whether or not the user confirmed.
	 */
	public static boolean  _cookiegefunden(int _cookieid) throws Exception{
boolean _flag = false;
		_flag = false;
		if (_cookieid==_i_lastzielid) { 
			_flag = anywheresoftware.b4a.keywords.Common.False;
		}else {
			_i_lastzielid = _cookieid;
			_flag = (_isplacesmode()==anywheresoftware.b4a.keywords.Common.False);
			if (mostCurrent._modglobal._showlocationmessage(mostCurrent.activityBA,_cookieid,_flag)) { 
				if (_flag) { 
					_updatecookies((long) (_cookieid),".");
					anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Cookie aufgenommen"),anywheresoftware.b4a.keywords.Common.False);
				}else {
					if (mostCurrent._modglobal._akt_tour.Typ==mostCurrent._modglobal._etourtyp.adventure) { 
						// Status 3 marks the cookie as held in this tour's inventory; the
						// inventory tab is then opened to show it.
						mostCurrent._modglobal._getdbint(mostCurrent.activityBA,"UPDATE Cookies SET [Status] = 3"+" WHERE [TourID]="+BA.NumberToString(mostCurrent._modglobal._i_tourid)+" AND [ID]="+BA.NumberToString(_cookieid));
						_showregister((int) (2));
						anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("In Inverntar aufgenommen"),anywheresoftware.b4a.keywords.Common.False);
					}else {
						if (mostCurrent._modglobal._insertbesuch(mostCurrent.activityBA,_cookieid)) { 
							anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Das Ziel wurde gespeichert"),anywheresoftware.b4a.keywords.Common.False);
						};
					};
				};
				_beendesuche();
			};
		};
		return _flag;
	}
	/**
	 * Hides a cookie at the current position after the user gives a non-empty text, proposed by
	 * _getfantasienamen. It refuses without an accurate fix or within 50 m of _loc_ziel. Returns
	 * true only when the upload was started. _i_gpsevents is 0 during the dialogs.
	 */
	public static boolean  _cookieverstecken(int _id) throws Exception{
String _s = "";
boolean _flag = false;
		_s = "";
		_flag = false;
		mostCurrent._modglobal._i_gpsevents = 0;
		_s = mostCurrent._mh._getfantasienamen(mostCurrent.activityBA);
		_s = mostCurrent._modglobal._getsimpleinputtext(mostCurrent.activityBA,"Spot ablegen","Willst Du Titel, Beschreibung oder Hinweis zu diesem Spot angeben?",_s);
		if ((_s).equals("") == false) { 
			_flag = _b_positionsbestimmungok;
			if (_flag) { 
				// On tab 2, _showregister has set _loc_ziel to 0,0, so this distance is large
				// unless a target was set after that.
				if (mostCurrent._loc_aktuell.DistanceTo((android.location.Location)(mostCurrent._loc_ziel.getObject()))<50) { 
					_flag = anywheresoftware.b4a.keywords.Common.False;
					anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Mindestabstand von 50 m zu anderen Spots nötig."),anywheresoftware.b4a.keywords.Common.False);
				};
				if (_flag) { 
					_updatecookies((long) (_id),_s);
					anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Cookie abgelegt"),anywheresoftware.b4a.keywords.Common.False);
				};
			}else {
				anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Kann nicht abgelegt werden."),BA.ObjectToCharSequence("Keine genaue Standortbestimmung"),mostCurrent.activityBA);
			};
		};
		mostCurrent._modglobal._i_gpsevents = 1;
		return _flag;
	}
	/**
	 * Beeps only for frequencies from 50 to 10000 with the sound toggle on. The beeper is released
	 * and re-initialised each time with a 300 duration and the new frequency.
	 */
	public static String  _entfernungsbeep(int _f) throws Exception{
		if (_f>=50 && _f<=10000 && mostCurrent._tglsound.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
			mostCurrent._entfernungsbeeper.Release();
			mostCurrent._entfernungsbeeper.Initialize((int) (300),_f);
			mostCurrent._entfernungsbeeper.Beep();
		};
		return "";
	}
	/**
	 * Rounds the distance and bearing from loc1 to loc2 and stores the bearing in _i_direction.
	 * The labels show the distance plus or minus loc1's accuracy, or "x" when 1000 km or more.
	 * Returns the rounded distance.
	 */
	public static int  _getentfernungandshow(anywheresoftware.b4a.gps.LocationWrapper _loc1,anywheresoftware.b4a.gps.LocationWrapper _loc2) throws Exception{
int _f1 = 0;
int _f2 = 0;
int _i_radius = 0;
		_f1 = 0;
		_f2 = 0;
		_i_radius = 0;
		_f1 = (int) (anywheresoftware.b4a.keywords.Common.Round(_loc1.DistanceTo((android.location.Location)(_loc2.getObject()))));
		_f2 = (int) (anywheresoftware.b4a.keywords.Common.Round(_loc1.BearingTo((android.location.Location)(_loc2.getObject()))));
		// BearingTo can be negative; for example -90 becomes 270, so the bearing is always in 0 to
		// 359.
		if (_f2<0) { 
			_f2 = (int) (360+_f2);};
		_i_direction = _f2;
		_i_radius = (int) (_loc1.getAccuracy());
		if (_f1<1000000) { 
			mostCurrent._lblentfernung.setText(BA.ObjectToCharSequence(BA.NumberToString(_f1)+" "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (177)))+BA.NumberToString(_i_radius)+" m"));
			mostCurrent._lblrichtung.setText(BA.ObjectToCharSequence(BA.NumberToString(_f2)+"°"));
		}else {
			mostCurrent._lblentfernung.setText(BA.ObjectToCharSequence("x "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (177)))+BA.NumberToString(_i_radius)+" m"));
			mostCurrent._lblrichtung.setText(BA.ObjectToCharSequence(""));
		};
		// Inside the radius but more than 10 m away, the tone rises as the distance falls: 100 m
		// gives 2200-400 = 1800 and a progress of 105-50 = 55. From 538 m the frequency drops
		// below 50 (2200-2152 = 48), so _entfernungsbeep stays silent.
		if (_f1>10 && _f1<_f_mindestabstand) { 
			_entfernungsbeep((int) (2200-(_f1*4)));
			mostCurrent._prgentfernung.setProgress((int) (105-(_f1/(double)2)));
		};
		return _f1;
	}
	/**
	 * Scans the placed cookies that pass the type filter and returns the position of the nearest
	 * one within _f_mindestabstand. It also sets _i_zielid to that cookie's ID, or to 0 when none
	 * qualifies; the returned location is then just the initialised wrapper.
	 */
	public static anywheresoftware.b4a.gps.LocationWrapper  _getnearestpoint(anywheresoftware.b4a.gps.LocationWrapper _loc) throws Exception{
anywheresoftware.b4a.gps.LocationWrapper _act = null;
anywheresoftware.b4a.gps.LocationWrapper _best = null;
float _b1 = 0f;
float _b2 = 0f;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
int _i = 0;
int _i_id = 0;
int _i_numaktivcookies = 0;
		_act = new anywheresoftware.b4a.gps.LocationWrapper();
		_best = new anywheresoftware.b4a.gps.LocationWrapper();
		_b1 = 0f;
		_b2 = 0f;
		_cur = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
		_i = 0;
		_i_id = 0;
		_i_numaktivcookies = 0;
		_act.Initialize();
		_best.Initialize();
		_cur.setObject((android.database.Cursor)(mostCurrent._modglobal._sql1.ExecQuery("SELECT [ID], [Typ], [Lat], [Long], [Titel] FROM Cookies WHERE [Status]="+BA.NumberToString(mostCurrent._modglobal._estatus.platziert)+" AND "+mostCurrent._modglobal._gettypfilter(mostCurrent.activityBA))));
		{
		final int step11 = 1;
		final int limit11 = (int) (_cur.getRowCount()-1);
		for (_i = (int) (0) ; (step11 > 0 && _i <= limit11) || (step11 < 0 && _i >= limit11); _i = ((int)(0 + _i + step11)) ) {
			_cur.setPosition(_i);
			// Coordinates are stored as integer microdegrees; for example 48123456 becomes
			// 48.123456.
			_act.setLatitude(_cur.GetInt("Lat")/(double)1e6);
			_act.setLongitude(_cur.GetInt("Long")/(double)1e6);
			_b1 = _loc.DistanceTo((android.location.Location)(_act.getObject()));
			// only cookies within the search radius count; keep the closest one
			if (_b1<=_f_mindestabstand) { 
				_i_numaktivcookies = (int) (_i_numaktivcookies+1);
				// The first cookie in range seeds _b2, because _b2 starts at 0 and no distance
				// would be below it.
				if (_i_numaktivcookies==1 || _b1<_b2) { 
					_i_id = _cur.GetInt("ID");
					_best.setLatitude(_act.getLatitude());
					_best.setLongitude(_act.getLongitude());
					_b2 = _b1;
				};
			};
		}
		};
		_cur.Close();
		// _i_zielid is changed even when no cookie is in range. Callers compare it with its old
		// value to detect a change of target.
		_i_zielid = _i_id;
		return _best;
	}
	/**
	 * Starts the asynchronous POST in ResumableSub_GetResponse and returns at once; the reply
	 * arrives later through _serverresponse.
	 */
	public static void  _getresponse(String _request) throws Exception{
		new ResumableSub_GetResponse(null,_request).resume(processBA, null);
	}
	public static void  _jobdone(anywheresoftware.b4a.samples.httputils2.httpjob _job) throws Exception{
		// results are handled in ResumableSub_GetResponse
	}
	/**
	 * Resets all per-activity state on each creation: a 10000 m search radius, 15 m required
	 * accuracy, no target, startup stage 0 and fresh view wrappers.
	 */
	public static String  _globals() throws Exception{
		_f_mindestabstand = (float) (10000);
		_i_akkuracity = (int) (15);
		_i_sekcounter = (int) (0);
		_i_tabindex = (int) (0);
		_i_status = (int) (0);
		_b_positionsbestimmungok = anywheresoftware.b4a.keywords.Common.False;
		_i_aktlistsize = (int) (0);
		mostCurrent._s_info = "";
		mostCurrent._s_satelliteninfo = "";
		mostCurrent._entfernungsbeeper = new Beeper();
		mostCurrent._loc_aktuell = new anywheresoftware.b4a.gps.LocationWrapper();
		mostCurrent._loc_ziel = new anywheresoftware.b4a.gps.LocationWrapper();
		_i_zielid = (int) (0);
		_i_lastzielid = (int) (0);
		_i_gpsinitmode = (short) (0);
		_b_updatenearest = anywheresoftware.b4a.keywords.Common.False;
		mostCurrent._lstcookies = new anywheresoftware.b4a.objects.ListViewWrapper();
		mostCurrent._lblinfo = new anywheresoftware.b4a.objects.LabelWrapper();
		mostCurrent._lblentfernung = new anywheresoftware.b4a.objects.LabelWrapper();
		mostCurrent._lblrichtung = new anywheresoftware.b4a.objects.LabelWrapper();
		mostCurrent._tglsound = new anywheresoftware.b4a.objects.CompoundButtonWrapper.ToggleButtonWrapper();
		mostCurrent._prgentfernung = new anywheresoftware.b4a.objects.ProgressBarWrapper();
		mostCurrent._btninfo = new anywheresoftware.b4a.objects.ButtonWrapper();
		mostCurrent._btnumfeld = new anywheresoftware.b4a.objects.ButtonWrapper();
		mostCurrent._btnhide = new anywheresoftware.b4a.objects.ButtonWrapper();
		mostCurrent._prgrichtung = new anywheresoftware.b4a.objects.ProgressBarWrapper();
		mostCurrent._lblsuchziel = new anywheresoftware.b4a.objects.LabelWrapper();
		mostCurrent._prgsuche = new anywheresoftware.b4a.objects.ProgressBarWrapper();
		mostCurrent._btnstopsuche = new anywheresoftware.b4a.objects.ButtonWrapper();
		return "";
	}
	/**
	 * Builds the satellite info text: a waiting note while no accurate fix exists, then the count,
	 * then one line per satellite with PRN, SNR, used-in-fix, azimuth and elevation. The first
	 * call moves _i_gpsinitmode from 0 to 1.
	 */
	public static String  _gpsstatus(anywheresoftware.b4a.objects.collections.List _satellites) throws Exception{
StringBuilderWrapper _sb = null;
int _i = 0;
int _s = 0;
anywheresoftware.b4a.gps.GpsSatelliteWrapper _sat = null;
		if (_i_gpsinitmode==0) { 
			_i_gpsinitmode = (short) (1);};
		_i = 0;
		_s = 0;
		_s = _satellites.getSize();
		_sat = new anywheresoftware.b4a.gps.GpsSatelliteWrapper();
		_sb = new StringBuilderWrapper();
		_sb.Initialize();
		if (_b_positionsbestimmungok==anywheresoftware.b4a.keywords.Common.False) { 
			_sb.Append("Positionsbestimmung noch zu ungenau.\nBitte warten ...\n\n");
		};
		_sb.Append(BA.NumberToString(_s)+" Satelliten:"+anywheresoftware.b4a.keywords.Common.CRLF);
		{
		final int step13 = 1;
		final int limit13 = (int) (_s-1);
		for (_i = (int) (0) ; (step13 > 0 && _i <= limit13) || (step13 < 0 && _i >= limit13); _i = ((int)(0 + _i + step13)) ) {
			_sat.setObject((GpsSatellite)(_satellites.Get(_i)));
			_sb.Append(anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(_sat.getPrn())+" "+BA.NumberToString(_sat.getSnr())+" "+BA.ObjectToString(_sat.getUsedInFix())+" "+BA.NumberToString(_sat.getAzimuth())+" "+BA.NumberToString(_sat.getElevation()));
		}
};
		mostCurrent._s_satelliteninfo = _sb.ToString();
		mostCurrent._lblinfo.setText(BA.ObjectToCharSequence(mostCurrent._s_satelliteninfo));
		return "";
	}
	/**
	 * Loads the viewGPS layout and spreads the three tab buttons evenly. In places mode it
	 * relabels the buttons by tour type and starts any pending _s_suchstart search. It then makes
	 * sure the starter GPS is initialised with the event prefix GPS and prepares the orientation
	 * sensor.
	 */
	public static String  _initialisieren() throws Exception{
		mostCurrent._activity.LoadLayout("viewGPS",mostCurrent.activityBA);
		mostCurrent._mh._buttonsgleichverteilen3(mostCurrent.activityBA,mostCurrent._btninfo,mostCurrent._btnumfeld,mostCurrent._btnhide);
		mostCurrent._s_info = "GPS-Koordinaten werden ermittelt und dann Cookies in der Nähe gesucht.\n"+"Dafür müssen GPS und Internetverbindung aktiv sein.\n"+"Zurück geht es mit der 'Zurück'-Taste am Gerät.\n"+"\n"+" ... Bitte warten ...\n"+"\n";
		mostCurrent._lblinfo.setText(BA.ObjectToCharSequence(mostCurrent._s_info));
		mostCurrent._loc_ziel.Initialize();
		if (_isplacesmode()) { 
			if (mostCurrent._modglobal._akt_tour.Typ==mostCurrent._modglobal._etourtyp.adventure) { 
				mostCurrent._btnumfeld.setText(BA.ObjectToCharSequence("Geheime Orte"));
				mostCurrent._btnhide.setText(BA.ObjectToCharSequence("Inventar"));
			}else {
				mostCurrent._btnumfeld.setText(BA.ObjectToCharSequence("Meine Orte"));
				mostCurrent._btnhide.setText(BA.ObjectToCharSequence("Neuer Ort"));
			};
			mostCurrent._lblentfernung.setVisible(anywheresoftware.b4a.keywords.Common.True);
			mostCurrent._lblrichtung.setVisible(anywheresoftware.b4a.keywords.Common.True);
			if ((_s_suchstart).equals("") == false) { 
				// Single quotes in the title are doubled so that it stays inside the SQL string
				// literal.
				_suchenach(mostCurrent._modglobal._getdbint(mostCurrent.activityBA,"SELECT [ID] FROM Cookies"+" WHERE [TourID]="+BA.NumberToString(mostCurrent._modglobal._i_tourid)+" AND [Titel]='"+_s_suchstart.replace("'","''")+"'"));
				_s_suchstart = "";
			};
		};
		if (mostCurrent._starter._gps1.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
			mostCurrent._starter._gps1.Initialize("GPS");
		};
		_ps.Initialize(_ps.TYPE_ORIENTATION);
		return "";
	}
	/**
	 * Places mode is _i_gpsmodus 2. In this mode finds are not uploaded, and tab 2 shows place
	 * types or the inventory.
	 */
	public static boolean  _isplacesmode() throws Exception{
		return (mostCurrent._modglobal._i_gpsmodus==2);
	}
	/**
	 * Counts each update and shows its accuracy. A fix is accepted only if its altitude and
	 * accuracy are valid and it is better than _i_akkuracity. On tab 2 it replaces _loc_aktuell
	 * only if it is at least as good as the best so far. The first accurate fix after startup runs
	 * _startsuche; every accurate fix updates the distance display and reports arrival within
	 * _i_akkuracity metres.
	 */
	public static String  _locationchanged(anywheresoftware.b4a.gps.LocationWrapper _location1) throws Exception{
		if (_i_gpsinitmode==1) { 
			_i_gpsinitmode = (short) (2);};
		_i_sekcounter = (int) (_i_sekcounter+1);
		if (_i_sekcounter>30000) { 
			_i_sekcounter = (int) (0);};
		mostCurrent._lblentfernung.setText(BA.ObjectToCharSequence("x "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (177)))+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round(_location1.getAccuracy()))+"m"));
		if (_location1.getAltitudeValid() && _location1.getAccuracy()<_i_akkuracity && _location1.getAccuracyValid()) { 
			_b_positionsbestimmungok = anywheresoftware.b4a.keywords.Common.True;
			// Outside tab 2 every accurate fix is used. On tab 2, _i_bestakkuracity starts at 1000
			// and shrinks, for example 12 then 8, so a hidden spot uses the best fix seen.
			if (_i_tabindex!=2 || _location1.getAccuracy()<=_i_bestakkuracity) { 
				mostCurrent._loc_aktuell = _location1;
				if (_location1.getAccuracy()<=_i_bestakkuracity) { 
					_i_bestakkuracity = (int) (_location1.getAccuracy());};
			};
			if (_i_gpsinitmode==2) { 
				_i_gpsinitmode = (short) (3);
				_startsuche(_location1);
			};
			if (_getentfernungandshow(mostCurrent._loc_aktuell,mostCurrent._loc_ziel)<_i_akkuracity) { 
				_cookiegefunden(_i_zielid);
			};
			if (_b_updatenearest) { 
				_updatesuche(_location1);};
		}else {
			_b_positionsbestimmungok = anywheresoftware.b4a.keywords.Common.False;
		};
		return "";
	}
	/**
	 * The list value is parsed as a cookie ID. Tab 1 starts a search for it; tab 2 hides, places,
	 * shows or saves, depending on _i_gpsmodus and the tour type. Tab 0 does nothing.
	 */
	public static String  _lstcookies_itemclick(int _position,Object _value) throws Exception{
int _i = 0;
		_i = 0;
		_i = mostCurrent._modglobal._getint(mostCurrent.activityBA,BA.ObjectToString(_value));
		if (_i_tabindex==1) { 
			_suchenach(_i);
		}else if(_i_tabindex==2) { 
			if (mostCurrent._modglobal._i_gpsmodus==1) { 
				_cookieverstecken(_i);
			}else if(mostCurrent._modglobal._i_gpsmodus==2) { 
				if (mostCurrent._modglobal._akt_tour.Typ==mostCurrent._modglobal._etourtyp.adventureset) { 
					_adventureobjectverstecken(_i);
				}else if(mostCurrent._modglobal._akt_tour.Typ==mostCurrent._modglobal._etourtyp.adventure) { 
					_adventureobjectzeigen(_i);
				}else {
					_newlocation(_i);
				};
			};
		};
		return "";
	}
	/**
	 * Used when _i_test is set: 1 treats the cookie as found at once; 2 passes its ID and message
	 * to FrmTextEdit through that module's fields before starting it.
	 */
	public static String  _lstcookies_itemlongclick(int _position,Object _value) throws Exception{
int _i = 0;
info.checkbox.hc.modglobal._cookietype _act = null;
		_i = 0;
		_i = mostCurrent._modglobal._getint(mostCurrent.activityBA,BA.ObjectToString(_value));
		_act = mostCurrent._modglobal._getcookiefromdb(mostCurrent.activityBA,_i);
		if (mostCurrent._modglobal._i_test==1) { 
			_cookiegefunden(_i);
		}else if(mostCurrent._modglobal._i_test==2) { 
			mostCurrent._frmtextedit._i_aktcookieid = _i;
			mostCurrent._frmtextedit._s_text = _act.Message;
			anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("FrmTextEdit"));
		};
		return "";
	}
	/**
	 * Saves the current position as a new place under the user's title; the proposal is "Spot"
	 * plus the list size plus one, for example "Spot 4" with 3 items. It also appends an HTML
	 * entry with the time and a link to the tour info. Always returns True.
	 */
	public static boolean  _newlocation(int _id) throws Exception{
String _s = "";
String _slink = "";
String _t = "";
int _tourid = 0;
		_s = "";
		mostCurrent._modglobal._i_gpsevents = 0;
		_s = mostCurrent._modglobal._getsimpleinputtext(mostCurrent.activityBA,"Ziel speichern","Bitte Titel, Beschreibung oder Hinweis zu diesem Ort angeben.","Spot "+BA.NumberToString((_i_aktlistsize+1)));
		if ((_s).equals("") == false) { 
			if (_b_positionsbestimmungok) { 
				_tourid = mostCurrent._modglobal._i_tourid;
				mostCurrent._modglobal._insertcookie2(mostCurrent.activityBA,mostCurrent._loc_aktuell,_id,_tourid,_s);
				// Only spaces are escaped for the link's query value; other characters are kept as
				// they are.
				_slink = _s.replace(" ","%20");
				_t = "<h2>"+_s+"</h2><p>Erreicht am "+mostCurrent._modglobal._getdatetimestring(mostCurrent.activityBA,DateTime.getNow())+" <a href=\"Tour.aspx?placetitle="+_slink+"\">"+"Go there"+"</a> </p></br>\n";
				mostCurrent._modglobal._addtotourinfo(mostCurrent.activityBA,mostCurrent._modglobal._gettourfromdb(mostCurrent.activityBA,_tourid),_t);
				anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Ort gespeichert"),anywheresoftware.b4a.keywords.Common.False);
			}else {
				anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Der Ort kann nicht markiert werden."),BA.ObjectToCharSequence("Keine genaue Standortbestimmung"),mostCurrent.activityBA);
			};
		};
		mostCurrent._modglobal._i_gpsevents = 1;
		return anywheresoftware.b4a.keywords.Common.True;
	}
	/**
	 * Passes the rounded first orientation value to the compass bar.
	 */
	public static String  _orientation_sensorchanged(float[] _values) throws Exception{
		_setcompass((int) (anywheresoftware.b4a.keywords.Common.Round(_values[(int) (0)])));
		return "";
	}
	/**
	 * Runs once per process. The sensor wrapper, the pending search title and the best accuracy
	 * keep their values across activity recreation.
	 */
	public static String  _process_globals() throws Exception{
		_ps = new anywheresoftware.b4a.phone.Phone.PhoneSensors();
		_i_direction = 0;
		_s_suchstart = "";
		_i_bestakkuracity = (int) (0);
		return "";
	}
	/**
	 * Refreshes the list with the last status only when modglobal accepts the response.
	 */
	public static String  _serverresponse(String _sresponse) throws Exception{
		if (mostCurrent._modglobal._serverresponse(mostCurrent.activityBA,_sresponse)) { 
			_showlist(_i_status);};
		return "";
	}
	/**
	 * Shows how close the heading is to the target bearing, or to 0 without a target. Differences
	 * over 180 are folded, so heading 350 and bearing 10 give 340, then 20, then 100-40 = 60.
	 */
	public static String  _setcompass(int _f) throws Exception{
int _i = 0;
		if (_i_zielid>0) { 
			_i = anywheresoftware.b4a.keywords.Common.Abs(_f-_i_direction);
		}else {
			_i = anywheresoftware.b4a.keywords.Common.Abs(_f);
		};
		if (_i>180) { 
			_i = (int) (360-_i);};
		mostCurrent._prgrichtung.setProgress((int) (100-_i*2));
		return "";
	}
	/**
	 * Records the status so that later refreshes reuse it. Tab 2 in places mode lists place types;
	 * otherwise it lists cookies of that status and stores the list size.
	 */
	public static String  _showlist(int _status) throws Exception{
		_i_status = _status;
		mostCurrent._lblinfo.setVisible(anywheresoftware.b4a.keywords.Common.False);
		mostCurrent._lstcookies.setVisible(anywheresoftware.b4a.keywords.Common.True);
		if (mostCurrent._modglobal._i_gpsmodus==2 && _i_tabindex==2) { 
			mostCurrent._modglobal._showplacetypen(mostCurrent.activityBA,mostCurrent._lstcookies);
		}else {
			mostCurrent._modglobal._showcookies(mostCurrent.activityBA,mostCurrent._lstcookies,_status);
			_i_aktlistsize = mostCurrent._lstcookies.getSize();
		};
		return "";
	}
	/**
	 * Always ends the current search first, then shows the info label for tab 0 or the list
	 * otherwise. _i_bestakkuracity is reset to 0, and to 1000 on tab 2.
	 */
	public static String  _showregister(int _index) throws Exception{
int _i = 0;
		_beendesuche();
		_i_tabindex = _index;
		mostCurrent._lblinfo.setVisible((_index==0));
		mostCurrent._lstcookies.setVisible((_index!=0));
		_i_bestakkuracity = (int) (0);
		switch (_index) {
		case 0: {
			mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Satelliten-Info"));
			 break; }
		case 1: {
			_showlist(mostCurrent._modglobal._estatus.platziert);
			mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Nach was suchen?"));
			 break; }
		case 2: {
			_i_bestakkuracity = (int) (1000);
			mostCurrent._loc_ziel.setLatitude(0);
			mostCurrent._loc_ziel.setLongitude(0);
			_i = 0;
			_i = mostCurrent._modglobal._getadventuretyp(mostCurrent.activityBA);
			// A positive adventure type shows the inventory; the type value 1 is passed on as a
			// flag. Without one, new cookies are listed for tagging.
			if (_i>0) { 
				mostCurrent._modglobal._showinventar(mostCurrent.activityBA,mostCurrent._lstcookies,_i==1);
				mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Inventar"));
			}else {
				_showlist(mostCurrent._modglobal._estatus.neu);
				mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Tags setzen"));
			};
			 break; }
		}
;
		return "";
	}
	/**
	 * Runs once on the first accurate fix. It sets the list status to placed and sends an update
	 * request for the channel (suffix .k when the channel is non-zero). Unless tab 2 is shown, it
	 * opens the search tab and offers the nearest cookie when its position differs from the
	 * current target.
	 */
	public static String  _startsuche(anywheresoftware.b4a.gps.LocationWrapper _location) throws Exception{
anywheresoftware.b4a.gps.LocationWrapper _best = null;
int _i = 0;
		_best = new anywheresoftware.b4a.gps.LocationWrapper();
		_i_status = mostCurrent._modglobal._estatus.platziert;
		_i = 0;
		_i = mostCurrent._modglobal._i_kanal;
		_updatecookies((long) (_i),(_i>0)?".k":"");
		if (_i_tabindex!=2) { 
			_showregister((int) (1));
			_best = _getnearestpoint(_location);
			if (_best.equals(mostCurrent._loc_ziel)==anywheresoftware.b4a.keywords.Common.False) { 
				mostCurrent._loc_ziel = _best;
				_suchenach(_i_zielid);
			};
		};
		return "";
	}
	/**
	 * ID 0 only sets the title. Otherwise the cookie's title, cut to 24 characters plus "..." when
	 * longer than 25, is shown with a warning dialog. The target and _i_zielid change only if the
	 * user confirms.
	 */
	public static String  _suchenach(int _cookieid) throws Exception{
info.checkbox.hc.modglobal._cookietype _act = null;
String _s = "";
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _b = null;
		if (_cookieid==0) { 
			mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Suche: Nichts in der Nähe"));
		}else {
			_act = mostCurrent._modglobal._getcookiefromdb(mostCurrent.activityBA,_cookieid);
			_s = "";
			_s = _act.Titel;
			if (_s.length()>25) { 
				_s = _s.substring((int) (0),(int) (24))+"...";};
			_b = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
			_b = mostCurrent._modglobal._getplacebitmap(mostCurrent.activityBA,_act.Typ);
			if (mostCurrent._modglobal._getsimplejaneindialog(mostCurrent.activityBA,_s,"Achtung: Bei der Suche bitte IMMER auch auf die Umgebung achten und NIE zu sehr durch die Anzeige ablenken lassen!\n\n"+"Nach '"+_s+"' suchen?","Ja","Nein",_b)) { 
				mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Suche: "+_s));
				mostCurrent._lblsuchziel.setText(BA.ObjectToCharSequence(_s));
				mostCurrent._btnstopsuche.setVisible(anywheresoftware.b4a.keywords.Common.True);
				mostCurrent._prgsuche.setVisible(anywheresoftware.b4a.keywords.Common.True);
				mostCurrent._lblsuchziel.setVisible(anywheresoftware.b4a.keywords.Common.True);
				mostCurrent._lstcookies.setVisible(anywheresoftware.b4a.keywords.Common.False);
				mostCurrent._prgsuche.SetBackgroundImage((android.graphics.Bitmap)(_b.getObject()));
				mostCurrent._loc_ziel.setLatitude(_act.Latitude/(double)1e6);
				mostCurrent._loc_ziel.setLongitude(_act.Longitude/(double)1e6);
				_i_zielid = _cookieid;
			};
		};
		return "";
	}
	public static String  _tglsound_checkedchange(boolean _checked) throws Exception{
		return "";
	}
	/**
	 * Outside places mode, sends the current position as integer microdegrees, with the ID and
	 * text, to the server. In places mode it does nothing.
	 */
	public static String  _updatecookies(long _id,String _ortname) throws Exception{
anywheresoftware.b4a.gps.LocationWrapper _loc = null;
		if (_isplacesmode()==anywheresoftware.b4a.keywords.Common.False) { 
			_loc = new anywheresoftware.b4a.gps.LocationWrapper();
			_loc = mostCurrent._loc_aktuell;
			_getresponse(mostCurrent._modglobal._getrequeststring(mostCurrent.activityBA,(long) (_loc.getLatitude()*1E6),(long) (_loc.getLongitude()*1E6),_id,_ortname));
		};
		return "";
	}
	/**
	 * Re-runs the nearest search and clears _b_updatenearest. It offers the new target only when
	 * _getnearestpoint chose a different ID. Returns whether it did.
	 */
	public static boolean  _updatesuche(anywheresoftware.b4a.gps.LocationWrapper _location) throws Exception{
boolean _b = false;
anywheresoftware.b4a.gps.LocationWrapper _best = null;
int _zielalt = 0;
		_b = false;
		_best = new anywheresoftware.b4a.gps.LocationWrapper();
		_b_updatenearest = anywheresoftware.b4a.keywords.Common.False;
		_zielalt = 0;
		_zielalt = _i_zielid;
		_best = _getnearestpoint(_location);
		if (_i_zielid!=_zielalt) { 
			_b = anywheresoftware.b4a.keywords.Common.True;};
		if (_b) { 
			mostCurrent._loc_ziel = _best;
			_suchenach(_i_zielid);
		};
		return _b;
	}

/**
 * Carries the POST across the wait for the HTTP result: state 0 sends and suspends, 7 picks up the
 * finished job, 1 branches on success, 3 passes the body to _serverresponse, 5 shows the error,
 * and 6 releases the job and ends the run at -1.
 */
public static class ResumableSub_GetResponse extends BA.ResumableSub {
public ResumableSub_GetResponse(info.checkbox.hc.frmgps parent,String _request) {
this.parent = parent;
this._request = _request;
}
info.checkbox.hc.frmgps parent;
String _request;
String _sserverurl = "";
anywheresoftware.b4a.samples.httputils2.httpjob _j = null;
String _sresponse = "";

/**
 * Loops through the states until it must wait, where it returns, or until it reaches -1. The
 * framework calls it again with the job in result[0].
 */
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_sserverurl = "http://server.example/datainput.aspx";
_j = new anywheresoftware.b4a.samples.httputils2.httpjob();
// The job reports back to this activity class, whose jobdone event resumes the waiting sub.
_j._initialize(processBA,"",frmgps.getObject());
_j._poststring(_sserverurl,_request);
_j._getrequest().SetContentType("text/plain");
// Suspends here; the next resume enters state 7 with the finished job.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_j));
this.state = 7;
return;

case 7:
// resumed after the job has finished
this.state = 1;
_j = (anywheresoftware.b4a.samples.httputils2.httpjob) result[0];
break;

case 1:
//if
this.state = 6;
if (_j._success) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
//C
this.state = 6;
_sresponse = _j._getstring();
_serverresponse(_sresponse);
break;

case 5:
//C
this.state = 6;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error: "+_j._errormessage),anywheresoftware.b4a.keywords.Common.True);
break;

case 6:
//C
this.state = -1;
// Runs after both the success and the failure branch, so the job is always released.
_j._release();
break;

default:
break;
            }
        }
    }
}
}
