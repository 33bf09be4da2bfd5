// Stand-in for B4A's runtime (not the original): B4A's Label.
package anywheresoftware.b4a.objects;

public class LabelWrapper extends TextViewWrapper<android.widget.TextView> {
}
