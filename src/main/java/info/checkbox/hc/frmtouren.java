/*
 * Lists the stored tours and opens one in frmgps. Each activity_resume event, raised after the
 * first create and on every later resume, reads ID and Titel from the Touren table, newest Datum
 * first. It rebuilds _lsttouren with the title as text and the ID as row value. A click turns that
 * value back into _i_tourid, loads the tour into modglobal._akt_tour, sets _i_gpsmodus to 2 and
 * starts frmgps. Start-up follows the shared pattern: processBA once per process, a polling wait
 * for the first layout, then globals, activity_create and activity_resume.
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

public class frmtouren extends Activity implements B4AActivity{
	/**
	 * Current instance; the static handlers reach _lsttouren and _modglobal through it, so they
	 * need it non-null.
	 */
	public static frmtouren mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    public static WeakReference<Activity> previousOne;
public anywheresoftware.b4a.objects.ListViewWrapper _lsttouren = null;
public info.checkbox.hc.modglobal _modglobal = null;
public info.checkbox.hc.frmgps _frmgps = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// processBA survives later creates, keeping the loaded subs and events for the whole
		// process.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "info.checkbox.hc", "info.checkbox.hc.frmtouren");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
				BA.LogInfo("Killing previous instance (frmtouren).");
				p.finish();
			}
		}
		mostCurrent = this;
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		WaitForLayout wl = new WaitForLayout();
		// The layout wait goes through the starter helper; it is posted here only when
		// startFromActivity returns true.
		if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
			BA.handler.postDelayed(wl, 5);
	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured size into the layout params, e.g. width 1080 and height 1920
			// once read.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "info.checkbox.hc", "info.checkbox.hc.frmtouren");
		processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
		ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		Msgbox.isDismissing = false;
		main.initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo("** Activity (frmtouren) Create, isFirst = " + isFirst + " **");
		// isFirst reaches _activity_create as _firsttime and is cleared right after.
		processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
		processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (frmtouren) Resume **");
		processBA.raiseEvent(null, "activity_resume");
	}
	@Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (frmtouren) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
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
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (frmtouren) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }

public static Class<?> getObject() {
		return frmtouren.class;
	}
	public static String  _activity_create(boolean _firsttime) throws Exception{
		// The list is only created here; activity_resume fills it.
		mostCurrent._activity.LoadLayout("viewTouren",mostCurrent.activityBA);
		return "";
	}
	public static String  _activity_resume() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _lc = null;
int _i = 0;
		// the list is read again on every return, since downloads add tours
		_lc = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
		// Newest Datum first; rows with equal Datum come in whatever order the database returns.
		_lc.setObject((android.database.Cursor)(mostCurrent._modglobal._sql1.ExecQuery("SELECT [ID], [Titel] FROM Touren ORDER BY [Datum] DESC")));
		// Cleared first, or each resume would append the tours again.
		mostCurrent._lsttouren.Clear();
		// Runs over rows 0 to count-1; with 0 rows the bound is -1 and the list stays empty, while
		// 3 tours give positions 0, 1, 2.
		for (_i = 0; _i <= _lc.getRowCount()-1; _i++) {
			_lc.setPosition(_i);
			mostCurrent._lsttouren.AddSingleLine2(BA.ObjectToCharSequence(_lc.GetString("Titel")),(Object)(_lc.GetInt("ID")));
		}
		// Closed after the loop so the cursor is not held between resumes.
		_lc.Close();
		return "";
	}
	public static String  _globals() throws Exception{
		mostCurrent._lsttouren = new anywheresoftware.b4a.objects.ListViewWrapper();
		return "";
	}
	public static String  _lsttouren_itemclick(int _position,Object _value) throws Exception{
		// The row value is the tour ID stored above; ObjectToNumber gives a double, which is cast
		// back to int.
		mostCurrent._modglobal._i_tourid = (int) (BA.ObjectToNumber(_value));
		mostCurrent._modglobal._akt_tour = mostCurrent._modglobal._gettourfromdb(mostCurrent.activityBA,mostCurrent._modglobal._i_tourid);
		// Mode 2 is set here, where main's cookie button sets mode 1 with tour ID 0 and an empty
		// tour.
		mostCurrent._modglobal._i_gpsmodus = (int) (2);
		// All three modglobal fields are set before frmgps is started.
		anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmgps.getObject()));
		return "";
	}
}
