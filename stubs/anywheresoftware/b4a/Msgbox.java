// Stand-in for B4A's runtime (not the original): modal dialogs. The calling code waits for the
// answer while the main thread goes on handling its messages, as B4A's Msgbox does.
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;

public class Msgbox {
	public static boolean isDismissing;
	private static AlertDialog visible;

	/** Where a module's dialogs show: its activity, else its context. */
	public static Context dialogContext(BA ba) {
		return ba.activity != null ? ba.activity : ba.context;
	}

	/**
	 * Adds the icon and the buttons that have a text, shows the dialog and returns the pressed
	 * button (DialogResponse), or CANCEL when it was closed without one.
	 */
	public static int showModal(AlertDialog.Builder builder, Bitmap icon, String positive, String cancel, String negative) {
		if (icon != null)
			builder.setIcon(new BitmapDrawable(builder.getContext().getResources(), icon));
		final int[] result = {DialogInterface.BUTTON_NEUTRAL};
		final boolean[] closed = {false};
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				result[0] = which;
			}
		};
		if (positive.length() > 0)
			builder.setPositiveButton(positive, click);
		if (cancel.length() > 0)
			builder.setNeutralButton(cancel, click);
		if (negative.length() > 0)
			builder.setNegativeButton(negative, click);
		AlertDialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				closed[0] = true;
			}
		});
		AlertDialog outer = visible;
		visible = dialog;
		dialog.show();
		try {
			Method next = MessageQueue.class.getDeclaredMethod("next");
			next.setAccessible(true);
			MessageQueue queue = Looper.myQueue();
			while (!closed[0]) {
				Message m = (Message) next.invoke(queue);
				if (m == null)
					break;
				m.getTarget().dispatchMessage(m);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			visible = outer;
		}
		return result[0];
	}

	public static void dismiss(boolean closeAll) {
		if (visible != null) {
			isDismissing = true;
			visible.dismiss();
		}
	}
}
