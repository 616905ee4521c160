/*
 * Robolectric test of the Info screen, built on its own without MainActivity. It clicks the ten
 * rows in order and checks what each one starts. Rows 0 and 8 wrap a send intent in a chooser,
 * rows 1 to 7 start view intents, and row 9 opens a contact dialog instead of an activity.
 */
package com.ralvaza.sacrabibbiaspalite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CreditsTest {
	@Test
	public void leVociDiInfoAvvianoContattiLinkEDialogo() {
		CreditsActivity info = Robolectric.buildActivity(CreditsActivity.class).setup().get();
		assertEquals("Info", Installazione.testo(info, R.id.txtTitolo));
		ListView list = (ListView) info.findViewById(R.id.list);
		assertEquals(10, list.getCount());
		ImageView icona = (ImageView) list.getChildAt(0).findViewById(R.id.list_image);
		assertEquals(R.drawable.credits_icon_01, shadowOf(icona.getDrawable()).getCreatedFromResId());

		// Expected action for rows 0 to 8, by position; row 9 is checked separately because it
		// starts no activity.
		String[] azioni = {Intent.ACTION_CHOOSER, Intent.ACTION_VIEW, Intent.ACTION_VIEW, Intent.ACTION_VIEW, Intent.ACTION_VIEW,
				Intent.ACTION_VIEW, Intent.ACTION_VIEW, Intent.ACTION_VIEW, Intent.ACTION_CHOOSER};
		// getNextStartedActivity removes the intent it returns, so reading it right after each
		// click pairs click i with intent i.
		Intent[] avviati = new Intent[9];
		for (int i = 0; i < 9; i++) {
			list.performItemClick(null, i, i);
			avviati[i] = shadowOf(info).getNextStartedActivity();
			assertEquals(azioni[i], avviati[i].getAction());
		}
		// A chooser carries the real intent under EXTRA_INTENT, so the mail action is checked on
		// the inner one.
		Intent mail = avviati[0].getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("market://search?q=pub:Example+Publisher", avviati[6].getDataString());
		assertEquals("market://details?id=com.ralvaza.sacrabibbiaspalite", avviati[7].getDataString());
		Intent amico = avviati[8].getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("App Android:'Bibbia'", amico.getStringExtra(Intent.EXTRA_SUBJECT));

		// Row 9 shows an AlertDialog, and getLatestAlertDialog returns the last one shown, which
		// is this one.
		list.performItemClick(null, 9, 9);
		AlertDialog skype = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Contatto Skype", shadowOf(skype).getTitle());
		assertEquals(info.getString(R.string.txt_messaggio_skype), shadowOf(skype).getMessage());
	}
}
