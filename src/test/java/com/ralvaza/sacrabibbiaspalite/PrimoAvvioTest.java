/*
 * Checks how the database reaches disk and survives restarts. After a fresh install, the first
 * launch puts bibbia.zip and the unpacked bibbia file under databases/, closes its progress
 * dialogs, shows the ready toast and starts with font size 5. A second launch in a new process
 * keeps user data. The other tests check that Data works without any launch and that Decompress
 * reports a missing archive.
 */
package com.ralvaza.sacrabibbiaspalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ralvaza.sacrabibbiaspalite.database.Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PrimoAvvioTest {
	@Before
	public void installa() throws Exception {
		Installazione.nuova();
	}

	@Test
	public void ilDatabaseEGiaInPostoQuandoVieneAperto() {
		// No activity has run, yet Data on the application context finds all 73 books, so opening
		// the database does not depend on MainActivity's first run.
		assertEquals(73, new Data(RuntimeEnvironment.getApplication()).getLibri("").size());
	}

	@Test
	public void ilPrimoAvvioInstallaIlDatabaseDagliAsset() {
		MainActivity main = Installazione.avvia();
		File databases = new File(Installazione.CARTELLA, "databases");
		assertTrue(new File(databases, "bibbia.zip").isFile());
		assertTrue(new File(databases, "bibbia").length() > 0);
		// Any progress dialog shown during the copy must be dismissed by the end.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof android.app.ProgressDialog) {
				assertFalse(dialog.isShowing());
			}
		}
		assertEquals(main.getString(R.string.txt_database_ok), ShadowToast.getTextOfLatestToast());
		Data data = new Data(main);
		assertEquals(5, data.getFontSize());
		assertEquals(73, data.getLibri("").size());
	}

	@Test(expected = IOException.class)
	public void unArchivioMancanteNonSiDecomprimeInSilenzio() throws Exception {
		// nuova left databases/ empty, so the archive is missing. unzip must throw IOException
		// instead of returning. The arguments are the archive name, the folder path with a
		// trailing slash, and the output file name.
		new Decompress("bibbia.zip", new File(Installazione.CARTELLA, "databases") + "/", "bibbia").unzip();
	}

	@Test
	public void ilSecondoAvvioNonCopiaNulla() throws Exception {
		MainActivity main = Installazione.avvia();
		Data data = new Data(main);
		data.settaPreferito(1, data.getCapitolo(7));
		data.setFontSize(9);

		// The data files stay and only the singleton goes, so the second launch must find the
		// existing database: favourite chapter 7 and font size 9 still read back.
		Installazione.chiudiProcesso();
		main = Installazione.avvia();

		data = new Data(main);
		assertEquals(7, data.getPreferiti().get(0).getIdCapitolo());
		assertEquals(9, data.getFontSize());
	}
}
