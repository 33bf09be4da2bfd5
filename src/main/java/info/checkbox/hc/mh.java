package info.checkbox.hc;

/** Helpers for views and texts. */
public class mh {
public static String  _buttonsgleichverteilen3(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ButtonWrapper _b1,anywheresoftware.b4a.objects.ButtonWrapper _b2,anywheresoftware.b4a.objects.ButtonWrapper _b3) throws Exception{
int _w = 0;
// three buttons side by side over the whole width, each a third of it
_w = (int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),_ba)/(double)3);
_b1.setLeft((int) (0));
_b1.setWidth(_w);
_b2.setLeft(_w);
_b2.setWidth(_w);
_b3.setLeft((int) (2*_w));
_b3.setWidth(_w);
return "";
}
public static String  _getfantasienamen(anywheresoftware.b4a.BA _ba) throws Exception{
String[] _vorn = null;
String[] _hinten = null;
_vorn = new String[]{"Goldener","Stiller","Flinker","Alter","Blauer","Geheimer","Wilder","Kleiner"};
_hinten = new String[]{"Fuchs","Drache","Stein","Baum","Kobold","Falke","Brunnen","Schatz"};
// a random adjective and noun, e.g. "Stiller Falke"
return _vorn[anywheresoftware.b4a.keywords.Common.Rnd((int) (0),_vorn.length)]+" "+_hinten[anywheresoftware.b4a.keywords.Common.Rnd((int) (0),_hinten.length)];
}
public static String  _insertintohtmlbody(anywheresoftware.b4a.BA _ba,String _html,String _s) throws Exception{
int _pos = 0;
// _s goes in front of the closing body tag; a text without body gets one around both
_pos = _html.toLowerCase().lastIndexOf("</body>");
if (_pos>-1) { 
return _html.substring((int) (0),_pos)+_s+_html.substring(_pos);
 }else {
return "<html><body>"+_html+_s+"</body></html>";
 }
}
}
