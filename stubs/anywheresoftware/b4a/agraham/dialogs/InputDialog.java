// Stand-in for the InputDialog of the Dialogs library (not the original): a modal dialog with a
// text field.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

public class InputDialog {
	private int inputType = 1;
	private int hintColor;
	private String hint = "";
	private String input = "";

	public void setInputType(int type) {
		inputType = type;
	}

	public void setHintColor(int color) {
		hintColor = color;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getInput() {
		return input;
	}

	/** Shows the dialog and returns the DialogResponse of the pressed button. */
	public int Show(String message, String title, String positive, String cancel, String negative,
			BA ba, Bitmap icon) {
		Context c = Msgbox.dialogContext(ba);
		EditText edit = new EditText(c);
		edit.setInputType(inputType);
		edit.setHint(hint);
		if (hintColor != 0)
			edit.setHintTextColor(hintColor);
		edit.setText(input);
		AlertDialog.Builder b = new AlertDialog.Builder(c).setTitle(title).setMessage(message).setView(edit);
		int result = Msgbox.showModal(b, icon, positive, cancel, negative);
		input = edit.getText().toString();
		return result;
	}
}
