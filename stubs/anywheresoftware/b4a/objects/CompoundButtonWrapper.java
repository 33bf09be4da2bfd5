// Stand-in for B4A's runtime (not the original): buttons with a checked state; CheckedChange goes
// to <event name>_checkedchange.
package anywheresoftware.b4a.objects;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import anywheresoftware.b4a.BA;

public class CompoundButtonWrapper<T extends CompoundButton> extends TextViewWrapper<T> {
	@Override
	public void innerInitialize(final BA ba, final String eventName) {
		super.innerInitialize(ba, eventName);
		getObject().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton b, boolean checked) {
				ba.raiseEvent(CompoundButtonWrapper.this, eventName + "_checkedchange", checked);
			}
		});
	}

	public boolean getChecked() {
		return getObject().isChecked();
	}

	public static class ToggleButtonWrapper extends CompoundButtonWrapper<ToggleButton> {
	}
}
