/*
 * Shows one of three saved chapter lists (reading history, favourites or chapters with personal
 * notes), chosen by two boolean intent extras, and lets the user clear that list after a
 * confirmation dialog. onCreate binds the views, starts ad loading, reads the flags, sets the
 * title and calls refreshData. refreshData reloads the list from Data and installs a new
 * ListaAdapter over it. Tapping a row's text opens DetailActivity on that chapter. The activity is
 * the listener for every ad view and shows the interstitial once it is ready.
 */
package com.ralvaza.sacrabibbiaspalite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.ralvaza.sacrabibbiaspalite.database.Capitolo;
import com.ralvaza.sacrabibbiaspalite.database.Data;

import java.util.ArrayList;

public class ListaPreferitiCronologiaActivity extends Activity implements
		AdListener
{
	/**
	 * Database helper; it is created in onCreate before the first refreshData, which depends on
	 * it.
	 */
	private Data data;
	private ListView lswLista;
	private TextView txtTitolo;
	private TextView txtPager;
	private ImageView btmSvuota;

	/**
	 * Current rows, replaced on each refreshData; the adapter holds this same list.
	 */
	private ArrayList<Capitolo> lista;
	private ListaAdapter adapterVoci;
	/**
	 * Mode flags are read once from the intent; each defaults to true when its extra is absent.
	 */
	private Boolean isCronologia;
	private Boolean isNote;

	// AdMob variabili
	private AdView adViewBanner;
	private AdView adViewSmartBanner;
	private InterstitialAd interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preferiti_cronologia);

		// Views must be bound before the title is set and before refreshData fills the list.
		loadInterface();

		// admob richiesta interstitial
		interstitial = new InterstitialAd(this,
				getResources().getString(R.string.admob_id));
		// The activity listens to the interstitial and to both banners, so onReceiveAd runs for
		// any of them.
		interstitial.setAdListener(this);
		interstitial.loadAd(new AdRequest());

		// AdMob
		AdRequest adRequest = createAdRequest();

		adViewBanner = (AdView) findViewById(R.id.adViewBanner);
		adViewBanner.setAdListener(this);
		adViewBanner.loadAd(adRequest);

		adViewSmartBanner = (AdView) findViewById(R.id.adViewSmart);
		adViewSmartBanner.setAdListener(this);
		adViewSmartBanner.loadAd(adRequest);
		adViewSmartBanner.setVisibility(View.VISIBLE);

		// Both extras default to true, so a caller must pass false for both to reach favourites.
		// When both are true, the history branch wins in refreshData and in the clear handler,
		// while the title below shows the notes label.
		isCronologia = getIntent().getBooleanExtra("cronologia", true);
		isNote = getIntent().getBooleanExtra("note", true);
		txtTitolo.setText(isCronologia ? getString(R.string.txt_cronologia_utente)
				: getString(R.string.txt_capitoli_preferiti));
		// The notes title replaces whichever title was set just above.
		if (isNote)
			txtTitolo.setText(getString(R.string.txt_note_personali));
		
		data = new Data(this);

		refreshData();

		btmSvuota.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The message follows the same precedence as refreshData: history first, then
				// notes, then favourites.
				String s = isCronologia ? getString(R.string.txt_cancellare_cronologia)
						: isNote ? getString(R.string.txt_cancellare_note)
								: getString(R.string.txt_cancellare_preferiti);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ListaPreferitiCronologiaActivity.this);
				alertDialogBuilder.setTitle(getString(R.string.txt_attenzione));
				// The dialog is not cancelable, so back or an outside tap does not close it; only
				// Yes or No do.
				alertDialogBuilder
						.setMessage(s)
						.setCancelable(false)
						.setPositiveButton(getString(R.string.txt_si),
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int id)
									{
										if (isCronologia)
											data.svuotaListaCronologia();
										else if(isNote)
											data.svuotaNote();
										else
											data.svuotaPreferiti();
										// Reloads after clearing so that the list and the record
										// counter reflect what is now stored.
										refreshData();

										Context context = getApplicationContext();
										CharSequence text = 
												isCronologia ? getString(R.string.txt_cronologia_rimossa)
														: isNote ? getString(R.string.txt_note_rimosse)
																: getString(R.string.txt_preferiti_rimossi);
										int duration = Toast.LENGTH_SHORT;

										Toast toast = Toast.makeText(context,
												text, duration);
										toast.show();
									}
								})
						.setNegativeButton(getString(R.string.txt_no),
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int id)
									{
										dialog.cancel();
									}
								});

				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();
			}
		});
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		// Any menu item closes the screen; the item id is not checked.
		finish();
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{

		// Returns true without adding any items to the menu.
		return true;
	}

	private void loadInterface()
	{
		lswLista = (ListView) findViewById(R.id.lswVoci);
		txtTitolo = (TextView) findViewById(R.id.txtTitolo);
		txtPager = (TextView) findViewById(R.id.txtPager);
		btmSvuota = (ImageView) findViewById(R.id.btmSvuota);
	}

	private void refreshData()
	{
		if (isCronologia)
			lista = data.getCronologia();
		else if (isNote)
			lista = data.getCapitoliNote();
		else
			lista = data.getPreferiti();
		adapterVoci = new ListaAdapter(ListaPreferitiCronologiaActivity.this,
				R.layout.lista_row, lista);
		lswLista.setAdapter(adapterVoci);
		// The counter reads the label, then " :", then the size; four rows give the label followed
		// by " :4".
		txtPager.setText(getString(R.string.txt_recuperati_record) + " :"
				+ lista.size());

	}

	/**
	 * Binds Capitolo rows to lista_row. The row text depends on the activity's isCronologia flag,
	 * and a tap on the text goes to goDettaglio.
	 */
	private class ListaAdapter extends ArrayAdapter<Capitolo>
	{

		private ArrayList<Capitolo> items;

		public ListaAdapter(Context context, int textViewResourceId,
				ArrayList<Capitolo> items)
		{
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			// A row is inflated only when no recycled view is offered. A reused row keeps its old
			// content, so the background, text and listener are all reset below.
			if (v == null)
			{
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.lista_row, null);
			}
			final Capitolo voceRow = items.get(position);
			if (voceRow != null)
			{
				RelativeLayout sfondo = (RelativeLayout) v
						.findViewById(R.id.rlRigaLista);

				// Picks the top, middle or bottom cell drawable. With three rows, positions 0, 1
				// and 2 get top, centre and bottom. A single row matches position 0 first and gets
				// the top cell.
				if (position == 0)
				{
					sfondo.setBackgroundResource(R.drawable.cella_alta);
				}
				else if (position == items.size() - 1)
				{
					sfondo.setBackgroundResource(R.drawable.cella_bassa);
				}
				else
				{
					sfondo.setBackgroundResource(R.drawable.cella_centro);
				}

				TextView testo = (TextView) v.findViewById(R.id.testo_voce);
				String testoString = "";
				// History rows append the entry's date after the book and chapter; the other modes
				// show only the book and chapter.
				if (isCronologia)
					testoString = voceRow.getLibro().getLibro() + " Cap. "
							+ voceRow.getCapitolo() + " - " + voceRow.getData();
				else
					testoString = voceRow.getLibro().getLibro() + " Cap. "
							+ voceRow.getCapitolo();

				testo.setText(testoString);
				// Only the text view is clickable. The listener is replaced on each bind, so a
				// recycled row opens its current chapter.
				testo.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						goDettaglio(voceRow);
					}
				});
			}
			return v;
		}
	}

	/**
	 * DetailActivity receives the chapter id under the key idCapitolo.
	 */
	private void goDettaglio(Capitolo capitolo)
	{
		Intent i = new Intent(this, DetailActivity.class);
		i.putExtra("idCapitolo", capitolo.getId());
		startActivity(i);
	}

	@Override
	public void onReceiveAd(Ad ad)
	{
		Log.d("Interstitials_Class", "I received an ad");
		// This also fires when a banner loads; the interstitial is shown only once its own ad
		// reports ready.
		if (interstitial.isReady())
			interstitial.show();

	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error)
	{
		Log.d("Interstitials_Class", "I failed to receive an ad");

	}

	@Override
	public void onPresentScreen(Ad ad)
	{
		Log.d("Interstitials_Class", "Presenting screen");
	}

	@Override
	public void onDismissScreen(Ad ad)
	{
		Log.d("Interstitials_Class", "Dismissing screen");
	}

	@Override
	public void onLeaveApplication(Ad ad)
	{
		Log.d("Interstitials_Class", "Leaving application");
	}

	public static boolean isExtraLargeScreen(Context context)
	{
		// Masks the size bits out of screenLayout and compares them with the extra-large size
		// class.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	public static AdRequest createAdRequest()
	{
		// Returns a new request with no options set.
		return new AdRequest();
	}
}
