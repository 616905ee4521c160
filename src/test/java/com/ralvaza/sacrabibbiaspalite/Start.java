/*
 * Starts the app on a fresh install through Installazione, then prints a text snapshot of the home
 * screen: the title, each list row's title numbered from 1, the first dialog shown with its title
 * and message, and the latest toast.
 */
package com.ralvaza.sacrabibbiaspalite;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android would, on a fresh install, and prints what the home screen shows.
 * The host's part, not a test: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Installazione.nuova();
		MainActivity main = Installazione.avvia();

		StringBuilder schermo = new StringBuilder("\n== " + ((TextView) main.findViewById(R.id.txtTitolo)).getText() + " ==\n");
		ListView list = (ListView) main.findViewById(R.id.list);
		// getChildCount counts only the row views the ListView has laid out, so rows beyond the
		// visible screen are not printed.
		for (int i = 0; i < list.getChildCount(); i++) {
			schermo.append("  ").append(i + 1).append(". ").append(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText()).append('\n');
		}
		// Takes the first dialog shown; if no dialog was shown, get(0) throws and the run fails
		// before anything is printed.
		ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowDialog.getShownDialogs().get(0));
		schermo.append("[").append(dialog.getTitle()).append("] ").append(dialog.getMessage()).append('\n');
		schermo.append("(").append(ShadowToast.getTextOfLatestToast()).append(")\n");
		System.out.println(schermo);
	}
}
