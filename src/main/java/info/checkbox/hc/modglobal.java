/*
 * Shared process-wide state and helpers: a settings map kept in Settings.txt in internal storage,
 * one SQLite connection to a database with the tables Cookies, Touren and Besuche, the two
 * separator characters and value holders for status and tour-type codes. _process_globals creates
 * the empty objects, and _initialisieren must run next: it sets the separators and codes, loads
 * settings and opens or creates the database. The other methods read and write rows through _sql1,
 * build request and upload strings from fields joined by _sep1 and parts joined by _sep2, and
 * parse server replies in _serverresponse, which writes cookies, tours and the returned IDs back.
 * The list methods fill a ListView with one row per record and a bitmap chosen by type code, and
 * shared fields such as _akt_tour, _i_tourid, _i_gpsmodus and _i_gpsevents steer what many methods
 * do.
 */
package info.checkbox.hc;

import anywheresoftware.b4a.BA;

public class modglobal {
    /**
     * Single instance through which the static methods reach the other module references such as
     * _mh, _modscript and _frmdialog.
     */
    private static modglobal mostCurrent = new modglobal();
/**
 * Field separator inside one record; stays '\0' until _initialisieren sets it to Chr(17), so any
 * string built earlier is not split correctly.
 */
public static char _sep1 = '\0';
/**
 * Separator between records and sections; Chr(18) after _initialisieren.
 */
public static char _sep2 = '\0';
/**
 * Values are stored as strings and live only in memory until _finishsettings writes the whole map
 * to disk.
 */
public static anywheresoftware.b4a.objects.collections.Map _map_settings = null;
/**
 * The one connection that every query here uses; it is usable only after _checkfordatabase has
 * initialized it.
 */
public static anywheresoftware.b4a.sql.SQL _sql1 = null;
public static String _s_dbfile = "";
/**
 * Loaded from the MyID setting at start and replaced by the ID in a server "#response" record; 0
 * until either one provides a value.
 */
public static int _i_myid = 0;
public static int _i_mykennung = 0;
/**
 * All codes are 0 until _initialisieren assigns them, so a comparison made earlier matches every
 * code.
 */
public static modglobal._statusenum _estatus = null;
public static modglobal._tourtypenum _etourtyp = null;
/**
 * The value 2 switches _gettypfilter and _gettouruploadstring to work on the current tour.
 */
public static int _i_gpsmodus = 0;
/**
 * Set to 0 while a dialog is open and restored or set to 1 afterwards by the dialog methods.
 */
public static int _i_gpsevents = 0;
/**
 * 0 means no current tour; _insertbesuch records nothing in that case.
 */
public static int _i_tourid = 0;
/**
 * Current tour, read by the adventure, upload and message methods; its fields are all empty until
 * assigned.
 */
public static modglobal._tourentype _akt_tour = null;
public static int _i_kanal = 0;
public static int _i_test = 0;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputils2service = null;
public main _main = null;
public starter _starter = null;
public mh _mh = null;
public frmmyvisits _frmmyvisits = null;
public frmgps _frmgps = null;
public frmtouren _frmtouren = null;
public frmhtml _frmhtml = null;
public modscript _modscript = null;
public frmdialog _frmdialog = null;
public frmtextedit _frmtextedit = null;
public frmmycookies _frmmycookies = null;
public frmhelp _frmhelp = null;
public frmtest _frmtest = null;

/**
 * A code module has no instance object, so this always throws.
 */
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
/**
 * Passes the stored Info and _s to _mh._insertintohtmlbody, writes the result to the Touren row
 * with the tour's ID, then updates the object so memory and database match; the return value is
 * always "".
 */
public static String  _addtotourinfo(anywheresoftware.b4a.BA _ba,modglobal._tourentype _tour,String _s) throws Exception{
String _info = "";
_info = mostCurrent._mh._insertintohtmlbody /*String*/ (_ba,_tour.Info,_s);
_sql1.ExecNonQuery2("UPDATE Touren SET [Info]=? WHERE [ID]="+BA.NumberToString(_tour.ID),anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_info)}));
_tour.Info /*String*/  = _info;
return "";
}
/**
 * The boolean argument of Initialize is the create-if-missing flag, so an existing file is opened
 * as it is and a missing one is created empty and then given its tables by _createdatabase. _sql1
 * must already exist, which _process_globals ensures.
 */
public static String  _checkfordatabase(anywheresoftware.b4a.BA _ba,String _dbfile) throws Exception{
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_dbfile)) { 
_sql1.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_dbfile,anywheresoftware.b4a.keywords.Common.False);
 }else {
_sql1.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_dbfile,anywheresoftware.b4a.keywords.Common.True);
_createdatabase(_ba);
 };
_s_dbfile = _dbfile;
return "";
}
/**
 * Runs only for a newly created file. Lat, Long and Alt hold scaled integers as written by
 * _insertcookie2. Besuche has no primary key, so each visit of the same cookie adds one more row.
 */
public static String  _createdatabase(anywheresoftware.b4a.BA _ba) throws Exception{
_sql1.ExecNonQuery("CREATE TABLE Cookies(ID INTEGER PRIMARY KEY NOT NULL, Typ INTEGER, Status INTERGER, TourID INTEGER, Datum DateTime, Titel TEXT, Message TEXT, Lat INTEGER, Long INTEGER, Alt INTEGER, SpielerID INTEGER, FinderID INTEGER, ParentID INTEGER)");
_sql1.ExecNonQuery("CREATE TABLE Touren(ID INTEGER PRIMARY KEY NOT NULL, Typ INTEGER, Status INTERGER, Datum DateTime, Titel TEXT, Info TEXT, Lat1 INTEGER, Lat2 INTEGER, Long1 INTEGER, Long2 INTEGER, SpielerID INTEGER, Kennung INTEGER)");
_sql1.ExecNonQuery("CREATE TABLE Besuche(ID INTEGER, TourenID INTEGER, Datum DateTime)");
return "";
}
/**
 * Lets the list methods show Datum whether the column holds tick text or text that is already
 * formatted; formatted text is returned unchanged.
 */
public static String  _datumconvert(anywheresoftware.b4a.BA _ba,String _s) throws Exception{
// a value without "." is still a raw tick count
if (_s.contains(".")==anywheresoftware.b4a.keywords.Common.False) { 
_s = _getdatetimestring(_ba,(long) (Double.parseDouble(_s)));};
return _s;
}
/**
 * Writes the full map in one step; _serverresponse calls this at its end so the IDs it received
 * survive a restart.
 */
