// Stand-in for B4A's runtime (not the original): a view of a layout; its Click event goes to the
// sub <event name>_click where the module has one.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;

	public void innerInitialize(final BA ba, final String eventName) {
		if (ba.subExists(eventName + "_click")) {
			getObject().setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ba.raiseEvent(ViewWrapper.this, eventName + "_click");
				}
			});
		}
	}

	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private ViewGroup.MarginLayoutParams params() {
		return (ViewGroup.MarginLayoutParams) getObject().getLayoutParams();
	}

	public void setLeft(int left) {
		params().leftMargin = left;
		getObject().requestLayout();
	}

	public void setWidth(int width) {
		params().width = width;
		getObject().requestLayout();
	}

	public void SetBackgroundImage(Bitmap bitmap) {
		getObject().setBackground(new BitmapDrawable(getObject().getResources(), bitmap));
	}
}
