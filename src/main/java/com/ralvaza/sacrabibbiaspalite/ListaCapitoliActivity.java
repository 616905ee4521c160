/*
 * Shows the chapters of one book as a tappable list and opens DetailActivity for the chapter
 * tapped. The book comes from the idLibro int extra. onCreate binds the views and starts loading
 * an interstitial and two banners, all of which report back to this activity as their AdListener.
 * It then loads the book from Data and fills the list through refreshData. The inner adapter gives
 * each row a top, middle or bottom cell background and sends taps to goDettaglio. When any of the
 * three ads arrives, the interstitial is shown if it has finished loading.
 */
package com.ralvaza.sacrabibbiaspalite;

import android.app.Activity;
import android.content.Context;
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

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.ralvaza.sacrabibbiaspalite.database.Capitolo;
import com.ralvaza.sacrabibbiaspalite.database.Data;
import com.ralvaza.sacrabibbiaspalite.database.Libro;

import java.util.ArrayList;

public class ListaCapitoliActivity extends Activity implements AdListener {

	private ListView lswLista;
	private TextView txtPager, txtTitolo;
	private ImageView imgAvanti, imgIndietro;

	private AdView adViewSmartBanner;

	private InterstitialAd interstitial;

	// VARIABILI DI LAVORO
	private Data data;
	private Libro libro;
	private ArrayList<Capitolo> lista;

	private ListaAdapter adapterVoci;

	private int idPadreCorrente;
	private int pageCorrente;
	private int totPage;
	private int type;

	private boolean flagCercaVociCategorie;

	private AdView adViewBanner;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista_capitoli);

		loadInterface();

		// Create the interstitial
		interstitial = new InterstitialAd(this, getResources().getString(R.string.admob_id));
		interstitial.setAdListener(this);

		// Create ad request
		interstitial.loadAd(new AdRequest());

		// One request object is built here and passed to both banners.
		AdRequest adRequest = createAdRequest();

		// Initiate a generic banner ad
		adViewBanner = (AdView) this.findViewById(R.id.adViewBanner);
		adViewBanner.setAdListener(this);
		adViewBanner.loadAd(adRequest);

		// Initiate a Google Smart Banner
		adViewSmartBanner = (AdView) this.findViewById(R.id.adViewSmart);
		adViewSmartBanner.setAdListener(this);
		adViewSmartBanner.loadAd(adRequest);
		adViewSmartBanner.setVisibility(View.VISIBLE);

		// Falls back to 0 when the launching intent carries no idLibro extra.
		int idLibro = this.getIntent().getIntExtra("idLibro", 0);

		data = new Data(this);
		// libro has to be set before refreshData, because refreshData passes it to getCapitoli.
		libro = data.getLibro(idLibro);

		refreshData();

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every selected item is handled the same way: the history list in Data is emptied, then
		// this screen closes.
		data.svuotaListaCronologia();
		finish();
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the menu be displayed even though no items are added to it here.
		return true;
	}

	private void loadInterface() {
		lswLista = (ListView) findViewById(R.id.lswVoci);
		txtPager = (TextView) findViewById(R.id.txtPager);
		txtTitolo = (TextView) findViewById(R.id.txtTitolo);
	}

	private void refreshData() {

		// Each call builds a new adapter over the fresh list, and the pager text shows its size:
		// 50 chapters give "50 " followed by the recuperati record string.
		lista = data.getCapitoli("", libro);

		adapterVoci = new ListaAdapter(this, R.layout.lista_row, lista);
		lswLista.setAdapter(adapterVoci);
		txtPager.setText(lista.size() + " " + getString(R.string.txt_recuperati_record));

	}

	private void goDettaglio(Capitolo voceRow) {

		Intent i = new Intent(this, DetailActivity.class);
		i.putExtra("idCapitolo", voceRow.getId());
		// The title joins the book and the chapter with a space, so a book "Genesi" and chapter 3
		// give "Genesi 3".
		i.putExtra("titolo", voceRow.getLibro() + " " + voceRow.getCapitolo());
		startActivity(i);

	}

	private class ListaAdapter extends ArrayAdapter<Capitolo> {
		/**
		 * This is the same list instance given to super, so items.size() always matches the
		 * adapter's count.
		 */
		private ArrayList<Capitolo> items;

		public ListaAdapter(Context context, int textViewResourceId, ArrayList<Capitolo> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row is reused as it is, and a new row is inflated only when none is
			// offered.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.lista_row, null);
			}
			final Capitolo voceRow = items.get(position);

			if (voceRow != null) {

				RelativeLayout sfondo = (RelativeLayout) v.findViewById(R.id.rlRigaLista);

				// Seleziona il background giusto
				if (position == 0) {
					sfondo.setBackgroundResource(R.drawable.cella_alta);
				} else if (position == items.size() - 1) {
					sfondo.setBackgroundResource(R.drawable.cella_bassa);
				} else {
					sfondo.setBackgroundResource(R.drawable.cella_centro);
				}

				TextView testo = (TextView) v.findViewById(R.id.testo_voce);
				testo.setText("Cap. " + voceRow.getCapitolo());

				// The listener is replaced on every bind, so a recycled row opens the chapter it
				// now shows rather than the one it showed before.
				v.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						goDettaglio(voceRow);

					}
				});

			}
			return v;
		}

	}

	@Override
	public void onReceiveAd(Ad ad) {
		Log.d("Interstitials_Class", "I received an ad");

		// This runs for banner ads too, so the isReady check keeps the interstitial from being
		// shown before it has loaded.
		if (interstitial.isReady()) {
			interstitial.show();
		}
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		Log.d("Interstitials_Class", "I failed to receive an ad");
	}

	@Override
	public void onPresentScreen(Ad ad) {
		Log.d("Interstitials_Class", "Presenting screen");
	}

	@Override
	public void onDismissScreen(Ad ad) {
		Log.d("Interstitials_Class", "Dismissing screen");
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		Log.d("Interstitials_Class", "Leaving application");
	}

	public static boolean isExtraLargeScreen(Context context) {
		// Masks the size bits out of screenLayout and returns true only when they equal the
		// extra-large size.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	public static AdRequest createAdRequest() {

		return new AdRequest();

	}

}