public static String  _finishsettings(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Settings.txt",_map_settings);
return "";
}
/**
 * Maps the adventure tour types to small numbers by subtracting 9: adventureset (10) gives 1,
 * adventure (11) gives 2, and any other type gives 0. This relies on the codes set in
 * _initialisieren.
 */
public static int  _getadventuretyp(anywheresoftware.b4a.BA _ba) throws Exception{
if (_akt_tour.Typ==_etourtyp.adventureset || _akt_tour.Typ==_etourtyp.adventure) { 
return (int) (_akt_tour.Typ-9);
 }else {
return (int) (0);
 }
}
/**
 * Returns an initialized object even when no single row matches, so a missing cookie shows up as
 * ID 0 with empty title and message. ParentID is never read here and stays 0.
 */
public static modglobal._cookietype  _getcookiefromdb(anywheresoftware.b4a.BA _ba,int _cookieid) throws Exception{
modglobal._cookietype _c = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _lc = null;
_c = new modglobal._cookietype();
_c.Initialize();
_lc = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_lc.setObject((android.database.Cursor)(_sql1.ExecQuery("SELECT * FROM Cookies WHERE [ID]="+BA.NumberToString(_cookieid))));
// Zero rows, or more than one, leave the defaults from Initialize in place.
if (_lc.getRowCount()==1) {
_lc.setPosition((int) (0));
_c.ID /*int*/  = _cookieid;
_c.Typ /*int*/  = _lc.GetInt("Typ");
_c.Status /*int*/  = _lc.GetInt("Status");
_c.Datum /*long*/  = _lc.GetLong("Datum");
_c.Latitude /*int*/  = _lc.GetInt("Lat");
_c.Longitude /*int*/  = _lc.GetInt("Long");
_c.Altitude /*int*/  = _lc.GetInt("Alt");
_c.Titel /*String*/  = _lc.GetString("Titel");
_c.Message /*String*/  = _lc.GetString("Message");
_c.SpielerID /*int*/  = _lc.GetInt("SpielerID");
_c.FinderID /*int*/  = _lc.GetInt("FinderID");
_c.TourID /*int*/  = _lc.GetInt("TourID");
 };
_lc.Close();
return _c;
}
/**
 * Sets the process-wide date format as a side effect, so every later DateTime.Date call also uses
 * dd.MM.yyyy; the time part keeps the current time format.
 */
public static String  _getdatetimestring(anywheresoftware.b4a.BA _ba,long _value) throws Exception{
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd.MM.yyyy");
return anywheresoftware.b4a.keywords.Common.DateTime.Date(_value)+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_value);
}
/**
 * Returns the first column of the first row; a query with no rows yields null and so 0, which the
 * ID checks use as "not found". Non-numeric text fails in ObjectToNumber and the exception reaches
 * the caller.
 */
public static int  _getdbint(anywheresoftware.b4a.BA _ba,String _query) throws Exception{
String _result = null;
_result = _sql1.ExecQuerySingleResult(_query);
// no result counts as 0
if (_result== null) { 
_result = BA.NumberToString(0);};
return (int) (BA.ObjectToNumber(_result));
}
/**
 * Same as _getdbint but for text, returning "" when there is no result.
 */
public static String  _getdbstring(anywheresoftware.b4a.BA _ba,String _query) throws Exception{
String _result = null;
_result = _sql1.ExecQuerySingleResult(_query);
if (_result== null) { 
_result = "";};
return BA.ObjectToString(_result);
}
/**
 * Parses through double and truncates, so "3.9" gives 3; text that does not parse gives 0 and is
 * stored as the last exception instead of being thrown.
 */
public static int  _getint(anywheresoftware.b4a.BA _ba,String _s) throws Exception{
int _v = 0;
_v = 0;
try {
_v = (int) (Double.parseDouble(_s));
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
_v = (int) (0);
 };
return _v;
}
/**
 * Each draw comes from Rnd(1000, 99999999), so a found ID is at least 1000 and never reads back as
 * 0; the loop ends only once the lookup finds no row. It gives no guarantee against another insert
 * taking the same ID between the check and the caller's insert.
 */
public static int  _getnewid(anywheresoftware.b4a.BA _ba,String _tablename) throws Exception{
int _id = 0;
_id = 0;
// draw random IDs until one is not yet used in the table
_id = anywheresoftware.b4a.keywords.Common.Rnd((int) (1000),(int) (99999999));
while (_getdbint(_ba,"SELECT [ID] FROM "+_tablename+" WHERE [ID] = "+BA.NumberToString(_id))!=0) {
_id = anywheresoftware.b4a.keywords.Common.Rnd((int) (1000),(int) (99999999));
 }
;
return _id;
}
/**
 * max(ID) is null for an empty table, which _getdbint turns into 0, so the first ID is 1.
 */
public static int  _getnextid(anywheresoftware.b4a.BA _ba,String _tablename) throws Exception{
int _i = 0;
_i = 0;
_i = (int) (_getdbint(_ba,"SELECT max(ID) FROM "+_tablename)+1);
return _i;
}
/**
 * Type 203, for example, loads typ_203.png from the assets; when loading throws, typ_0.png is used
 * instead.
 */
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _getplacebitmap(anywheresoftware.b4a.BA _ba,int _typ) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _b = null;
try {
_b = anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"typ_"+BA.NumberToString(_typ)+".png");
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
_b = anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"typ_0.png");
 };
return _b;
}
/**
 * Builds one record per cookie of the tour with Status 0 or higher: tour ID, type, lat, long, alt,
 * formatted date and title joined by _sep1, with _sep2 ending each record. An empty result tells
 * _gettouruploadstring to stop the upload.
 */
public static String  _getplacesstring(anywheresoftware.b4a.BA _ba,int _tourid) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _lc = null;
int _i = 0;
long _lat = 0L;
long _long = 0L;
long _alt = 0L;
String _datum = "";
String _titel = "";
String _message = "";
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_lc = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_lc.setObject((android.database.Cursor)(_sql1.ExecQuery("SELECT ID, Datum, Typ, Status, Lat, Long, Alt, Titel, Message FROM Cookies WHERE [Status]>="+BA.NumberToString(0)+" AND [TourID]="+BA.NumberToString(_tourid))));
if (_lc.getRowCount()==0) { 
_lc.Close();
return "";};
{
final int step = 1;
final int limit = (int) (_lc.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_lc.setPosition(_i);
int _typ = _lc.GetInt("Typ");
_lat = _lc.GetLong("Lat");
_long = _lc.GetLong("Long");
_alt = _lc.GetLong("Alt");
_datum = _getdatetimestring(_ba,_lc.GetLong("Datum"));
_titel = _lc.GetString("Titel");
_message = _lc.GetString("Message");
if ((_message).equals("") == false) { 
// the message is appended to the title, separated by Chr(16)
_message = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (16)))+BA.NumberToString(1)+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (16)))+BA.NumberToString(_lc.GetInt("Status"))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (16)))+_message;
_titel = _titel+_message;
 };
