/*
 * Exercises DetailActivity and the ZoomActivity and NoteActivity it opens, on a freshly installed
 * database. Each test builds the chapter screen directly with an idCapitolo extra, clicks buttons
 * by id, and then checks the HTML last loaded into the WebView, the resource ids behind the
 * backgrounds, and the state Data reads back. Chapter ids run across the whole Bible: 1 is Genesi
 * 1 and 1083 is Matteo 5, as the title assertions show.
 */
package com.ralvaza.sacrabibbiaspalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.EditText;

import com.ralvaza.sacrabibbiaspalite.database.Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
	/**
	 * Kept so the Data helper and later intents have an activity context.
	 */
	private MainActivity main;
	/**
	 * Reads the stored state (history, favourites, notes, font size) that the screens change.
	 */
	private Data data;

	/**
	 * Runs before each test: a clean install, then a launch that puts the database in place, so no
	 * test sees another's favourites or notes.
	 */
	@Before
	public void installa() throws Exception {
		Installazione.nuova();
		main = Installazione.avvia();
		data = new Data(main);
	}

	/**
	 * Skips the book and chapter lists by building DetailActivity with only the idCapitolo extra
	 * it needs.
	 */
	private DetailActivity capitolo(int idCapitolo) {
		Intent intent = new Intent(main, DetailActivity.class).putExtra("idCapitolo", idCapitolo);
		return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
	}

	/**
	 * Returns the data argument of the WebView's last loadDataWithBaseURL, so assertions see the
	 * HTML exactly as sent, with numeric entities such as &#242; still encoded.
	 */
	private static String pagina(android.app.Activity schermo) {
		return shadowOf((WebView) schermo.findViewById(R.id.wvDettaglio)).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * Compares backgrounds by the drawable resource id they were created from, not by their
	 * pixels.
	 */
	private static int sfondo(android.app.Activity schermo, int id) {
		return shadowOf(schermo.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Looks the view up again before each click, so a click that reloads the screen still hits the
	 * current button.
	 */
	private static void clic(android.app.Activity schermo, int id, int volte) {
		for (int i = 0; i < volte; i++) {
			schermo.findViewById(id).performClick();
		}
	}

	@Test
	public void ilCapitoloMostraIVersettiDellaTraduzioneELaSuaArte() {
		// Data.now is read before and after opening Genesi 1 twice. If both reads give the same
		// string, the two visits fell within the same minute and the history holds one entry;
		// otherwise it may hold two.
		String prima = Data.now();
		DetailActivity genesi = capitolo(1);
		capitolo(1);
		String dopo = Data.now();
		assertEquals("Genesi 1", Installazione.testo(genesi, R.id.txtTitolo));
		// Verse numbers come wrapped in sup and b, and accented letters reach the page as numeric
		// entities.
		assertTrue(pagina(genesi).contains("<sup><b>1</b></sup>Nel principio Iddio cre&#242; il cielo"));
		assertTrue(pagina(genesi).contains("<sup><b>5</b></sup>E Iddio nomin&#242;"));
		// 5 is the font size a fresh install starts with.
		assertTrue(pagina(genesi).contains("<font size=\"5\">"));
		assertEquals(R.drawable.antico_testamento, sfondo(genesi, R.id.testamentoSegnalibro));
		assertEquals(R.drawable.vecchio_testamento_icon, sfondo(genesi, R.id.testamentoIcon));
		// the history keeps the chapter once a minute
		assertEquals(prima.equals(dopo) ? 1 : 2, data.getCronologia().size());

		// 1083 is in the New Testament, so both the bookmark art and the icon switch.
		DetailActivity matteo = capitolo(1083);
		assertEquals("Matteo 5", Installazione.testo(matteo, R.id.txtTitolo));
		assertEquals(R.drawable.nuovo_testamento, sfondo(matteo, R.id.testamentoSegnalibro));
		assertEquals(R.drawable.nuovo_testamento_icon, sfondo(matteo, R.id.testamentoIcon));
	}

	@Test
	public void iControlliRestanoNeiLoroLimiti() {
		// At Genesi 1, the previous button keeps the title unchanged, and next then moves one
		// chapter forward.
		DetailActivity dettaglio = capitolo(1);
		clic(dettaglio, R.id.btmPrec, 1);
		assertEquals("Genesi 1", Installazione.testo(dettaglio, R.id.txtTitolo));
		clic(dettaglio, R.id.btmSucc, 1);
		assertEquals("Genesi 2", Installazione.testo(dettaglio, R.id.txtTitolo));

		// Two next clicks from 1337 end on Apocalisse 22, so next never goes past the last
		// chapter; previous then steps back one.
		dettaglio = capitolo(1337);
		clic(dettaglio, R.id.btmSucc, 2);
		assertEquals("Apocalisse 22", Installazione.testo(dettaglio, R.id.txtTitolo));
		clic(dettaglio, R.id.btmPrec, 1);
		assertEquals("Apocalisse 21", Installazione.testo(dettaglio, R.id.txtTitolo));

		// From the default 5, three decreases leave 4, not 2, so the size is held at 4.
		clic(dettaglio, R.id.btmFontDiminuisci, 3);
		assertEquals(4, data.getFontSize());
		// Thirty increases from 4 land on 30, so the size is held at 30. It is stored and used in
		// the font tag of the reloaded page.
		clic(dettaglio, R.id.btmFontAumenta, 30);
		assertEquals(30, data.getFontSize());
		assertTrue(pagina(dettaglio).contains("<font size=\"30\">"));

		dettaglio = capitolo(1);
		// btmVersetto toggles verse numbers. When they are off, no sup tags remain and verses are
		// separated by br; a second click brings the numbers back.
		clic(dettaglio, R.id.btmVersetto, 1);
		assertFalse(pagina(dettaglio).contains("<sup>"));
		assertTrue(pagina(dettaglio).contains("<br>Nel principio"));
		clic(dettaglio, R.id.btmVersetto, 1);
		assertTrue(pagina(dettaglio).contains("<sup><b>1</b></sup>"));
	}

	@Test
	public void laStellaSegnaIlPreferitoEIlSuoElenco() {
		// 569 is a chapter of Salmi, as the favourites check below shows.
		DetailActivity dettaglio = capitolo(569);
		assertEquals(R.drawable.puls_preferito_no, sfondo(dettaglio, R.id.btmPreferito));
		clic(dettaglio, R.id.btmPreferito, 1);
		assertEquals(R.drawable.puls_preferito_si, sfondo(dettaglio, R.id.btmPreferito));
		assertEquals("Salmi", data.getPreferiti().get(0).getLibro().getLibro());
		// A second DetailActivity for the same chapter shows the star set, so the state comes from
		// the database and not from the first screen.
		assertEquals(R.drawable.puls_preferito_si, sfondo(capitolo(569), R.id.btmPreferito));

		// The same button toggles off and removes the chapter from the favourites.
		clic(dettaglio, R.id.btmPreferito, 1);
		assertEquals(R.drawable.puls_preferito_no, sfondo(dettaglio, R.id.btmPreferito));
		assertTrue(data.getPreferiti().isEmpty());
	}

	@Test
	public void condividiMandaIlTitoloEIVersettiInTestoSemplice() {
		// 748 is Cantico dei Cantici 8.
		DetailActivity dettaglio = capitolo(748);
		clic(dettaglio, R.id.btmShare, 1);
		Intent scelta = shadowOf(dettaglio).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, scelta.getAction());
		Intent invio = scelta.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, invio.getAction());
		assertEquals("text/plain", invio.getType());
		assertEquals("Cantico dei Cantici 8", invio.getStringExtra(Intent.EXTRA_SUBJECT));
		String testo = invio.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text is plain: the verse number is glued to the verse with no separator, tags
		// are stripped, and entities are decoded back to characters such as è.
		assertTrue(testo.contains("6Mettimi come un suggello"));
		assertTrue(testo.contains("l'amore è forte come la morte"));
		assertFalse(testo.contains("<"));
	}

	@Test
	public void selectTextMandaLoShiftAllaPagina() {
		DetailActivity dettaglio = capitolo(1);
		// The options menu item with id Menu.FIRST carries the Select Text title.
		assertEquals("Select Text", shadowOf(dettaglio).getOptionsMenu().findItem(Menu.FIRST).getTitle());
		// SelectText turns any failure to reach the page into an AssertionError
		assertTrue(shadowOf(dettaglio).clickMenuItem(Menu.FIRST));
	}

	@Test
	public void loZoomMostraLoStessoCapitolo() {
		// 1149 is Giovanni 3. The zoom screen is opened with the intent the detail screen started,
		// so it must show that same chapter with its New Testament art.
		DetailActivity dettaglio = capitolo(1149);
		clic(dettaglio, R.id.btmZoom, 1);
		ZoomActivity zoom = Installazione.apri(dettaglio, ZoomActivity.class);
		assertEquals("Giovanni 3", Installazione.testo(zoom, R.id.txtTitolo));
		assertTrue(pagina(zoom).contains("<sup><b>16</b></sup>Perciocch&#233; Iddio ha tanto amato il mondo"));
		assertEquals(R.drawable.nuovo_testamento, sfondo(zoom, R.id.testamentoSegnalibro));
	}

	@Test
	public void laNotaSiSalvaSiSvuotaESiCondivide() {
		// Genesi 2 starts with no note, shown by the plain bott_note background.
		DetailActivity dettaglio = capitolo(2);
		assertEquals(R.drawable.bott_note, sfondo(dettaglio, R.id.btmNote));
		clic(dettaglio, R.id.btmNote, 1);
		NoteActivity note = Installazione.apri(dettaglio, NoteActivity.class);
		assertEquals("Genesi 2", Installazione.testo(note, R.id.txtTitolo));
		assertEquals(R.drawable.antico_testamento, sfondo(note, R.id.testamentoSegnalibro));

		((EditText) note.findViewById(R.id.nota)).setText("Il giardino");
		// Saving stores the note and shows a toast. A new detail screen for the chapter then shows
		// the note background.
		clic(note, R.id.btnSave, 1);
		assertEquals("Nota salvata", ShadowToast.getTextOfLatestToast());
		assertEquals("Il giardino", data.getCapitoliNote().get(0).getNote());
		assertEquals(R.drawable.bott_note_si, sfondo(capitolo(2), R.id.btmNote));

		// Share wraps a send intent in a chooser, and the inner intent carries the note text
		// unchanged.
		clic(note, R.id.btmShare, 1);
		Intent invio = shadowOf(note).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Il giardino", invio.getStringExtra(Intent.EXTRA_TEXT));

		clic(note, R.id.btmSvuota, 1);
		AlertDialog domanda = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Vuoi eliminare questa nota?", shadowOf(domanda).getMessage());
		// An AlertDialog delivers its button clicks as messages on the main looper, so the looper
		// is idled before checking the result.
		domanda.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Nota eliminata", ShadowToast.getTextOfLatestToast());
		assertEquals("", Installazione.testo(note, R.id.nota));
		assertTrue(data.getCapitoliNote().isEmpty());
	}
}
