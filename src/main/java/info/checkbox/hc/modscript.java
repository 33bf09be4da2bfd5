/*
 * Runs a small tab-indented, line-based script and loads cookie rows into the database.
 * _process_globals creates the shared maps, and _init then splits the script into _s_lines and
 * clears those maps; both must run before _dofunction. _dofunction finds a block header and passes
 * each line to _dosingleline, which sets the message, collects actions, changes variables and
 * cookie statuses, or jumps to other blocks. _updateview then shows the message and the collected
 * actions. _setplaces works on its own, inserting parsed objects as cookies in a single
 * transaction.
 */
package info.checkbox.hc;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import java.util.Arrays;

public class modscript {
private static modscript mostCurrent = new modscript();
/**
 * Script variables, keyed by the name that follows the "$map_" prefix.
 */
public static Map _map_vars = null;
public static String[] _s_lines = null;
public static String _s_msg = "";
/**
 * Maps an action's group key to its text; _updateview shows these in insertion order.
 */
public static Map _map_aktionen = null;
public Common __c = null;
public httputils2service _httputils2service = null;
public main _main = null;
public starter _starter = null;
public modglobal _modglobal = null;
public mh _mh = null;
public frmmyvisits _frmmyvisits = null;
public frmgps _frmgps = null;
public frmtouren _frmtouren = null;
public frmhtml _frmhtml = null;
public frmdialog _frmdialog = null;
public frmtextedit _frmtextedit = null;
public frmmycookies _frmmycookies = null;
public frmhelp _frmhelp = null;
public frmtest _frmtest = null;
public static Object getObject() {
		  throw new RuntimeException("Code module does not support this method.");}
/**
 * Drops the first character of _s, the leading "-". Example: "-Open/north" becomes key "north"
 * with value "Open". Putting the same group again replaces the earlier text.
 */
public static String  _addaction(BA ba,String _s,String _grp) throws Exception{
_map_aktionen.Put((Object)(_grp),(Object)(_s.substring((int) (1))));
 return "";
}
public static String  _clearaction(BA ba) throws Exception{
_map_aktionen.Clear();
 return "";
}
/**
 * "is" compares the two values as case-insensitive text. "=", "<=" and ">=" parse both as doubles
 * and truncate them to int, so "2.9" = "2" is true, and non-numeric input throws. Any other
 * operator gives false.
 */
public static boolean  _compare(BA ba,String _s1,String _s,String _s2) throws Exception{
boolean _check = false;
_check = true;
switch (BA.switchObjectToInt(_s,"is","=","<=",">=")) {
case 0: {
_check = _s1.toLowerCase().equals(_s2.toLowerCase());
 break; }
case 1: {
_check = ((int)(Double.parseDouble(_s1))==(int)(Double.parseDouble(_s2)));
 break; }
case 2: {
_check = ((int)(Double.parseDouble(_s1))<=(int)(Double.parseDouble(_s2)));
 break; }
case 3: {
_check = ((int)(Double.parseDouble(_s1))>=(int)(Double.parseDouble(_s2)));
 break; }
default: {
_check = false;
 break; }
}
;
return _check;
}
public static String  _dofunction(BA ba,Object _grp) throws Exception{
int _funk = 0;
int _i = 0;
int _itab = 0;
int _tabs = 0;
// A numeric argument is taken as a line index; any other text must equal a whole line exactly,
// tabs included.
if (Common.IsNumber(BA.ObjectToString(_grp))) { 
_i = (int) (BA.ObjectToNumber(_grp));
 }else {
_i = _getlinenr(ba,BA.ObjectToString(_grp));
 };
// When the header is not found, _getlinenr returns -1 and nothing runs.
if (_i!=-1) { 
_itab = _gettabcount(ba,_s_lines[_i]);
_i = (int) (_i+1);
// runs the lines one tab deeper than the header until the block ends
while (_i<=_s_lines.length-1) {
_tabs = _gettabcount(ba,_s_lines[_i]);
if (_tabs>_itab) { 
// Lines deeper than _itab+1 are skipped. A 2 from #ifinventar raises _itab, so the nested lines
// run, and the next line back at the old depth ends the block. Example: header at 0 tabs,
// "#ifinventar/x" at 1 returns 2, lines at 2 tabs run, and the next line at 1 tab stops.
if (_tabs==_itab+1) { 
_funk = _dosingleline(ba,_s_lines[_i].substring(_tabs),_i);
// After goto, or an if that jumped, the target block has already run, so this block stops.
if (_funk==0) { 
return "";};
if (_funk==2) { 
_itab = (int) (_itab+1);};
 };
 }else {
// Pushes _i past the end so the loop exits after the increment.
_i = _s_lines.length;
 };
_i = (int) (_i+1);
 }
;
};
return "";
}
// returns 0 to stop the block, 1 to go on, 2 to enter the nested block
public static int  _dosingleline(BA ba,String _s,int _lineindex) throws Exception{
int _action = 0;
String[] _sba = null;
_action = 0;
_action = (int) (1);
// Empty lines and lines starting with ' count as comments and return 1. Every field is split on
// "/", and a command with too few fields throws an index error.
if (!_s.equals("") && !_s.startsWith("'")) { 
_sba = Regex.Split("/",_s);
if (_s.startsWith("*")) { 
_setmsg(ba,_sba);
 }else if(_s.startsWith("-")) { 
if (_sba.length>1) { 
_addaction(ba,_sba[(int) (0)],_sba[(int) (1)]);
 }else {
// An action with no group is keyed by its own line index, so each such line gets its own entry.
_addaction(ba,_sba[(int) (0)],BA.NumberToString(_lineindex));
 };
 }else {
// An unknown command does nothing and returns 1.
switch (BA.switchObjectToInt(_sba[(int) (0)],"clear","setval","numberadd","goto","if","#ifinventar","#take","#show","#give")) {
case 0: {
_clearaction(ba);
 break; }
case 1: {
_setvalue(ba,_sba[(int) (1)],_getvalue(ba,_sba[(int) (2)]));
 break; }
case 2: {
_numberadd(ba,_sba[(int) (1)],(int)(Double.parseDouble(_sba[(int) (2)])));
 break; }
case 3: {
// The jump target is found as a line that is exactly "-name:", with no leading tabs.
_dofunction(ba,("-"+_sba[(int) (1)]+":"));
_action = (int) (0);
 break; }
case 4: {
if (_compare(ba,_getvalue(ba,_sba[(int) (1)]),_sba[(int) (2)],_getvalue(ba,_sba[(int) (3)]))) { 
_dofunction(ba,("-"+_sba[(int) (4)]+":"));
_action = (int) (0);};
 break; }
case 5: {
if (_isinventar(ba,_sba[(int) (1)])) { 
_action = (int) (2);};
 break; }
case 6: {
// #take, #show and #give set status neu, platziert and gefunden for every cookie of that title in
// the tour.
_setstatus(ba,_sba[(int) (1)],modglobal._estatus.neu);
 break; }
case 7: {
_setstatus(ba,_sba[(int) (1)],modglobal._estatus.platziert);
 break; }
case 8: {
_setstatus(ba,_sba[(int) (1)],modglobal._estatus.gefunden);
 break; }
}
;
 };
 };
return _action;
}
/**
 * Returns the index of the first line that equals _src, or -1.
 */
public static int  _getlinenr(BA ba,String _src) throws Exception{
int _i = 0;
int _funk = 0;
_i = 0;
_funk = 0;
_funk = (int) (-1);
{
final int step3 = 1;
final int limit3 = (int) (_s_lines.length-1);
for (_i = (int) (0); (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
if (_s_lines[_i].equals(_src)) { 
_funk = _i;
break;
 };
 }
};
return _funk;
}
/**
 * Counts leading tab characters. Example: "\t\tx" gives 2. A line made only of tabs, or an empty
 * line, gives 0, because the else branch is never reached.
 */
public static int  _gettabcount(BA ba,String _t) throws Exception{
int _i = 0;
int _funk = 0;
_i = 0;
_funk = 0;
{
final int step2 = 1;
final int limit2 = (int) (_t.length()-1);
for (_i = (int) (0); (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
if (_t.charAt(_i)==Common.Chr((int) (9))) { 
 }else {
_funk = _i;
break;
 };
 }
};
return _funk;
}
public static String  _getvalue(BA ba,String _s) throws Exception{
String _r = "";
int _i = 0;
_r = "";
// Both prefixes are five characters long, so the name or ID starts at index 5. Example: "$sta_12"
// reads the Status of cookie ID 12. An unknown "$" prefix gives "", and text without "$" is
// returned as a literal.
if (_s.startsWith("$")) { 
_r = _s.substring((int) (5));
if (_s.startsWith("$map_")) { 
_r = BA.ObjectToString(_map_vars.Get((Object)(_r)));
 }else if(_s.startsWith("$sta_")) { 
_i = 0;
_i = (int)(Double.parseDouble(_r));
_r = BA.NumberToString(modglobal._getdbint(ba,"SELECT [Status] FROM Cookies WHERE [ID]="+BA.NumberToString(_i)));
 }else {
_r = "";
 };
 }else {
_r = _s;
 };
return _r;
}
public static String  _init(BA ba,String _script) throws Exception{
_map_vars.Initialize();
_map_aktionen.Initialize();
// Splits on line feed only.
_s_lines = Regex.Split(BA.ObjectToString(Common.Chr((int) (10))),_script);
return "";
}
public static String  _insertcookie(BA ba,int _tourid,int _icon,int _art,int _status,long _dt,String _titel,String _txt) throws Exception{
int _id = 0;
_id = 0;
_id = modglobal._getnewid(ba,"Cookies");
// The position of each field in this array is set by modglobal._insertcookie; the current user's
// ID and fixed zeros fill the remaining columns.
modglobal._insertcookie(ba,(Object[]) new String[]{BA.NumberToString(_id),BA.NumberToString(_icon),BA.NumberToString(_status),BA.NumberToString(_tourid),BA.NumberToString(_dt),_titel,_txt,BA.NumberToString(0),BA.NumberToString(0),BA.NumberToString(0),BA.NumberToString(modglobal._i_myid),BA.NumberToString(0),BA.NumberToString(_art)});
return "";
}
public static boolean  _isinventar(BA ba,String _titel) throws Exception{
// True when modglobal._getdbint returns a nonzero ID for a cookie with this title in the current
// tour whose Status is 3. Single quotes are doubled so the title stays a single SQL string
// literal.
return modglobal._getdbint(ba,"SELECT [ID] FROM Cookies WHERE [TourID]="+BA.NumberToString(modglobal._i_tourid)+" AND [Titel]='"+String.valueOf(_titel).replace("'","''")+"' AND [Status]=3")!=0;
}
public static String  _numberadd(BA ba,String _grp,int _number) throws Exception{
int _i = 0;
_i = (int) (BA.ObjectToNumber(_map_vars.Get((Object)(_grp))));
_i = (int) (_i+_number);
// The sum is stored back as an int.
_map_vars.Put((Object)(_grp),(Object)(_i));
return "";
}
public static String  _process_globals() throws Exception{
_map_vars = new Map();
_s_lines = new String[(int) (0)];
Arrays.fill(_s_lines,"");
_s_msg = "";
_map_aktionen = new Map();
return "";
}
/**
 * "*text" sets the message to "text", and "*x/Hello" sets it to "Hello".
 */
public static String  _setmsg(BA ba,String[] _sba) throws Exception{
if (_sba.length>1) { 
_s_msg = _sba[(int) (1)];
 }else {
_s_msg = _sba[(int) (0)].substring((int) (1));
 };
return "";
}
public static String  _setplaces(BA ba,int _tourid,String _info) throws Exception{
String[] _objects = null;
String _r = "";
long _dt = 0L;
int _c = 0;
int _i = 0;
String[] _ob = null;
// Example: seven fields give objects at indices 3 and 5, with their texts at 4 and 6. Field 0 is
// returned, and fields 1 and 2 are not used here.
_objects = Regex.Split("-------",_info);
_r = _objects[(int) (0)];
_dt = 0L;
_c = 0;
_dt = DateTime.getNow();
try { 
modglobal._sql1.BeginTransaction();
// objects start at index 3, each header followed by its text
{
final int step6 = 2;
final int limit6 = (int) (_objects.length-1);
for (_i = (int) (3); (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6)) ) {
// Adding 100 ms for each object gives each row a distinct, increasing timestamp.
_dt = (long) (_dt+100);
_ob = Regex.Split("/",_objects[_i]);
// A header with fewer than five "/" fields is skipped. Fields 1 to 4 are the title, icon, art and
// status.
if (_ob.length>4) { 
_insertcookie(ba,_tourid,(int)(Double.parseDouble(_ob[(int) (2)])),(int)(Double.parseDouble(_ob[(int) (3)])),(int)(Double.parseDouble(_ob[(int) (4)])),_dt,_ob[(int) (1)],_objects[(int) (_i+1)]);
_c = (int) (_c+1);
 };
 }
};
// The transaction is committed only when at least one row was inserted.
if (_c>0) { 
modglobal._sql1.TransactionSuccessful();
modglobal._sql1.EndTransaction();
Common.ToastMessageShow(BA.ObjectToCharSequence(BA.NumberToString(_c)+" Objekte eingetragen"),false);
 }else {
modglobal._sql1.EndTransaction();
 };
 } 
       catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);
// Errors end the transaction without commit and are logged, and field 0 is still returned.
modglobal._sql1.EndTransaction();
Common.Log(BA.ObjectToString(Common.LastException(ba)));
 };
return _r;
}
public static String  _setstatus(BA ba,String _titel,long _status) throws Exception{
// Sets the status of every cookie with this title in the current tour.
modglobal._getdbint(ba,"UPDATE Cookies SET [Status] = "+BA.NumberToString(_status)+" WHERE [TourID]="+BA.NumberToString(modglobal._i_tourid)+" AND [Titel]='"+String.valueOf(_titel).replace("'","''")+"'");
return "";
}
public static String  _setvalue(BA ba,String _grp,String _txt) throws Exception{
String _r = "";
int _i = 0;
int _id = 0;
_r = "";
if (_grp.startsWith("$")) { 
// Keys shorter than five characters give an empty name. Keys with other prefixes change nothing.
_r = _grp.length()>=5 ? _grp.substring((int) (5)) : "";
if (_grp.startsWith("$map_")) { 
// Numeric text is stored as a truncated int, so that _numberadd can add to it.
if (Common.IsNumber(_txt)) { 
_i = 0;
_i = (int)(Double.parseDouble(_txt));
_map_vars.Put((Object)(_r),(Object)(_i));
 }else {
_map_vars.Put((Object)(_r),(Object)(_txt));
 };
 }else if(_grp.startsWith("$sta_")) { 
_id = 0;
_i = 0;
_id = (int)(Double.parseDouble(_r));
_i = (int)(Double.parseDouble(_txt));
_r = "UPDATE Cookies SET [Status] = "+BA.NumberToString(_i)+" WHERE [ID]="+BA.NumberToString(_id);
modglobal._getdbint(ba,_r);
 };
 };
return "";
}
public static String  _updateview(BA ba,EditTextWrapper _et,ListViewWrapper _lv) throws Exception{
int _i = 0;
_et.setText(BA.ObjectToCharSequence(_s_msg));
_lv.Clear();
// Each action's text is shown as the item, and its group key is returned when the item is picked.
_lv.getSingleLineLayout().setItemHeight(Common.DipToCurrent((int) (80)));
{
final int step4 = 1;
final int limit4 = (int) (_map_aktionen.getSize()-1);
for (_i = (int) (0); (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
_lv.AddSingleLine2(BA.ObjectToCharSequence(_map_aktionen.GetValueAt(_i)),_map_aktionen.GetKeyAt(_i));
 }
};
return "";
}
}