_sb.Append(BA.NumberToString(_tourid)+BA.ObjectToString(_sep1)+BA.NumberToString(_typ)+BA.ObjectToString(_sep1)+BA.NumberToString(_lat)+BA.ObjectToString(_sep1)+BA.NumberToString(_long)+BA.ObjectToString(_sep1)+BA.NumberToString(_alt)+BA.ObjectToString(_sep1)+_datum+BA.ObjectToString(_sep1)+_titel+BA.ObjectToString(_sep2));
 }
};
_lc.Close();
return _sb.ToString();
}
public static String  _getrequeststring(anywheresoftware.b4a.BA _ba,long _lat,long _long,long _id,String _query) throws Exception{
long _spielerid = 0L;
long _kennung = 0L;
// Both IDs come from the shared fields, so they are 0 until settings or a server reply have
// supplied them.
_spielerid = (long) (_i_myid);
_kennung = (long) (_i_mykennung);
// Layout: "#hc_request" _sep2 myid _sep1 kennung _sep1 lat _sep1 long _sep1 id _sep1 query _sep2.
// Callers append further sections after it.
return "#hc_request"+BA.ObjectToString(_sep2)+BA.NumberToString(_spielerid)+BA.ObjectToString(_sep1)+BA.NumberToString(_kennung)+BA.ObjectToString(_sep1)+BA.NumberToString(_lat)+BA.ObjectToString(_sep1)+BA.NumberToString(_long)+BA.ObjectToString(_sep1)+BA.NumberToString(_id)+BA.ObjectToString(_sep1)+_query+BA.ObjectToString(_sep2);
}
/**
 * A missing key makes Get return null, which ObjectToString turns into the text "null"; that text,
 * and a stored value "null", both become "".
 */
public static String  _getsetting(anywheresoftware.b4a.BA _ba,String _key) throws Exception{
String _s = "";
_s = "";
_s = BA.ObjectToString(_map_settings.Get((Object)(_key)));
if ((_s).equals(BA.ObjectToString("null"))) { 
_s = "";};
return _s;
}
/**
 * Missing or empty values give 0; other values go through a double parse and are truncated, and
 * text that does not parse throws, unlike in _getint.
 */
public static int  _getsettingint(anywheresoftware.b4a.BA _ba,String _key) throws Exception{
String _s = "";
_s = "";
_s = BA.ObjectToString(_map_settings.Get((Object)(_key)));
if ((_s).equals(BA.ObjectToString("null")) || (_s).equals("")) { 
return (int) (0);}
else {
return (int) (Double.parseDouble(_s));}
}
/**
 * Cancel and text that does not parse both give 0, so the caller cannot tell them apart from an
 * entered 0.
 */
public static int  _getsimpleinputnumber(anywheresoftware.b4a.BA _ba,String _title,String _message) throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog _ip = null;
int _dialogresult = 0;
int _p = 0;
_ip = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_dialogresult = 0;
_p = 0;
_ip.setInputType((int) (12290));
_dialogresult = _ip.Show(_message,_title,"OK","Abbruch","",_ba,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_dialogresult!=anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_p = (int) (0);
 }else {
_p = _getint(_ba,_ip.getInput());
 };
return _p;
}
/**
 * The default text only appears as a hint; it is returned when OK is pressed on an empty field,
 * while Cancel always gives "".
 */
public static String  _getsimpleinputtext(anywheresoftware.b4a.BA _ba,String _title,String _message,String _defaulttext) throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog _ip = null;
int _dialogresult = 0;
String _s = "";
_ip = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_dialogresult = 0;
_s = "";
_ip.setHintColor(anywheresoftware.b4a.keywords.Common.Colors.Gray);
if ((_defaulttext).equals("") == false) { 
_ip.setHint(_defaulttext);};
_dialogresult = _ip.Show(_message,_title,"OK","Abbruch","",_ba,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_dialogresult!=anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_s = "";
 }else {
_s = _ip.getInput();
if ((_s).equals("") && (_defaulttext).equals("") == false) { 
_s = _defaulttext;};
 };
return _s;
}
/**
 * Only the first button yields true; the second button gives false, and the middle button has
 * empty text.
 */
public static boolean  _getsimplejaneindialog(anywheresoftware.b4a.BA _ba,String _title,String _message,String _btn1,String _btn2,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp) throws Exception{
int _events = 0;
int _dr = 0;
// GPS events are paused while the dialog is shown
_events = _i_gpsevents;
if (_events>0) { 
_i_gpsevents = (int) (0);};
_dr = anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL;
// ask again until a button other than Cancel is chosen
while (_dr==anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) {
_dr = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence(_message),BA.ObjectToCharSequence(_title),_btn1,"",_btn2,(android.graphics.Bitmap)(_bmp.getObject()),_ba);
 }
;
// A counter that was already 0 is left at 0; only a positive value is put back.
if (_events>0) { 
_i_gpsevents = _events;};
return (_dr==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE);
}
/**
 * Reads the same way as _getcookiefromdb, so a missing tour comes back with ID 0; the
 * Lat1/Lat2/Long1/Long2 columns are not loaded.
 */
public static modglobal._tourentype  _gettourfromdb(anywheresoftware.b4a.BA _ba,int _tourid) throws Exception{
modglobal._tourentype _tour = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _lc = null;
_tour = new modglobal._tourentype();
_tour.Initialize();
_lc = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_lc.setObject((android.database.Cursor)(_sql1.ExecQuery("SELECT * FROM Touren WHERE [ID]="+BA.NumberToString(_tourid))));
if (_lc.getRowCount()==1) {
_lc.setPosition((int) (0));
_tour.ID /*int*/  = _tourid;
_tour.Kennung /*int*/  = _lc.GetInt("Kennung");
_tour.Typ /*int*/  = _lc.GetInt("Typ");
_tour.Status /*int*/  = _lc.GetInt("Status");
_tour.Datum /*long*/  = _lc.GetLong("Datum");
_tour.Titel /*String*/  = _lc.GetString("Titel");
_tour.Info /*String*/  = _lc.GetString("Info");
_tour.SpielerID /*int*/  = _lc.GetInt("SpielerID");
 };
_lc.Close();
return _tour;
}
/**
 * Returns "" when _i_gpsmodus is not 2, when the title dialog gives "" or when the tour has no
 * places. The mismatch toast does not stop the method: the header still takes Kennung, Typ and
 * Info from _akt_tour while the places come from _tourid. Result: the request header with zero
 * lat, long and ID, then "#placesupload", the tourheader record, the place records and a closing
 * _sep2.
 */
