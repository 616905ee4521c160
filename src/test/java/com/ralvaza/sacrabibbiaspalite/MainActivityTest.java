/*
 * Covers the home screen and what it opens. Setup installs and launches MainActivity. The tests
 * check the six menu rows and their icons, the full-version offer dialog shown at launch, the
 * screen and extras each row starts, and that every screen builds with its ad views present.
 */
package com.ralvaza.sacrabibbiaspalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity main;

	@Before
	public void installa() throws Exception {
		Installazione.nuova();
		main = Installazione.avvia();
	}

	@Test
	public void laHomeMostraSeiVociConLeLoroIcone() {
		assertEquals("Bibbia", Installazione.testo(main, R.id.txtTitolo));
		ListView list = (ListView) main.findViewById(R.id.list);
		// Expected icon resource for each row, in row order; the sixth uses a differently named
		// drawable.
		int[] icone = {R.drawable.bibbia_icon_01, R.drawable.bibbia_icon_02, R.drawable.bibbia_icon_03,
				R.drawable.bibbia_icon_04, R.drawable.bibbia_icon_05, R.drawable.butt_menu_06_icona};
		// Counts laid-out children, so all six rows must fit on screen.
		assertEquals(6, list.getChildCount());
		for (int i = 0; i < 6; i++) {
			ImageView icona = (ImageView) list.getChildAt(i).findViewById(R.id.list_image);
			assertEquals(icone[i], shadowOf(icona.getDrawable()).getCreatedFromResId());
		}
		assertEquals("Libri e capitoli", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText());
		assertEquals("Info", ((TextView) list.getChildAt(5).findViewById(R.id.title)).getText());
	}

	@Test
	public void siSullOffertaApreLoStoreENoLaChiude() {
		// The first dialog shown at launch is the offer of the full version.
		AlertDialog offerta = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals(main.getString(R.string.txt_versione_full), shadowOf(offerta).getTitle());
		assertEquals(main.getString(R.string.txt_messaggio_lite), shadowOf(offerta).getMessage());

		// The negative button closes the dialog and starts nothing. The same dialog is shown again
		// to test the positive button.
		offerta.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(offerta.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());

		offerta.show();
		offerta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The positive button opens the store page of the full app, whose package name has no lite
		// suffix.
		assertEquals("market://details?id=com.ralvaza.sacrabibbiaspa", store.getDataString());
	}

	@Test
	public void ogniVoceApreLaSuaSchermataConGliExtra() {
		ListView list = (ListView) main.findViewById(R.id.list);
		// Rows 2 to 4 open the same activity and differ only in their boolean extras.
		Class<?>[] schermate = {ListaLibriActivity.class, ListaVersettiActivity.class, ListaPreferitiCronologiaActivity.class,
				ListaPreferitiCronologiaActivity.class, ListaPreferitiCronologiaActivity.class, CreditsActivity.class};
		Intent[] aperte = new Intent[6];
		for (int i = 0; i < 6; i++) {
			list.performItemClick(list.getChildAt(i), i, i);
			aperte[i] = shadowOf(main).getNextStartedActivity();
			assertEquals(schermate[i].getName(), aperte[i].getComponent().getClassName());
		}
		// Each default passed to the getter is the opposite of the expected value, so a missing
		// extra fails the check.
		assertEquals(0, aperte[0].getIntExtra("type", -1));
		assertEquals("Elenco dei libri", aperte[0].getStringExtra("titolo"));
		assertEquals("Ricerca nei versetti", aperte[1].getStringExtra("titolo"));
		// History sets cronologia, notes set note, and favourites leave both false.
		assertTrue(aperte[2].getBooleanExtra("cronologia", false));
		assertFalse(aperte[2].getBooleanExtra("note", true));
		assertFalse(aperte[3].getBooleanExtra("cronologia", true));
		assertFalse(aperte[3].getBooleanExtra("note", true));
		assertFalse(aperte[4].getBooleanExtra("cronologia", true));
		assertTrue(aperte[4].getBooleanExtra("note", false));
		assertEquals("Info", aperte[5].getStringExtra("titolo"));
	}

	@Test
	public void ogniSchermataChiedeLaPubblicitaAgliStandIn() {
		// Each screen is built directly with idCapitolo and idLibro set to 1, so screens that need
		// a chapter or a book have one.
		Class<?>[] schermate = {MainActivity.class, ListaLibriActivity.class, ListaCapitoliActivity.class, DetailActivity.class,
				ZoomActivity.class, NoteActivity.class, ListaVersettiActivity.class, ListaPreferitiCronologiaActivity.class};
		for (Class<?> schermata : schermate) {
			Intent intent = new Intent(main, schermata).putExtra("idCapitolo", 1).putExtra("idLibro", 1);
			Activity aperta = Robolectric.buildActivity(schermata.asSubclass(Activity.class), intent).setup().get();
			// Every screen needs the banner to be an AdView and the smart ad view visible, and
			// must not finish itself while starting.
			assertTrue(aperta.findViewById(R.id.adViewBanner) instanceof AdView);
			assertEquals(View.VISIBLE, aperta.findViewById(R.id.adViewSmart).getVisibility());
			assertFalse(aperta.isFinishing());
		}
	}
}
