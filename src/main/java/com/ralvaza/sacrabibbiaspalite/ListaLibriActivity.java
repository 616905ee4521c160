/*
 * Lists the books from Data, filtered by the search field, with a spinner for picking the
 * translation, and opens ListaCapitoliActivity for the book tapped. onCreate sets up the same
 * interstitial and banner ads as the chapter screen. It then loads the translation pairs and the
 * current translation id from Data, builds the views, and wires the search field so that each text
 * change or Enter key reloads the list. The spinner adapter writes the translation id back to Data
 * whenever the entry it renders differs from the current one. In each pair, first is a numeric id
 * string and second is the label shown.
 */
package com.ralvaza.sacrabibbiaspalite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.ralvaza.sacrabibbiaspalite.database.Data;
import com.ralvaza.sacrabibbiaspalite.database.Libro;

import java.util.ArrayList;

public class ListaLibriActivity extends Activity implements AdListener {

	private ListView lswLista;
	private TextView txtPager, txtRicerca, txtTitolo;
	private ImageView imgAvanti, imgIndietro;

	private AdView adViewSmartBanner;

	private InterstitialAd interstitial;

	// VARIABILI DI LAVORO
	private Data data;
	private ArrayList<Libro> lista;

	private ListaAdapter adapterVoci;

	private int idPadreCorrente;
	private int pageCorrente;
	private int totPage;
	private int type;

	private boolean flagCercaVociCategorie;

	/**
	 * Pairs of numeric id string and display label, indexed in the same order as the spinner
	 * entries.
	 */
	ArrayList<Pair<String, String>> versioni;
	/**
	 * Holds the translation id last read from or written to Data, and MyAdapter.getView keeps it
	 * in step with the spinner.
	 */
	int idTraduzione = 0;

	private AdView adViewBanner;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista);

		// Create the interstitial
		interstitial = new InterstitialAd(this, getResources().getString(R.string.admob_id));
		interstitial.setAdListener(this);

		// Create ad request
		interstitial.loadAd(new AdRequest());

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

		data = new Data(this);
		// versioni must be loaded before loadInterface, which reads it to build the spinner
		// labels.
		versioni = data.getVersioni();
		idTraduzione = data.getIdTraduzione();

		loadInterface();
		// txtTitolo only exists after loadInterface has run, so the title is set after that call.
		txtTitolo.setText(getIntent().getStringExtra("titolo"));

		pageCorrente = 0;

		// Prints each pair as "id==>label" to standard output.
		for (int i = 0; i < versioni.size(); i++) {
			Pair<String, String> versione = versioni.get(i);
			System.out.println(versione.first + "==>" + versione.second);
		}

		// Falls back to 1 when the intent has no type extra.
		type = getIntent().getIntExtra("type", 1);

		// RICERCA

		txtRicerca.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every keystroke rebuilds the list and its adapter from the current search text.
				refreshData();

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				/* Do Nothing */
			}

			public void afterTextChanged(Editable cs) {
				/* Do Nothing */
			}
		});

		txtRicerca.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter is consumed and triggers a reload. onKey receives both key down and key
				// up, so each Enter press reaches this branch twice.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					refreshData();
					return true;
				}
				return false;
			}
		});

		refreshData();

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		data.svuotaListaCronologia();
		finish();
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private void loadInterface() {
		lswLista = (ListView) findViewById(R.id.lswVoci);
		txtPager = (TextView) findViewById(R.id.txtPager);
		txtRicerca = (TextView) findViewById(R.id.txtRicerca);
		txtTitolo = (TextView) findViewById(R.id.txtTitolo);

		Spinner mySpinner = (Spinner) findViewById(R.id.spinner);

		// Spinner position i maps to versioni index i, and MyAdapter depends on that when it reads
		// versioni.get(pos).
		final ArrayList<String> strings = new ArrayList<String>();
		for (int i = 0; i < versioni.size(); i++) {
			strings.add(versioni.get(i).second);
		}

		mySpinner.setAdapter(new MyAdapter(ListaLibriActivity.this, R.layout.spinner_row, strings));

	}

	private void refreshData() {

		String ricerca = txtRicerca.getText().toString();
		// Newlines are stripped so that an Enter which reaches the text does not become part of
		// the search filter.
		ricerca = ricerca.replaceAll("\n", "");
		lista = data.getLibri(ricerca);

		adapterVoci = new ListaAdapter(this, R.layout.lista_row, lista);
		lswLista.setAdapter(adapterVoci);
		txtPager.setText(lista.size() + " " + getString(R.string.txt_recuperati_record));

	}

	private void avanti() {

		// pageCorrente is kept between 0 and totPage: it is only incremented while below totPage,
		// and indietro only decrements while above 0.
		if (pageCorrente < totPage) {
			pageCorrente++;
			refreshData();
		}
	}

	private void indietro() {

		if (pageCorrente > 0) {
			pageCorrente--;
			refreshData();
		}
	}

	private void goDettaglio(int idLibro, String titoloLibro) {

		// Only the book id is passed, under idLibro, which ListaCapitoliActivity reads with a
		// default of 0.
		Intent i = new Intent(this, ListaCapitoliActivity.class);
		i.putExtra("idLibro", idLibro);
		startActivity(i);

	}

	private class ListaAdapter extends ArrayAdapter<Libro> {
		private ArrayList<Libro> items;

		public ListaAdapter(Context context, int textViewResourceId, ArrayList<Libro> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.lista_row, null);
			}
			final Libro voceRow = items.get(position);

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

				// A book "Genesi" with 50 chapters shows "Genesi  (50)", with two spaces before
				// the parenthesis.
				testo.setText(voceRow.getLibro() + "  (" + voceRow.getNumeroCapitoli() + ")");

				// The listener is reset on every bind so a recycled row opens the book it now
				// shows.
				v.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						goDettaglio(voceRow.getIdLibro(), voceRow.getLibro());

					}
				});

			}
			return v;
		}

	}

	public class MyAdapter extends ArrayAdapter<String> {

		public MyAdapter(Context ctx, int txtViewResourceId, ArrayList<String> objects) {
			super(ctx, txtViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			// Dropdown rows use the same layout but skip the translation check done in getView.
			return getCustomView(position, cnvtView, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {

			// La voce mostrata dallo spinner diventa la traduzione corrente
			if (idTraduzione != Integer.parseInt(versioni.get(pos).first)) {
				System.err.println("getView: TIPOLOGIA CAMBIATA!!!! " + versioni.get(pos).second);
				idTraduzione = Integer.parseInt(versioni.get(pos).first);
				data.setIdTraduzione(ListaLibriActivity.this.idTraduzione);
			}

			return getCustomView(pos, cnvtView, prnt);
		}

		public View getCustomView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			// A new row is inflated on every call and convertView is not reused, so the label
			// always matches position.
			View riga = inflater.inflate(R.layout.spinner_row, parent, false);
			TextView main_text = (TextView) riga.findViewById(R.id.titolo);

			main_text.setText(versioni.get(position).second);

			return riga;
		}
	}

	@Override
	public void onReceiveAd(Ad ad) {
		Log.d("Interstitials_Class", "I received an ad");

		// The same listener serves the banners, so the interstitial is only shown once isReady
		// reports it has loaded.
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
		// Returns true only when the screen size bits of screenLayout equal the extra-large size.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	public static AdRequest createAdRequest() {

		// Each call returns a new, empty request.
		return new AdRequest();

	}

}