public static String  _gettouruploadstring(anywheresoftware.b4a.BA _ba,long _tourid) throws Exception{
String _titel = "";
String _place = "";
_titel = "";
_place = "";
if (_tourid!=_akt_tour.ID) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(BA.NumberToString(_tourid)+" nicht "+_akt_tour.Titel),anywheresoftware.b4a.keywords.Common.False);
 };
if (_i_gpsmodus!=2) { 
return "";};
_titel = _getsimpleinputtext(_ba,"Meine Tour Upload","Bitte einen Titel für die Tour eingeben."+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"Auf www.tourenportal.example können nach dem Upload alle Orte und Daten mit der Tour-ID "+BA.NumberToString(_tourid)+" angeschaut werden.",_akt_tour.Titel);
if ((_titel).equals("")) { 
return "";};
_place = _getplacesstring(_ba,(int) (_tourid));
if ((_place).equals("")) { 
return "";};
return _getrequeststring(_ba,(long) (0),(long) (0),(long) (0),"")+"#placesupload"+BA.ObjectToString(_sep2)+"tourheader"+BA.ObjectToString(_sep1)+BA.NumberToString(_tourid)+BA.ObjectToString(_sep1)+BA.NumberToString(_akt_tour.Kennung)+BA.ObjectToString(_sep1)+BA.NumberToString(_akt_tour.Typ)+BA.ObjectToString(_sep1)+_titel+BA.ObjectToString(_sep1)+_akt_tour.Info+BA.ObjectToString(_sep1)+BA.NumberToString(_i_myid)+BA.ObjectToString(_sep2)+_place+BA.ObjectToString(_sep2);
}
/**
 * The returned fragment is appended after "AND" in _showcookies; in mode 2 it ends with ORDER BY,
 * so it must stay the last part of any query it is used in.
 */
public static String  _gettypfilter(anywheresoftware.b4a.BA _ba) throws Exception{
String _res = "";
_res = "[TourID]=0";
if (_i_gpsmodus==2) { 
_res = "[TourID]="+BA.NumberToString(_i_tourid)+" ORDER BY [Datum]";};
return _res;
}
/**
 * The separators and codes must be set before settings and the database are touched, since the
 * request builders and status checks depend on them. ReadMap replaces the map when Settings.txt
 * exists; otherwise the empty map from Initialize stays, and the ID lookups below return 0.
 */
public static String  _initialisieren(anywheresoftware.b4a.BA _ba) throws Exception{
_sep1 = anywheresoftware.b4a.keywords.Common.Chr((int) (17));
_sep2 = anywheresoftware.b4a.keywords.Common.Chr((int) (18));
_estatus.unknown /*int*/  = (int) (0);
_estatus.neu /*int*/  = (int) (1);
_estatus.platziert /*int*/  = (int) (2);
_estatus.gefunden /*int*/  = (int) (3);
_estatus.adv_plaziert /*int*/  = (int) (4);
_estatus.adv_gefunden /*int*/  = (int) (5);
_estatus.hochladen /*int*/  = (int) (10);
_estatus.hochgeladen /*int*/  = (int) (11);
_etourtyp.unknown /*int*/  = (int) (0);
_etourtyp.wandern /*int*/  = (int) (1);
_etourtyp.rad /*int*/  = (int) (2);
_etourtyp.adventureset /*int*/  = (int) (10);
_etourtyp.adventure /*int*/  = (int) (11);
_map_settings.Initialize();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Settings.txt")) { 
_map_settings = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Settings.txt");
 };
_i_myid = _getsettingint(_ba,"MyID");
_i_mykennung = _getsettingint(_ba,"MyKennung");
_s_dbfile = "mycookies.db";
_checkfordatabase(_ba,_s_dbfile);
return "";
}
/**
 * Returns false without writing when there is no current tour; otherwise stores the cookie ID, the
 * tour ID and the current time in ticks, all bound as strings.
 */
public static boolean  _insertbesuch(anywheresoftware.b4a.BA _ba,int _cookieid) throws Exception{
long _datum = 0L;
if (_i_tourid==0) { 
return anywheresoftware.b4a.keywords.Common.False;};
_datum = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_sql1.ExecNonQuery2("INSERT INTO Besuche VALUES (?, ?, ?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(_cookieid),BA.NumberToString(_i_tourid),BA.NumberToString(_datum)}));
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * The array must hold exactly 13 values in column order: ID, Typ, Status, TourID, Datum, Titel,
 * Message, Lat, Long, Alt, SpielerID, FinderID, ParentID. _serverresponse passes split server
 * records straight in, so those must have the same shape.
 */
public static String  _insertcookie(anywheresoftware.b4a.BA _ba,Object[] _s) throws Exception{
_sql1.ExecNonQuery2("INSERT INTO Cookies VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",anywheresoftware.b4a.keywords.Common.ArrayToList(_s));
return "";
}
/**
 * Stores a new cookie with the "platziert" status, a fresh random ID and the own player ID, an
 * empty message and 0 for FinderID and ParentID. Coordinates are scaled to integers and truncated
 * toward zero: latitude 48.1234567 becomes 48123456, and altitude 512.3 becomes 512300. Failures
 * are logged and shown as a toast, not thrown, so the caller cannot tell whether a row was
 * written.
 */
public static String  _insertcookie2(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.gps.LocationWrapper _loc,int _typ,int _tourid,String _titel) throws Exception{
int _p = 0;
int _alt = 0;
long _datum = 0L;
int _id = 0;
int _long = 0;
int _lat = 0;
int _myid = 0;
try {
_p = _estatus.platziert /*int*/ ;
_datum = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_id = _getnewid(_ba,"Cookies");
_myid = _i_myid;
_long = (int) (_loc.getLongitude()*1E6);
_lat = (int) (_loc.getLatitude()*1E6);
_alt = (int) (_loc.getAltitude()*1E3);
_insertcookie(_ba,new String[]{BA.NumberToString(_id),BA.NumberToString(_typ),BA.NumberToString(_p),BA.NumberToString(_tourid),BA.NumberToString(_datum),_titel,"",BA.NumberToString(_lat),BA.NumberToString(_long),BA.NumberToString(_alt),BA.NumberToString(_myid),BA.NumberToString(0),BA.NumberToString(0)});
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(_ba)));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage()),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * ID 0 is refused with false. An adventureset whose Info contains "hs-script" gets a new random ID
 * in place of the given one, and its Info is passed through _modscript._setplaces with that ID, so
 * that case always inserts a new row. A new row gets Status 1, zero bounds and Kennung 0; an
 * existing row keeps its Status, bounds and Kennung.
 */
public static boolean  _insertorupdatetour(anywheresoftware.b4a.BA _ba,int _id,int _typ,int _spielerid,String _titel,String _info) throws Exception{
long _datum = 0L;
if (_id==0) { 
return anywheresoftware.b4a.keywords.Common.False;};
_datum = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
if (_typ==_etourtyp.adventureset && _info.contains("hs-script")) { 
_id = _getnewid(_ba,"Touren");
_info = mostCurrent._modscript._setplaces /*String*/ (_ba,_id,_info);
 };
if (_getdbint(_ba,"SELECT [ID] FROM Touren WHERE [ID]="+BA.NumberToString(_id))==0) { 
_sql1.ExecNonQuery2("INSERT INTO Touren VALUES (?,?,?,?,?,?,?,?,?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_id),(Object)(_typ),(Object)(1),(Object)(_datum),_titel,_info,(Object)(0),(Object)(0),(Object)(0),(Object)(0),(Object)(_spielerid),(Object)(0)}));
 }else {
_sql1.ExecNonQuery2("UPDATE Touren SET [Typ]=?, [SpielerID]=?, [Datum]=?, [Titel]=?, [Info]=? WHERE [ID]="+BA.NumberToString(_id),anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_typ),(Object)(_spielerid),(Object)(_datum),_titel,_info}));
 };
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * An empty message is never an adventure message.
 */
