/*
 * Tests verse search in ListaVersettiActivity, opened from home menu row 1 after a fresh install.
 * Each query goes through cerca, which types into the search field and idles the looper before the
 * list is read. The tests cover the three-letter minimum, case-insensitive matching of accented
 * text, opening the chapter of a hit, and searching the translation chosen in Data.
 */
package com.ralvaza.sacrabibbiaspalite;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvaza.sacrabibbiaspalite.database.Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RicercaTest {
	private MainActivity main;
	private ListaVersettiActivity ricerca;
	private EditText testo;

	@Before
	public void apriRicerca() throws Exception {
		Installazione.nuova();
		main = Installazione.avvia();
		ListView menu = (ListView) main.findViewById(R.id.list);
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		ricerca = Installazione.apri(main, ListaVersettiActivity.class);
		testo = (EditText) ricerca.findViewById(R.id.txtRicerca);
	}

	/**
	 * Idles the main looper so the search started by the text change has filled the list before it
	 * is returned.
	 */
	private ListView cerca(String parole) {
		testo.setText(parole);
		ShadowLooper.idleMainLooper();
		return (ListView) ricerca.findViewById(R.id.lswVoci);
	}

	/**
	 * Reads one text field of a laid-out row, such as the book and reference or the verse text.
	 */
	private static String campo(ListView lista, int riga, int id) {
		return ((TextView) lista.getChildAt(riga).findViewById(id)).getText().toString();
	}

	@Test
	public void laRicercaTrovaIVersettiSenzaBadareAlleMaiuscoleEAgliAccenti() {
		assertEquals("Ricerca nei versetti", Installazione.testo(ricerca, R.id.txtTitolo));
		// Below three letters no search runs, and the pager shows the hint.
		assertEquals(0, cerca("am").getCount());
		assertEquals("Scrivi almeno 3 lettere da cercare", Installazione.testo(ricerca, R.id.txtPager));

		// Uppercase input still matches. In translation 1 only Cantico dei Cantici 8:6 and 8:7
		// contain the word, shown as book [chapter:verse].
		ListView lista = cerca("AMORE");
		assertEquals(2, lista.getCount());
		assertEquals("2 elementi trovati", Installazione.testo(ricerca, R.id.txtPager));
		assertEquals("Cantico dei Cantici [8:6]", campo(lista, 0, R.id.libro_capitolo));
		assertEquals("Cantico dei Cantici [8:7]", campo(lista, 1, R.id.libro_capitolo));

		// The apostrophe and è must match, and the verse text is shown decoded, not as entities.
		lista = cerca("l'amore è forte");
		assertEquals(1, lista.getCount());
		assertEquals("Mettimi come un suggello sopra il tuo cuore, come un suggello sopra il tuo braccio; perciocché l'amore è forte come la morte.",
				campo(lista, 0, R.id.testo_voce));
		// under three characters the last results stay
		assertEquals(1, cerca("xy").getCount());

		// Clicking a hit opens the detail screen of the chapter that holds the verse.
		lista.getChildAt(0).findViewById(R.id.testo_voce).performClick();
		DetailActivity dettaglio = Installazione.apri(ricerca, DetailActivity.class);
		assertEquals("Cantico dei Cantici 8", Installazione.testo(dettaglio, R.id.txtTitolo));
	}

	@Test
	public void laRicercaUsaLaTraduzioneScelta() {
		// Setting translation 2 before searching changes the results: 4 hits with Salmi first, so
		// hits follow book order.
		new Data(main).setIdTraduzione(2);
		ListView lista = cerca("amore");
		assertEquals(4, lista.getCount());
		assertEquals("Salmi [23:3]", campo(lista, 0, R.id.libro_capitolo));
		assertEquals("Cantico dei Cantici [8:6]", campo(lista, 1, R.id.libro_capitolo));
		// "suggello" appears only in translation 1, so searching translation 2 finds nothing.
		assertEquals(0, cerca("suggello").getCount());
	}
}
