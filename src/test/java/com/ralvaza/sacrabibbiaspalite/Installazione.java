/*
 * Static helpers shared by the tests. nuova and chiudiProcesso reach Database's private static
 * fields instance and sqliteDb by reflection, so getDeclaredField throws if those names change.
 * avvia and apri run queued main-looper work before returning, so callers see screens that have
 * finished starting.
 */
package com.ralvaza.sacrabibbiaspalite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralvaza.sacrabibbiaspalite.database.Database;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;

/**
 * What the device does around the app: installs it (the package's data folder, as on a device)
 * and starts it from the launcher. Also forgets the process-wide Database, as a new process would.
 */
public class Installazione {
	/**
	 * PrimoAvvioTest looks for databases/ under this folder after the first launch.
	 */
	static final File CARTELLA = new File("/data/data/com.ralvaza.sacrabibbiaspalite");

	/** A fresh install: the data folder empty, no database. */
	static void nuova() throws Exception {
		// The database is closed first, so its files are deleted only after nothing holds them
		// open.
		chiudiProcesso();
		elimina(CARTELLA);
		CARTELLA.mkdirs();
	}

	/** The next start runs in a new process: the data stays, the singleton goes. */
	static void chiudiProcesso() throws Exception {
		// Both statics are reset, so the next Database.getInstance starts from nothing, as in a
		// new process.
		Field instance = Database.class.getDeclaredField("instance");
		Field sqliteDb = Database.class.getDeclaredField("sqliteDb");
		instance.setAccessible(true);
		sqliteDb.setAccessible(true);
		// Closes only when an earlier test left an instance; on the first run there is none.
		if (instance.get(null) != null) {
			((Database) instance.get(null)).close();
		}
		instance.set(null, null);
		sqliteDb.set(null, null);
	}

	/** Starts MainActivity as the launcher does and lets the first run finish. */
	static MainActivity avvia() {
		// With this executor, AsyncTask background work runs inline on the calling thread. The
		// first-run database copy therefore ends inside setup, and idling the looper then runs the
		// work it posted, such as dismissing dialogs and showing the toast.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Opens the screen that the given one has just started, with the intent it started it with. */
	static <T extends Activity> T apri(Activity da, Class<T> schermo) {
		Intent intent = shadowOf(da).getNextStartedActivity();
		// Fails here if the screen started something other than the expected class, instead of
		// building the wrong activity.
		assertEquals(schermo.getName(), intent.getComponent().getClassName());
		T aperta = Robolectric.buildActivity(schermo, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return aperta;
	}

	static String testo(Activity schermo, int id) {
		return ((TextView) schermo.findViewById(id)).getText().toString();
	}

	/**
	 * Deletes depth first because a folder can only be deleted once it is empty. listFiles is null
	 * for plain files and missing paths, which ends the recursion, and a failed delete is ignored.
	 */
	private static void elimina(File f) {
		File[] figli = f.listFiles();
		if (figli != null) {
			for (File figlio : figli) {
				elimina(figlio);
			}
		}
		f.delete();
	}
}