public static boolean  _isadventuredialog(anywheresoftware.b4a.BA _ba,modglobal._cookietype _c) throws Exception{
// adventure messages contain a tab followed by "*"
return _c.Message /*String*/ .contains(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (9)))+"*");
}
/**
 * Creates every shared object in its empty state; _initialisieren then fills them, so the two must
 * run in that order.
 */
public static String  _process_globals() throws Exception{
_sep1 = '\0';
_sep2 = '\0';
_map_settings = new anywheresoftware.b4a.objects.collections.Map();
_sql1 = new anywheresoftware.b4a.sql.SQL();
_s_dbfile = "";
_i_myid = 0;
_i_mykennung = 0;
_estatus = new modglobal._statusenum();
_etourtyp = new modglobal._tourtypenum();
_i_gpsmodus = (int) (0);
_i_gpsevents = (int) (0);
_i_tourid = (int) (0);
_akt_tour = new modglobal._tourentype();
_i_kanal = 0;
_i_test = 0;
return "";
}
public static boolean  _serverresponse(anywheresoftware.b4a.BA _ba,String _result) throws Exception{
String[] _x = null;
int _c = 0;
long _datum = 0L;
String _s = "";
String _ort = "";
int _idx = 0;
String _r = "";
String _msg = "";
String _servername = "";
int _spielerid = 0;
int _kennung = 0;
int _uploadid = 0;
boolean _ok = false;
_idx = 0;
_c = (int) (0);
// An "Err:" reply is only shown; the database and settings stay unchanged.
if (_result.startsWith("Err:")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Server-Fehlermeldung"+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+_result),anywheresoftware.b4a.keywords.Common.False);
return anywheresoftware.b4a.keywords.Common.False;
 }else {
_s = "#response";
// a part starting with "#" selects the section for the parts that follow
try {
// The reply is split on _sep2 into parts. A part starting with "#" names the section for the data
// parts after it, and each data part is split on _sep1, empty fields at its end kept. Parts before
// any header count as "#response", and empty parts are skipped.
final String[] group = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(_sep2),_result);
final int groupLen = group.length
;int index = 0;
;
for (; index < groupLen;index++){
_ort = group[index];
if (_ort.startsWith("#")==anywheresoftware.b4a.keywords.Common.False) { 
if ((_ort).equals("") == false) { 
_x = _ort.split(BA.ObjectToString(_sep1),-1);
switch (BA.switchObjectToInt(_s,"#response","#Cookies","#Places","#placesupload_ok","#tourdownload","#msg")) {
// Fields are result, message, date, server name, player ID and Kennung; a record with fewer than
// six fields throws, and the exception is rethrown below.
case 0:
_r = _x[(int) (0)];
_msg = _x[(int) (1)];
_datum = (long) (Double.parseDouble(_x[(int) (2)]));
_servername = _x[(int) (3)];
_spielerid = (int) (Double.parseDouble(_x[(int) (4)]));
_kennung = (int) (Double.parseDouble(_x[(int) (5)]));
_i_myid = _spielerid;
_i_mykennung = _kennung;
_setsetting(_ba,"MyID",BA.NumberToString(_i_myid));
_setsetting(_ba,"MyKennung",BA.NumberToString(_i_mykennung));
 break;
case 1:
case 2:
// _c counts rows over the whole reply, so the transaction opens, and the delete runs, only for the
// first cookie or place row. A later #Places section deletes nothing, and #Places deletes old rows
// only when a #tourdownload record set _idx before it.
_c = (int) (_c+1);
if (_c==1) { 
_sql1.BeginTransaction();
if ((_s).equals("#Cookies")) { 
_sql1.ExecNonQuery("DELETE FROM Cookies WHERE [TourID]=0");}
else if ((_s).equals("#Places") && _idx>0) { 
_sql1.ExecNonQuery("DELETE FROM Cookies WHERE [TourID]="+BA.NumberToString(_idx));};
 };
_insertcookie(_ba,(Object[])(_x));
 break;
case 3:
// Field 1 is the uploaded tour ID and field 2 the Kennung assigned to it; field 0 is not used.
// Status 2 is stored for the tour.
_uploadid = (int) (Double.parseDouble(_x[(int) (1)]));
_kennung = (int) (Double.parseDouble(_x[(int) (2)]));
_sql1.ExecNonQuery2("UPDATE Touren SET [Status]=?, [Kennung]=? WHERE [ID]="+BA.NumberToString(_uploadid),anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(2),(Object)(_kennung)}));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Orte hochgeladen"),anywheresoftware.b4a.keywords.Common.False);
 break;
case 4:
// _idx keeps the server's tour ID so that a following #Places section can clear that tour's old
// rows first. Fields 2 to 5 are type, player ID, title and info.
_idx = (int) (Double.parseDouble(_x[(int) (1)]));
_insertorupdatetour(_ba,_idx,(int)(Double.parseDouble(_x[(int) (2)])),(int)(Double.parseDouble(_x[(int) (3)])),_x[(int) (4)],_x[(int) (5)]);
 break;
case 5:
// Shows the whole raw part, separators included; parts in any other section match no case and are
// ignored.
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(_ort),BA.ObjectToCharSequence("Antwort vom Server"),_ba);
 break;
}
;
 };
 }else {
_s = _ort;
 };
 }
} 
       catch (Exception e) {
// A failing part ends the open transaction without commit, so no row of this reply is kept.
if (_c>0) { 
_sql1.EndTransaction();};
throw e;
 };
