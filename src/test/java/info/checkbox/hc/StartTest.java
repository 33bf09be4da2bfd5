/*
 * Checks that a first start creates mycookies.db with the tables Besuche, Cookies and Touren and
 * an ID of 0, and that a second start after newProcess keeps the stored tour and reads the saved
 * ID and Kennung.
 */
package info.checkbox.hc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

import java.io.File;

/** The start. */
public class StartTest extends AppTest {
	private static String tables() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(app().getFilesDir(), "mycookies.db").getPath(), null, 0);
		// The sorted table names are joined by commas, leaving out Android's own tables.
		Cursor c = db.rawQuery("SELECT group_concat(name) FROM (SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'android%' ORDER BY name)", null);
		c.moveToFirst();
		String s = c.getString(0);
		db.close();
		return s;
	}

	@Test
	public void firstStartCreatesTheDatabaseAndASecondKeepsItAndReadsTheSettings() throws Exception {
		main m = start(main.class, new Intent());
		System.out.println("first screen: " + m.getTitle() + " | " + main.mostCurrent._btncookies.getText()
				+ " | " + main.mostCurrent._btntouren.getText());
		assertEquals("Besuche,Cookies,Touren", tables());
		assertEquals(0, modglobal._i_myid);
		modglobal._insertorupdatetour(null, 5, 1, 0, "Runde", "");
		modglobal._setsetting(null, "MyID", "7");
		modglobal._setsetting(null, "MyKennung", "4321");
		modglobal._finishsettings(null);

		// Resets only static state; the files directory, and with it the database, stays.
		newProcess();
		start(main.class, new Intent());
		assertEquals(7, modglobal._i_myid);
		assertEquals(4321, modglobal._i_mykennung);
		assertEquals("Runde", modglobal._gettourfromdb(null, 5).Titel);
	}
}
