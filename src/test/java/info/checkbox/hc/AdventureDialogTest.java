/*
 * Drives a full adventure through the app: adventure() opens main, answers a tour download with
 * one tour and four places whose chest carries the script, and opens that tour in frmgps. The
 * first test puts a fix next to the chest, confirms the dialog and walks the script in frmdialog.
 * After each choice it checks the text, the actions and the Status column of Cookies. The second
 * test uses long clicks on the cookie list with modglobal._i_test set to 1 and then 2.
 */
package info.checkbox.hc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

/** A found adventure cookie runs its script in frmdialog; the test modes of a long click. */
public class AdventureDialogTest extends AppTest {
	static final String script = String.join("\n", "-start:", "\t*Vor dir liegt eine alte Truhe.", "\tsetval/$map_tritte/0",
			"\t-Truhe öffnen/-truhe:", "\t-Umsehen", "\t\t*Hinter der Truhe liegt ein Zettel.", "\t\tnumberadd/tritte/1",
			"\t\tif/$map_tritte/>=/2/muede", "-truhe:", "\t' nur mit dem Schlüssel", "\tclear", "\t#ifinventar/Schlüssel",
			"\t\t*Die Truhe springt auf!", "\t\t#give/Gold", "\t\t#take/Schlüssel", "\t\t-Weiter/-start:", "\tgoto/zu",
			"-zu:", "\t*Die Truhe ist verschlossen.", "\t-Zurück/-start:", "-muede:", "\t*Du bist müde.", "\t#show/Kiste",
			"\tsetval/$sta_703/2");

	/**
	 * Latitude is in millionths of a degree: "48100000" is the 48.1 of the comment below, and
	 * "11500000" is 11.5.
	 */
	static String place(String id, String status, String title, String message, String lat) {
		return TourTest.row(id, "150", status, "70", id, title, message, lat, "11500000", "0", "9", "0", "0");
	}

	/** An adventure with the chest (and its script) at 48.1/11.5, the key in the inventory. */
	static frmgps adventure() throws Exception {
		start(main.class, new Intent());
		TourTest.reply("#tourdownload" + S2 + TourTest.row("tour", "70", "11", "9", "Abenteuer", "Ein Abenteuer") + "#Places" + S2
				+ place("701", "2", "Truhe", script, "48100000") + place("702", "3", "Schlüssel", "", "0")
				+ place("703", "1", "Gold", "", "0") + place("704", "1", "Kiste", "", "0"));
		return TourTest.openTour(0);
	}

	static String view() throws Exception {
		// Message text first, then every action row after " | ", e.g. "Du bist müde. | Truhe
		// öffnen | Umsehen".
		StringBuilder s = new StringBuilder(onMain(() -> frmdialog.mostCurrent._edtmessage.getText()));
		for (int i = 0; i < onMain(() -> frmdialog.mostCurrent._lstaktionen.getSize()); i++)
			s.append(" | ").append(row(frmdialog.mostCurrent._lstaktionen, i));
		return s.toString();
	}

	static String choose(int position) throws Exception {
		run(() -> shadowOf(frmdialog.mostCurrent._lstaktionen.getObject()).performItemClick(position));
		return view();
	}

	/**
	 * Status of the cookie with that title, e.g. 2 for Kiste after the second Umsehen.
	 */
	static int status(String title) throws Exception {
		return modglobal._getdbint(null, "SELECT [Status] FROM Cookies WHERE [Titel]='" + title + "'");
	}

	@Test
	public void theFoundCookiesScriptShowsMessagesAndActionsAndChangesStatuses() throws Exception {
		adventure();
		// 48.10001 lies 0.00001 degrees, about 1.1 m, north of the chest at 48.1.
		fix(48.10001, 11.5, 5);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		frmdialog d = follow(frmdialog.class);
		assertEquals("Truhe", d.getTitle());
		assertEquals("Vor dir liegt eine alte Truhe. | Truhe öffnen | Umsehen", view());
		assertEquals("Hinter der Truhe liegt ein Zettel. | Truhe öffnen | Umsehen", choose(1));
		assertEquals("Du bist müde. | Truhe öffnen | Umsehen", choose(1));
		assertEquals(2, status("Kiste"));
		assertEquals(2, status("Gold"));
		assertEquals("Die Truhe springt auf! | Weiter", choose(0));
		assertEquals(3, status("Gold"));
		assertEquals(1, status("Schlüssel"));
		assertEquals("Vor dir liegt eine alte Truhe. | Weiter | Truhe öffnen | Umsehen", choose(0));
		assertEquals("Die Truhe ist verschlossen. | Zurück", choose(1));
	}

	static void longClick(int position) throws Exception {
		later(() -> {
			ListView lv = frmgps.mostCurrent._lstcookies.getObject();
			// position is passed as both position and id; the view argument is null.
			return lv.getOnItemLongClickListener().onItemLongClick(lv, null, position, position);
		});
	}

	@Test
	public void aLongClickFindsInTestModeOneAndEditsTheMessageInTestModeTwo() throws Exception {
		adventure();
		// Latitude 40 is 8.1 degrees, about 900 km, south of the chest; the list is expected to
		// hold one cookie after the btnumfeld click.
		fix(40, 11.5, 5);
		click(frmgps.mostCurrent._btnumfeld.getObject());
		waitUntil(() -> frmgps.mostCurrent._lstcookies.getSize() == 1);
		modglobal._i_test = 1;
		longClick(0);
		follow(frmdialog.class);
		assertEquals("Vor dir liegt eine alte Truhe. | Truhe öffnen | Umsehen", view());

		modglobal._i_test = 2;
		longClick(0);
		frmtextedit e = follow(frmtextedit.class);
		assertEquals(script, frmtextedit.mostCurrent._edttext.getText());
		run(() -> frmtextedit.mostCurrent._edttext.setText("\t*Leer"));
		run(() -> frmtextedit.mostCurrent._btnspeichern.getObject().performClick());
		// Saving finishes the edit screen and writes the text to row 701, the chest's ID.
		assertTrue(e.isFinishing());
		assertEquals("\t*Leer", modglobal._getcookiefromdb(null, 701).Message);
		longClick(0);
		follow(frmtextedit.class);
		assertEquals("\t*Leer", frmtextedit.mostCurrent._edttext.getText());
		// _i_test is static, so it is reset for the tests that follow in the same process.
		modglobal._i_test = 0;
	}
}