// Commits only when at least one row was inserted; the toast reports that count.
if (_c>0) { 
_sql1.TransactionSuccessful();
_sql1.EndTransaction();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(BA.NumberToString(_c)+" locations downloaded"),anywheresoftware.b4a.keywords.Common.False);
 };
// Replies that start with "Err:" have already returned, so this is false only when "Err:" appears
// later in the text. The settings are saved either way.
_ok = anywheresoftware.b4a.keywords.Common.Not(_result.contains("Err:"));
_finishsettings(_ba);
return _ok;
 }
}
/**
 * Changes only the in-memory map; _finishsettings must run for the value to reach the file.
 */
public static String  _setsetting(anywheresoftware.b4a.BA _ba,String _key,String _value) throws Exception{
_map_settings.Put((Object)(_key),(Object)(_value));
return "";
}
/**
 * Shows cookies whose Status equals _visible, filtered by _gettypfilter. Each list item carries
 * the cookie ID as its return value, and Datum is read as text so _datumconvert can handle both
 * stored forms.
 */
public static String  _showcookies(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ListViewWrapper _lv,int _visible) throws Exception{
int _i = 0;
anywheresoftware.b4a.sql.SQL.CursorWrapper _lc = null;
int _id = 0;
String _titel = "";
String _datum = "";
_i = 0;
_lc = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_lc.setObject((android.database.Cursor)(_sql1.ExecQuery("SELECT ID, Datum, Status, Typ, Titel, Message FROM Cookies WHERE [Status]="+BA.NumberToString(_visible)+" AND "+_gettypfilter(_ba))));
_lv.Clear();
{
final int step = 1;
final int limit = (int) (_lc.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_lc.setPosition(_i);
_id = _lc.GetInt("ID");
_titel = _lc.GetString("Titel");
_datum = _datumconvert(_ba,_lc.GetString("Datum"));
int _typ = _lc.GetInt("Typ");
_lv.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence(_titel),BA.ObjectToCharSequence(_datum),(android.graphics.Bitmap)(_getplacebitmap(_ba,_typ).getObject()),(Object)(_id));
 }
};
_lc.Close();
return "";
}
/**
 * Lists cookies of the current tour with Status 3, or with Status 4 or 5 when _abenteuer is true,
 * oldest first; the item value is the cookie ID and the second line is empty.
 */
public static String  _showinventar(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ListViewWrapper _lv,boolean _abenteuer) throws Exception{
String _where = "";
int _i = 0;
anywheresoftware.b4a.sql.SQL.CursorWrapper _lc = null;
int _id = 0;
String _titel = "";
_where = "[Status]=3";
if (_abenteuer) { 
_where = "[Status] BETWEEN 4 AND 5";};
_i = 0;
_lc = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_lc.setObject((android.database.Cursor)(_sql1.ExecQuery("SELECT ID, Datum, Status, Typ, Titel, Message FROM Cookies WHERE [TourID]="+BA.NumberToString(_i_tourid)+" AND "+_where+" ORDER BY [Datum]")));
_lv.Clear();
{
final int step = 1;
final int limit = (int) (_lc.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_lc.setPosition(_i);
_id = _lc.GetInt("ID");
_titel = _lc.GetString("Titel");
int _typ = _lc.GetInt("Typ");
_lv.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence(_titel),BA.ObjectToCharSequence(""),(android.graphics.Bitmap)(_getplacebitmap(_ba,_typ).getObject()),(Object)(_id));
 }
};
_lc.Close();
return "";
}
/**
 * Adventure messages open the dialog activity and return false at once. Otherwise GPS events stay
 * off while the yes/no dialog runs, so _getsimplejaneindialog sees 0 and has nothing to restore,
 * and the counter is set to 1 afterwards whatever it was before. The own-cookie check compares
 * with the MyID setting, not with _i_myid.
 */
public static boolean  _showlocationmessage(anywheresoftware.b4a.BA _ba,int _id,boolean _bfound) throws Exception{
modglobal._cookietype _c = null;
boolean _b = false;
String _s = "";
_c = _getcookiefromdb(_ba,_id);
_b = false;
_s = "";
if (_isadventuredialog(_ba,_c)) { 
_b = _startadventuredialog(_ba,_c);
 }else {
_i_gpsevents = (int) (0);
if (_bfound) { 
_s = "Herzlichen Glückwunsch, '"+_c.Titel /*String*/ +"' wurde aufgespührt! Es enthält folgende Botschaft:"+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"'"+_c.Message /*String*/ +"'"+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"Willst Du es einsammeln?";
_b = _getsimplejaneindialog(_ba,_c.Titel /*String*/ ,_s,"Ja","Nein",_getplacebitmap(_ba,_c.Typ /*int*/ ));
 }else {
if (_akt_tour.Typ==_etourtyp.adventure /*int*/ ) { 
_s = "Du hast etwas gefunden."+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+_c.Message /*String*/ +anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"Möchtest du es aufnehmen?";}
else {
_s = "Das Ziel wurde erreicht!"+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+_c.Message /*String*/ +anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"In 'Erreichte Ziele' aufnehmen?";};
_b = _getsimplejaneindialog(_ba,_c.Titel /*String*/ ,_s,"Ja","Nein",_getplacebitmap(_ba,_c.Typ /*int*/ ));
 };
// own cookies cannot be collected again
if (_b && _c.SpielerID /*int*/ ==_getsettingint(_ba,"MyID") && _bfound) { 
_b = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Eigene Cookies können nicht wieder aufgelesen werden."),anywheresoftware.b4a.keywords.Common.False);
 };
_i_gpsevents = (int) (1);
 };
return _b;
}
/**
 * The inner join drops visits whose cookie row no longer exists; visits are listed newest first,
 * each with the type-201 bitmap and the cookie ID as item value.
 */
