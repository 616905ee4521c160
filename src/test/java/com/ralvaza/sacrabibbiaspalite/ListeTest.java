/*
 * Tests the three lists that ListaPreferitiCronologiaActivity shows depending on its intent
 * extras: history, favourites and notes. Setup gives each list exactly one chapter through Data.
 * Each test then opens its list from home menu row 2, 3 or 4, checks the title, count and first
 * row, and empties the list through its confirm dialog, checking that the other two lists are
 * untouched.
 */
package com.ralvaza.sacrabibbiaspalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvaza.sacrabibbiaspalite.database.Data;
import com.ralvaza.sacrabibbiaspalite.database.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListeTest {
	private MainActivity main;
	private Data data;

	/** History holds Genesi 1, the favourites Esodo 1, the notes Levitico 1. */
	@Before
	public void riempiLeListe() throws Exception {
		Installazione.nuova();
		main = Installazione.avvia();
		data = new Data(main);
		data.settaPreferito(1, data.getCapitolo(51));
		data.salvaNota("Leggere di nuovo", data.getCapitolo(91));
		// settaPreferito and salvaNota were given chapters read through getCapitolo, which also
		// logs history. The history is therefore cleared afterwards, and one more read leaves only
		// Genesi 1 in it.
		data.svuotaListaCronologia();
		data.getCapitolo(1);
	}

	/** Opens the list from the home screen's row and checks what it shows. */
	private ListaPreferitiCronologiaActivity apri(int riga, String titolo, String voce) {
		ListView menu = (ListView) main.findViewById(R.id.list);
		menu.performItemClick(menu.getChildAt(riga), riga, riga);
		ListaPreferitiCronologiaActivity lista = Installazione.apri(main, ListaPreferitiCronologiaActivity.class);
		assertEquals(titolo, Installazione.testo(lista, R.id.txtTitolo));
		// This screen's pager format, "elementi trovati :N", differs from the "N elementi trovati"
		// used by the book and search lists.
		assertEquals("elementi trovati :1", Installazione.testo(lista, R.id.txtPager));
		ListView voci = (ListView) lista.findViewById(R.id.lswVoci);
		// startsWith, because a row may carry more after the chapter; history rows add the visit
		// stamp.
		assertTrue(((TextView) voci.getChildAt(0).findViewById(R.id.testo_voce)).getText().toString().startsWith(voce));
		return lista;
	}

	/**
	 * Clicks empty, confirms with the positive button, idles so the dialog's click is delivered,
	 * and then expects the toast and an empty count.
	 */
	private void svuota(ListaPreferitiCronologiaActivity lista, String domanda, String fatto) {
		lista.findViewById(R.id.btmSvuota).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(domanda, shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(fatto, ShadowToast.getTextOfLatestToast());
		assertEquals("elementi trovati :0", Installazione.testo(lista, R.id.txtPager));
	}

	@Test
	public void laCronologiaElencaESvuotaSoloSeStessa() {
		// The history row ends with the visit stamp. substring(0, 10) keeps its dd/MM/yyyy part,
		// so the check does not depend on the minute.
		ListaPreferitiCronologiaActivity lista = apri(2, "Cronologia", "Genesi Cap. 1 - " + Data.now().substring(0, 10));
		((ListView) lista.findViewById(R.id.lswVoci)).getChildAt(0).findViewById(R.id.testo_voce).performClick();
		assertEquals("Genesi 1", Installazione.testo(Installazione.apri(lista, DetailActivity.class), R.id.txtTitolo));

		svuota(lista, "Vuoi svuotare la cronologia?", "Cronologia svuotata");
		assertTrue(data.getCronologia().isEmpty());
		assertEquals(1, data.getPreferiti().size());
		assertEquals(1, data.getCapitoliNote().size());
	}

	@Test
	public void laCronologiaMetteLaVisitaPiuRecentePrima() {
		// Empties the history, including the Genesi 1 entry from setup, then inserts rows directly
		// with SQL: chapter id, book, chapter number and a dd/MM/yyyy HH:mm stamp.
		data.svuotaListaCronologia();
		Database db = Database.getInstance(main);
		db.query("insert into cronologia values (?, ?, ?, ?)", new String[] {"1", "Genesi", "1", "30/11/2026 09:00"});
		db.query("insert into cronologia values (?, ?, ?, ?)", new String[] {"51", "Esodo", "1", "05/12/2026 09:00"});
		db.query("insert into cronologia values (?, ?, ?, ?)", new String[] {"91", "Levitico", "1", "05/12/2025 10:00"});
		// Expected newest first by actual time. Sorting the stamp text descending would instead
		// put the chapter 1 row first, because its day digits sort highest, so the order must come
		// from parsing the stamp.
		assertEquals(51, data.getCronologia().get(0).getIdCapitolo());
		assertEquals(1, data.getCronologia().get(1).getIdCapitolo());
		assertEquals(91, data.getCronologia().get(2).getIdCapitolo());
	}

	@Test
	public void iPreferitiElencanoESvuotanoSoloSeStessi() {
		ListaPreferitiCronologiaActivity lista = apri(3, "Capitoli preferiti", "Esodo Cap. 1");
		svuota(lista, "Vuoi svuotare i preferiti?", "Preferiti svuotati");
		assertTrue(data.getPreferiti().isEmpty());
		assertEquals(1, data.getCronologia().size());
		assertEquals(1, data.getCapitoliNote().size());
	}

	@Test
	public void leNoteElencanoESvuotanoSoloSeStesse() {
		ListaPreferitiCronologiaActivity lista = apri(4, "Note personali", "Levitico Cap. 1");
		svuota(lista, "Vuoi eliminare tutte le note?", "Note eliminate");
		assertTrue(data.getCapitoliNote().isEmpty());
		assertEquals(1, data.getCronologia().size());
		assertEquals(1, data.getPreferiti().size());
	}
}
