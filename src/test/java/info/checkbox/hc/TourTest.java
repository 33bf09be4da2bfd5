/*
 * Tour tests that start at main and go through the tours list into the GPS screen. They cover a
 * normal tour whose reached places are stored as visits and whose new places need a fix, an
 * adventure set whose objects can be laid down and which, once turned into an adventure, sends
 * found objects to the inventory, and uploads and server replies. Server replies are fed straight
 * to modglobal._serverresponse on the main thread through reply, or through later when a reply
 * opens a dialog. Tour 50 from altstadt is the shared sample.
 */
package info.checkbox.hc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ListViewWrapper;

/** Tours, from the tours list: places, adventure sets and adventures, uploads and server replies. */
public class TourTest extends AppTest {
	/**
	 * A tour header row, then a #Places block with two places of tour 50: 501, type 201, at
	 * 48.1/11.5, and 502, type 203, at 48.3/11.5.
	 */
	static final String altstadt = "#tourdownload" + S2 + row("tour", "50", "1", "9", "Altstadt", "<html><body><h1>Altstadt</h1></body></html>")
			+ "#Places" + S2 + row("501", "201", "2", "50", "1000", "Rathaus", "Am Markt", "48100000", "11500000", "0", "9", "0", "0")
			+ row("502", "203", "2", "50", "2000", "Turm", "", "48300000", "11500000", "0", "9", "0", "0");

	static String row(String... fields) {
		return String.join(S1, fields) + S2;
	}

	/**
	 * Valid only while main is current and has set its activityBA.
	 */
	static BA ba() {
		return main.mostCurrent.activityBA;
	}

	/**
	 * A reply that throws arrives as ExecutionException through onMain.
	 */
	static boolean reply(String r) throws Exception {
		return onMain(() -> modglobal._serverresponse(ba(), r));
	}

	/** From main through the tours list into the tour in that row. */
	static frmgps openTour(int position) throws Exception {
		// Opens the tours list only once; later calls reuse it.
		if (frmtouren.mostCurrent == null) {
			run(() -> main.mostCurrent._btntouren.getObject().performClick());
			follow(frmtouren.class);
		}
		run(() -> shadowOf(frmtouren.mostCurrent._lsttouren.getObject()).performItemClick(position));
		frmgps f = follow(frmgps.class);
		satellites();
		// Satellites are sent, but no fix, so each test places its own.
		return f;
	}

	@Test
	public void aNormalTourStoresVisitsAndMarksNewPlacesWithAFix() throws Exception {
		start(main.class, new Intent());
		assertTrue(reply(altstadt));
		frmgps f = openTour(0);
		assertEquals(50, modglobal._i_tourid);
		assertEquals(2, modglobal._i_gpsmodus);
		assertEquals("Altstadt", modglobal._akt_tour.Titel);
		assertEquals("Neuer Ort", frmgps.mostCurrent._btnhide.getText());

		// Rathaus is 0.05° (about 5.6 km) away and Turm 0.15° (about 16.7 km), so Rathaus is
		// offered as the nearest.
		fix(48.15, 11.5, 5);
		AlertDialog offer = dialog();
		assertTrue(message(offer).toString().endsWith("Nach 'Rathaus' suchen?"));
		press(offer, AlertDialog.BUTTON_POSITIVE);
		// About 1 m from Rathaus, which counts as reached.
		fix(48.10001, 11.5, 5);
		AlertDialog reached = dialog();
		assertEquals("Das Ziel wurde erreicht!\n\nAm Markt\n\nIn 'Erreichte Ziele' aufnehmen?", message(reached).toString());
		press(reached, AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> "Das Ziel wurde gespeichert".equals(ShadowToast.getTextOfLatestToast()));
		ListViewWrapper visits = new ListViewWrapper();
		// A new ListView, wrapped and initialised with main's BA on the main thread, receives the
		// visits from modglobal.
		run(() -> {
			visits.setObject(new android.widget.ListView(f));
			visits.innerInitialize(ba(), "visits");
		});
		onMain(() -> modglobal._showmyvisits(ba(), visits));
		assertEquals("Rathaus", row(visits, 0));

		click(frmgps.mostCurrent._btnhide.getObject());
		// The hide button lists more than 40 place kinds; row 2's hint "Spot 3" suggests a title.
		waitUntil(() -> frmgps.mostCurrent._lstcookies.getSize() > 40);
		assertEquals("Aussichtspunkt", row(frmgps.mostCurrent._lstcookies, 2));
		clickRow(2);
		AlertDialog title = dialog();
		assertEquals("Spot 3", ((EditText) shadowOf(title).getView()).getHint().toString());
		type(title, "Blick vom Turm");
		waitUntil(() -> "Ort gespeichert".equals(ShadowToast.getTextOfLatestToast()));
		// The place takes the last fix, 48.10001 × 1e6 = 48100010.
		assertEquals(48100010, modglobal._getdbint(null, "SELECT [Lat] FROM Cookies WHERE [TourID]=50 AND [Typ]=203 AND [Titel]='Blick vom Turm'"));
		String info = modglobal._gettourfromdb(null, 50).Info;
		// The tour's HTML info gains a heading and a link with the title URL-encoded.
		assertTrue(info, info.startsWith("<html><body><h1>Altstadt</h1><h2>Blick vom Turm</h2><p>Erreicht am "));
		assertTrue(info, info.endsWith(" <a href=\"Tour.aspx?placetitle=Blick%20vom%20Turm\">Go there</a> </p></br>\n</body></html>"));

		// With an accuracy of 50 m, marking is refused, so the tour keeps the two downloaded
		// places and the one marked place.
		fix(48.1, 11.5, 50);
		clickRow(0);
		type(dialog(), "Ohne Fix");
		AlertDialog refused = dialog();
		assertEquals("Der Ort kann nicht markiert werden.", message(refused).toString());
		press(refused, AlertDialog.BUTTON_POSITIVE);
		assertEquals(3, modglobal._getdbint(null, "SELECT count(*) FROM Cookies WHERE [TourID]=50"));
	}

