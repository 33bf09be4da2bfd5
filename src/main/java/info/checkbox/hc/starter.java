/*
 * Keeps process-wide GPS and lifecycle events in one service. On its first create it builds
 * processBA and calls main.initializeProcessGlobals by reflection, then raises service_create.
 * Each start raises service_start and reports the starter ready to ServiceHelper. _startgps and
 * _stopgps switch the shared _gps1 on and off, and both GPS callbacks forward their data to
 * frmgps.
 */
package info.checkbox.hc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

/** The Starter service: runs before the first activity and holds the GPS for frmgps. */
public class starter extends Service{
	public static starter mostCurrent;
	public static BA processBA;
public static anywheresoftware.b4a.gps.GPS _gps1 = null;
public info.checkbox.hc.modglobal _modglobal = null;
public info.checkbox.hc.frmgps _frmgps = null;

	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // processBA is kept across re-creations, so the globals run at most once from here.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "info.checkbox.hc", "info.checkbox.hc.starter");
            processBA.loadHtSubs(this.getClass());
            try {
                // Looked up by package name, so the call works only if a main class with that
                // static method exists there; any failure stops creation with a RuntimeException.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        BA.LogInfo("** Service (starter) Create **");
        processBA.raiseEvent(null, "service_create");
    }
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		BA.LogInfo("** Service (starter) Start **");
		processBA.raiseEvent(null, "service_start");
		ServiceHelper.StarterHelper.starterReady();
		// START_NOT_STICKY: Android does not restart the service with a null intent after killing
		// it.
		return android.app.Service.START_NOT_STICKY;
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (starter) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
public static Class<?> getObject() {
		return starter.class;
	}
public static String  _gps_gpsstatus(anywheresoftware.b4a.objects.collections.List _satellites) throws Exception{
		// handed on only while frmgps wants GPS events (a dialog sets _i_gpsevents to 0)
		if (mostCurrent._modglobal._i_gpsevents>0) { 
			anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._frmgps.getObject()),"GpsStatus",(Object)(_satellites));
		};
		return "";
	}
public static String  _gps_locationchanged(anywheresoftware.b4a.gps.LocationWrapper _location1) throws Exception{
		// Same gate as GpsStatus.
		if (mostCurrent._modglobal._i_gpsevents>0) { 
			anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._frmgps.getObject()),"LocationChanged",(Object)(_location1));
		};
		return "";
	}
public static String  _process_globals() throws Exception{
		_gps1 = new anywheresoftware.b4a.gps.GPS();
		return "";
	}
public static String  _startgps() throws Exception{
		// Minimum time 0 ms and distance 0 m: updates come as often as the provider delivers them.
		_gps1.Start(processBA,(long) (0),(float) (0));
		return "";
	}
public static String  _stopgps() throws Exception{
		_gps1.Stop();
		return "";
	}
}
