// Stand-in for B4A's runtime (not the original): B4A's Button.
package anywheresoftware.b4a.objects;

public class ButtonWrapper extends TextViewWrapper<android.widget.Button> {
}