	@Test
	public void anAdventureSetLaysDownObjectsAndAsAnAdventureItsFindsGoToTheInventory() throws Exception {
		start(main.class, new Intent());
		// Type 10 with an info script whose parts are separated by "-------"; each obj part is
		// followed by its text.
		assertTrue(reply("#tourdownload" + S2 + row("tour", "60", "10", "9", "Schatzsuche",
				"Die Schatzsuche hs-script\n---\nEnde-------Kopf-------Regeln-------obj/Schlüssel/150/0/4-------Ein alter Schlüssel"
						+ "-------obj/Karte/151/0/5-------Eine alte Karte")));
		frmgps f = openTour(0);
		fix(47.5, 10.5, 5);
		click(frmgps.mostCurrent._btnhide.getObject());
		// The adventure set shows its two objects as an inventory.
		waitUntil(() -> frmgps.mostCurrent._lstcookies.getSize() == 2);
		assertEquals("Inventar", f.getTitle());
		assertEquals("Karte", row(frmgps.mostCurrent._lstcookies, 1));
		clickRow(1);
		AlertDialog lay = dialog();
		assertEquals("Soll 'Karte' hier abgelegt werden?", message(lay).toString());
		press(lay, AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> "Objekt abgelegt".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, modglobal._getdbint(null, "SELECT [Status] FROM Cookies WHERE [Titel]='Karte' AND [Lat]=47500000"));

		// Turning the set into an adventure changes the type to 11; Schlüssel, never laid down,
		// gets status 1.
		onMain(() -> modglobal._tourtyptoadventure(ba()));
		assertEquals(11, modglobal._gettourfromdb(null, modglobal._i_tourid).Typ);
		assertEquals("Die Schatzsuche hs-script", modglobal._gettourfromdb(null, modglobal._i_tourid).Info);
		assertEquals(1, modglobal._getdbint(null, "SELECT [Status] FROM Cookies WHERE [Titel]='Schlüssel'"));

		leave(f);
		f = openTour(0);
		assertEquals("Geheime Orte", frmgps.mostCurrent._btnumfeld.getText());
		assertEquals("Inventar", frmgps.mostCurrent._btnhide.getText());
		// About 111 m from where Karte was laid, so it is offered; the next fix, about 1 m away,
		// finds it.
		fix(47.501, 10.5, 5);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		fix(47.50001, 10.5, 5);
		AlertDialog found = dialog();
		assertEquals("Du hast etwas gefunden.\n\nEine alte Karte\n\nMöchtest du es aufnehmen?", message(found).toString());
		press(found, AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> "In Inverntar aufgenommen".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Karte", row(frmgps.mostCurrent._lstcookies, 0));
		clickRow(0);
		AlertDialog shown = dialog();
		assertEquals("Eine alte Karte", message(shown).toString());
		press(shown, AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void theUploadIsConfirmedByTheServerAndOtherRepliesAreHandled() throws Exception {
		start(main.class, new Intent());
		reply(altstadt);
		// Sets the state as if tour 50 were open, without the GPS screen.
		modglobal._i_gpsmodus = 2;
		modglobal._i_tourid = 50;
		modglobal._akt_tour = modglobal._gettourfromdb(null, 50);
		// Started through later because building the upload opens a dialog that must be pressed
		// before upload.get returns.
		FutureTask<String> upload = later(() -> modglobal._gettouruploadstring(ba(), 50));
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		String request = upload.get();
		assertTrue(request.contains("#placesupload" + S2 + "tourheader" + S1 + "50" + S1 + "0" + S1 + "1" + S1 + "Altstadt" + S1));
		assertTrue(request.contains(S2 + "50" + S1 + "201" + S1 + "48100000" + S1 + "11500000" + S1 + "0" + S1));
		// Inner fields of a place are joined by char 16.
		assertTrue(request.contains("Rathaus" + (char) 16 + "1" + (char) 16 + "2" + (char) 16 + "Am Markt" + S2));
		String answer = server.answer(request);
		assertTrue(reply(answer));
		// The Kennung is the third field of the first row after "#placesupload_ok".
		String kennung = answer.split("#placesupload_ok" + S2)[1].split(S2)[0].split(S1)[2];
		assertEquals(2, modglobal._getdbint(null, "SELECT [Status] FROM Touren WHERE [ID]=50"));
		assertEquals(kennung, modglobal._getdbstring(null, "SELECT [Kennung] FROM Touren WHERE [ID]=50"));

		// An "Err:" reply returns false and its #Places block is not applied.
		assertFalse(reply("Err: Tour unbekannt" + S2 + "#Places" + S2 + row("503")));
		assertEquals(2, modglobal._getdbint(null, "SELECT count(*) FROM Cookies WHERE [TourID]=50"));
		// A short row after a valid place makes the reply throw, and the count staying at 2 shows
		// that place 503 was not kept either.
		assertThrows(ExecutionException.class, () -> reply("#Places" + S2 + row("503", "201", "2", "50", "3000", "Brunnen", "",
				"48200000", "11500000", "0", "9", "0", "0") + row("Quelle")));
		assertEquals(2, (int) onMain(() -> modglobal._getdbint(null, "SELECT count(*) FROM Cookies WHERE [TourID]=50")));
		// Accepted, but stores no Ring object.
		assertTrue(reply("#tourdownload" + S2 + row("tour", "70", "10", "9", "Kaputt",
				"hs-script-------Kopf-------Regeln-------obj/Ring/150/0/4-------Ein Ring-------obj/Krug/151/0/5")));
		assertEquals(0, (int) onMain(() -> modglobal._getdbint(null, "SELECT count(*) FROM Cookies WHERE [Titel]='Ring'")));
		// Downloading the same tour again keeps two places, not four.
		assertTrue(reply(altstadt));
		assertEquals(2, modglobal._getdbint(null, "SELECT count(*) FROM Cookies WHERE [TourID]=50"));
		assertTrue(reply("#tourdownload" + S2 + row("tour", "80", "1", "9", "Leer", "")));
		assertEquals("Leer", modglobal._gettourfromdb(null, 80).Titel);
		// #msg shows its text in a dialog, and the reply returns true only after it is pressed.
		FutureTask<Boolean> msg = later(() -> modglobal._serverresponse(ba(), "#msg" + S2 + "Wartung heute" + S2));
		AlertDialog d = dialog();
		assertEquals("Wartung heute", message(d).toString());
		press(d, AlertDialog.BUTTON_POSITIVE);
		assertTrue(msg.get());

		// Tour 50 has type 1, so the conversion is refused with a toast and its type stays 1.
		onMain(() -> modglobal._tourtyptoadventure(ba()));
		assertEquals("Nur Adventure-Sets können zu Adventures gemacht werden.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, modglobal._gettourfromdb(null, 50).Typ);
	}
}
