// Stand-in for the HttpUtils2 library (not the original): the service type that modules name.
package anywheresoftware.b4a.samples.httputils2;

public class httputils2service {
}