public static String  _showmyvisits(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ListViewWrapper _lv) throws Exception{
int _i = 0;
anywheresoftware.b4a.sql.SQL.CursorWrapper _lc = null;
int _id = 0;
String _titel = "";
String _details = "";
_i = 0;
_lc = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_lc.setObject((android.database.Cursor)(_sql1.ExecQuery("SELECT b.ID, b.TourenID, b.Datum, c.Titel FROM Besuche b INNER JOIN Cookies c ON c.ID = b.ID WHERE b.[ID] > 0 ORDER BY b.[Datum] DESC")));
_lv.Clear();
{
final int step = 1;
final int limit = (int) (_lc.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_lc.setPosition(_i);
_id = _lc.GetInt("ID");
_titel = _lc.GetString("Titel");
_details = "Tour "+_lc.GetString("TourenID")+" am "+_datumconvert(_ba,_lc.GetString("Datum"));
_lv.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence(_titel),BA.ObjectToCharSequence(_details),(android.graphics.Bitmap)(_getplacebitmap(_ba,(int) (201)).getObject()),(Object)(_id));
 }
};
_lc.Close();
return "";
}
/**
 * Fills a fixed catalogue of place types, 55 items in all; each item value is the type code, which
 * also selects its bitmap.
 */
public static String  _showplacetypen(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ListViewWrapper _lv) throws Exception{
int _i = 0;
_i = 0;
_lv.Clear();
_lv.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("Neuer Wegepunkt"),BA.ObjectToCharSequence("Orierungspunkt auf dem Weg zum Ziel."),(android.graphics.Bitmap)(_getplacebitmap(_ba,(int) (201)).getObject()),(Object)(201));
_lv.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("Neue Wegkreuzung"),BA.ObjectToCharSequence("Kreutungspunkt von mehreren Wegen."),(android.graphics.Bitmap)(_getplacebitmap(_ba,(int) (202)).getObject()),(Object)(202));
_lv.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("Aussichtspunkt"),BA.ObjectToCharSequence("Besonders schöne Aussicht."),(android.graphics.Bitmap)(_getplacebitmap(_ba,(int) (203)).getObject()),(Object)(203));
_lv.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("Rastplatz"),BA.ObjectToCharSequence("Guter Platz zum Pausieren."),(android.graphics.Bitmap)(_getplacebitmap(_ba,(int) (204)).getObject()),(Object)(204));
_lv.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("Etappenzielt"),BA.ObjectToCharSequence("Geeignet für längeren Aufenthalt."),(android.graphics.Bitmap)(_getplacebitmap(_ba,(int) (205)).getObject()),(Object)(205));
_lv.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("Fund"),BA.ObjectToCharSequence("Eine besondere Fundstelle."),(android.graphics.Bitmap)(_getplacebitmap(_ba,(int) (206)).getObject()),(Object)(206));
_lv.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("Notiz"),BA.ObjectToCharSequence("Notiz zu diesem Ort."),(android.graphics.Bitmap)(_getplacebitmap(_ba,(int) (207)).getObject()),(Object)(207));
_lv.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("Geheimer Ortt"),BA.ObjectToCharSequence("Wird bei Dowloads nicht mit übertragen."),(android.graphics.Bitmap)(_getplacebitmap(_ba,(int) (250)).getObject()),(Object)(250));
{
// Codes 210 to 212 become "Tag 1" to "Tag 3", since 209 is subtracted; each loop below numbers its
// own range from 1 in the same way.
final int step = 1;
final int limit = (int) (212);
_i = (int) (210) ;
for (;_i <= limit ;_i = _i + step ) {
_lv.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("Tag "+BA.NumberToString((_i-209))),BA.ObjectToCharSequence("Weiterer Tag (resistent)"),(android.graphics.Bitmap)(_getplacebitmap(_ba,_i).getObject()),(Object)(_i));
 }
};
{
final int step = 1;
final int limit = (int) (145);
_i = (int) (141) ;
for (;_i <= limit ;_i = _i + step ) {
_lv.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("Fahne "+BA.NumberToString((_i-140))),BA.ObjectToCharSequence("Fahne (mitnehmbar)"),(android.graphics.Bitmap)(_getplacebitmap(_ba,_i).getObject()),(Object)(_i));
 }
};
{
final int step = 1;
final int limit = (int) (149);
_i = (int) (146) ;
for (;_i <= limit ;_i = _i + step ) {
_lv.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("Instrument "+BA.NumberToString((_i-145))),BA.ObjectToCharSequence("Musikinstrument (mitnehmbar)"),(android.graphics.Bitmap)(_getplacebitmap(_ba,_i).getObject()),(Object)(_i));
 }
};
{
final int step = 1;
final int limit = (int) (155);
_i = (int) (150) ;
for (;_i <= limit ;_i = _i + step ) {
_lv.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("Muffin "+BA.NumberToString((_i-149))),BA.ObjectToCharSequence("Muffin (mitnehmbar)"),(android.graphics.Bitmap)(_getplacebitmap(_ba,_i).getObject()),(Object)(_i));
 }
};
{
final int step = 1;
final int limit = (int) (163);
_i = (int) (156) ;
for (;_i <= limit ;_i = _i + step ) {
_lv.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("Herz "+BA.NumberToString((_i-155))),BA.ObjectToCharSequence("Herz (mitnehmbar)"),(android.graphics.Bitmap)(_getplacebitmap(_ba,_i).getObject()),(Object)(_i));
 }
};
{
final int step = 1;
final int limit = (int) (174);
_i = (int) (164) ;
for (;_i <= limit ;_i = _i + step ) {
// 164 to 174 gives eleven items, the largest group; the ranges from 141 to 184 follow each other
// without gaps or overlap.
_lv.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("Unter Wasser "+BA.NumberToString((_i-163))),BA.ObjectToCharSequence("Unter Wasser (mitnehmbar)"),(android.graphics.Bitmap)(_getplacebitmap(_ba,_i).getObject()),(Object)(_i));
 }
};
{
final int step = 1;
final int limit = (int) (179);
_i = (int) (175) ;
for (;_i <= limit ;_i = _i + step ) {
_lv.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("Auto "+BA.NumberToString((_i-174))),BA.ObjectToCharSequence("Auto (mitnehmbar)"),(android.graphics.Bitmap)(_getplacebitmap(_ba,_i).getObject()),(Object)(_i));
 }
};
{
final int step = 1;
final int limit = (int) (184);
_i = (int) (180) ;
for (;_i <= limit ;_i = _i + step ) {
_lv.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("Ostern "+BA.NumberToString((_i-179))),BA.ObjectToCharSequence("Ostern (mitnehmbar)"),(android.graphics.Bitmap)(_getplacebitmap(_ba,_i).getObject()),(Object)(_i));
 }
};
return "";
}
/**
 * Runs the statement text as given, with no bound arguments.
 */
