/*
 * Drives the book and chapter lists reached from the home screen. Before each test it installs the
 * app, launches it and clicks the first menu row to open ListaLibriActivity. The tests cover
 * filtering by name, the count in the pager line, opening a book's chapters and then a chapter,
 * and the translation chosen in the spinner, which Data stores.
 */
package com.ralvaza.sacrabibbiaspalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvaza.sacrabibbiaspalite.database.Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LibriTest {
	private ListaLibriActivity libri;

	@Before
	public void apriLibri() throws Exception {
		Installazione.nuova();
		MainActivity main = Installazione.avvia();
		ListView menu = (ListView) main.findViewById(R.id.list);
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		libri = Installazione.apri(main, ListaLibriActivity.class);
	}

	/**
	 * Reads the testo_voce text of the i-th laid-out row, so i must be a row that is visible on
	 * screen.
	 */
	private String riga(ListView lista, int i) {
		return ((TextView) lista.getChildAt(i).findViewById(R.id.testo_voce)).getText().toString();
	}

	@Test
	public void iLibriSiFiltranoPerNomeEAprono() {
		ListView lista = (ListView) libri.findViewById(R.id.lswVoci);
		assertEquals("Elenco dei libri", Installazione.testo(libri, R.id.txtTitolo));
		// 73 books, with Genesi first, in Bible order.
		assertEquals(73, lista.getCount());
		// The row shows the book name, two spaces, and the chapter count in parentheses.
		assertEquals("Genesi  (50)", riga(lista, 0));
		assertEquals("73 elementi trovati", Installazione.testo(libri, R.id.txtPager));

		EditText ricerca = (EditText) libri.findViewById(R.id.txtRicerca);
		// The filter ignores case: "corinzi" matches both Corinzi books. Idling the looper lets
		// the filter apply to the list.
		ricerca.setText("corinzi");
		ShadowLooper.idleMainLooper();
		assertEquals(2, lista.getCount());
		assertEquals("2 Corinzi  (13)", riga(lista, 1));
		// Enter is consumed by the search field, and the pager shows the filtered count.
		assertTrue(ricerca.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
		assertEquals("2 elementi trovati", Installazione.testo(libri, R.id.txtPager));

		// Checked without idling, so the adapter count and the pager must already reflect a filter
		// with no matches.
		ricerca.setText("xyz");
		assertEquals(0, lista.getAdapter().getCount());
		assertEquals("0 elementi trovati", Installazione.testo(libri, R.id.txtPager));

		ricerca.setText("Giovanni");
		ShadowLooper.idleMainLooper();
		// The first row left by "Giovanni" is a book with 21 chapters.
		lista.getChildAt(0).performClick();
		ListaCapitoliActivity capitoli = Installazione.apri(libri, ListaCapitoliActivity.class);
		assertEquals(21, ((ListView) capitoli.findViewById(R.id.lswVoci)).getCount());
	}

	@Test
	public void iCapitoliDelLibroApronoIlCapitolo() {
		ListView lista = (ListView) libri.findViewById(R.id.lswVoci);
		// Row 1 is Esodo, with 40 chapters. Row 2 of its chapters opens Esodo 3, because rows
		// count from chapter 1.
		lista.getChildAt(1).performClick();
		ListaCapitoliActivity capitoli = Installazione.apri(libri, ListaCapitoliActivity.class);
		ListView righe = (ListView) capitoli.findViewById(R.id.lswVoci);
		assertEquals(40, righe.getCount());
		assertEquals("Cap. 1", riga(righe, 0));
		assertEquals("40 elementi trovati", Installazione.testo(capitoli, R.id.txtPager));

		righe.getChildAt(2).performClick();
		DetailActivity dettaglio = Installazione.apri(capitoli, DetailActivity.class);
		assertEquals("Esodo 3", Installazione.testo(dettaglio, R.id.txtTitolo));
	}

	@Test
	public void laTraduzioneSceltaVieneUsataDalCapitolo() {
		// Two translations; the one with id 1 is selected on a fresh install.
		Spinner traduzioni = (Spinner) libri.findViewById(R.id.spinner);
		assertEquals(2, traduzioni.getCount());
		assertEquals("Italiano classico", ((TextView) traduzioni.getSelectedView()).getText());
		Data data = new Data(libri);
		assertEquals(1, data.getIdTraduzione());

		// Choosing row 1 stores translation 2. The Data object made before the change reads 2, so
		// Data reads the stored value on each call.
		traduzioni.setSelection(1);
		ShadowLooper.idleMainLooper();
		assertEquals("Italiano corrente", ((TextView) traduzioni.getSelectedView()).getText());
		assertEquals(2, data.getIdTraduzione());

		((ListView) libri.findViewById(R.id.lswVoci)).getChildAt(0).performClick();
		ListaCapitoliActivity capitoli = Installazione.apri(libri, ListaCapitoliActivity.class);
		((ListView) capitoli.findViewById(R.id.lswVoci)).getChildAt(0).performClick();
		DetailActivity dettaglio = Installazione.apri(capitoli, DetailActivity.class);
		WebView pagina = (WebView) dettaglio.findViewById(R.id.wvDettaglio);
		// Genesi 1 now comes from translation 2, whose wording differs from the default.
		assertTrue(Shadows.shadowOf(pagina).getLastLoadDataWithBaseURL().data.contains("All'inizio Dio fece"));
	}

	@Test
	public void getVersioniMetteLaPredefinitaPerPrima() {
		Data data = new Data(libri);
		data.setIdTraduzione(2);
		ArrayList<Pair<String, String>> versioni = data.getVersioni();
		assertEquals("2", versioni.get(0).first);
		assertEquals("1", versioni.get(1).first);
		assertEquals(2, versioni.size());
	}
}
