// Stand-in for B4A's runtime (not the original): B4A's ProgressBar (0 to 100).
package anywheresoftware.b4a.objects;

import android.widget.ProgressBar;

public class ProgressBarWrapper extends ViewWrapper<ProgressBar> {
	public void setProgress(int progress) {
		getObject().setProgress(progress);
	}
}