public static String  _sqlexecute(anywheresoftware.b4a.BA _ba,String _s) throws Exception{
_sql1.ExecNonQuery(_s);
return "";
}
/**
 * Same as _sqlexecute but binds _args to the ? placeholders in order.
 */
public static String  _sqlexecute2(anywheresoftware.b4a.BA _ba,String _s,Object[] _args) throws Exception{
_sql1.ExecNonQuery2(_s,anywheresoftware.b4a.keywords.Common.ArrayToList(_args));
return "";
}
/**
 * The cookie is handed to _frmdialog before StartActivity so it is already set when that activity
 * starts. StartActivity does not wait, so the result is always false and any outcome comes later
 * from the activity.
 */
public static boolean  _startadventuredialog(anywheresoftware.b4a.BA _ba,modglobal._cookietype _c) throws Exception{
mostCurrent._modscript._init /*String*/ (_ba,_c.Message /*String*/ );
mostCurrent._frmdialog._akt_objekt /*modglobal._cookietype*/  = _c;
anywheresoftware.b4a.keywords.Common.StartActivity((_ba.processBA == null ? _ba : _ba.processBA),(Object)(mostCurrent._frmdialog.getObject()));
return anywheresoftware.b4a.keywords.Common.False;
}
/**
 * Only an adventureset tour is converted. Info is cut before the last "---" when it occurs after
 * the first character, and the character just before it is dropped too: "ab\n---x" has pos 3 and
 * keeps "ab". The tour row is found by _i_tourid; cookies of that tour then move from status 4 to
 * 1 and from 5 to 2.
 */
public static String  _tourtyptoadventure(anywheresoftware.b4a.BA _ba) throws Exception{
int _pos = 0;
int _i = 0;
if (_akt_tour.Typ /*int*/ !=_etourtyp.adventureset /*int*/ ) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Nur Adventure-Sets können zu Adventures gemacht werden."),anywheresoftware.b4a.keywords.Common.False);
 }else {
_akt_tour.Typ /*int*/  = _etourtyp.adventure /*int*/ ;
_pos = _akt_tour.Info /*String*/ .lastIndexOf("---");
if (_pos>0) { 
_akt_tour.Info /*String*/  = _akt_tour.Info /*String*/ .substring((int) (0),_pos-1);};
_i = _i_tourid;
_sql1.ExecNonQuery2("UPDATE Touren SET [Typ]=?, [Info]=? WHERE [ID]="+BA.NumberToString(_i),anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_akt_tour.Typ /*int*/ ),(Object)(_akt_tour.Info /*String*/ )}));
_sql1.ExecNonQuery("UPDATE Cookies SET [Status]=1 WHERE [Status]=4 AND [TourID]="+BA.NumberToString(_i));
_sql1.ExecNonQuery("UPDATE Cookies SET [Status]=2 WHERE [Status]=5 AND [TourID]="+BA.NumberToString(_i));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Adventure-Set zu Adventure gemacht"),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Uses the same scaling as _insertcookie2 (degrees ×1E6, altitude ×1E3, truncated) and replaces
 * the status in the same statement.
 */
public static String  _updatecookie(anywheresoftware.b4a.BA _ba,int _id,anywheresoftware.b4a.gps.LocationWrapper _loc,int _newstatus) throws Exception{
int _lat = 0;
int _long = 0;
int _alt = 0;
_lat = (int) (_loc.getLatitude()*1E6);
_long = (int) (_loc.getLongitude()*1E6);
_alt = (int) (_loc.getAltitude()*1E3);
_sql1.ExecNonQuery2("UPDATE Cookies SET [Status]=?, [Lat]=?, [Long]=?, [Alt]=? WHERE [ID]="+BA.NumberToString(_id),anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_newstatus),(Object)(_lat),(Object)(_long),(Object)(_alt)}));
return "";
}
/**
 * Holds the numeric status codes as fields; Initialize sets them all to 0, and the real codes come
 * from _initialisieren.
 */
public static class _statusenum{
public boolean IsInitialized;
public int unknown;
public int neu;
public int platziert;
public int gefunden;
public int adv_plaziert;
public int adv_gefunden;
public int hochladen;
public int hochgeladen;
public void Initialize() {
IsInitialized = true;
unknown = 0;
neu = 0;
platziert = 0;
gefunden = 0;
adv_plaziert = 0;
adv_gefunden = 0;
hochladen = 0;
hochgeladen = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Holds the tour-type codes, filled in by _initialisieren in the same way as _statusenum.
 */
public static class _tourtypenum{
public boolean IsInitialized;
public int unknown;
public int wandern;
public int rad;
public int adventureset;
public int adventure;
public void Initialize() {
IsInitialized = true;
unknown = 0;
wandern = 0;
rad = 0;
adventureset = 0;
adventure = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * In-memory copy of one Touren row; after Initialize the strings are "" rather than null, so
 * string calls on Info and Titel do not fail.
 */
public static class _tourentype{
public boolean IsInitialized;
public int ID;
public int Kennung;
public int Typ;
public int Status;
public long Datum;
public String Titel;
public String Info;
public int SpielerID;
public void Initialize() {
IsInitialized = true;
ID = 0;
Kennung = 0;
Typ = 0;
Status = 0;
Datum = 0L;
Titel = "";
Info = "";
SpielerID = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * In-memory copy of one Cookies row, with Lat, Long and Alt named Latitude, Longitude and Altitude
 * and holding the same scaled integers.
 */
public static class _cookietype{
public boolean IsInitialized;
public int ID;
public int Typ;
public int Status;
public int TourID;
public long Datum;
public String Titel;
public String Message;
public int Latitude;
public int Longitude;
public int Altitude;
public int SpielerID;
public int FinderID;
public int ParentID;
public void Initialize() {
IsInitialized = true;
ID = 0;
Typ = 0;
Status = 0;
TourID = 0;
Datum = 0L;
Titel = "";
Message = "";
Latitude = 0;
Longitude = 0;
Altitude = 0;
SpielerID = 0;
FinderID = 0;
ParentID = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
}
