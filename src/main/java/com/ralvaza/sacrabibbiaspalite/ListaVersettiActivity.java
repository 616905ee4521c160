/*
 * Searches verse text as the user types and lists the matching verses with their book, chapter and
 * verse number. Each text change and each Enter key event calls refreshData. refreshData queries
 * Data only when the field holds at least three characters, then installs a fresh ListaAdapter
 * over the results. Tapping a verse opens DetailActivity on that verse's chapter. The activity
 * also listens to its two banners and an interstitial, and shows the interstitial once it is
 * ready.
 */
package com.ralvaza.sacrabibbiaspalite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.ralvaza.sacrabibbiaspalite.database.Data;
import com.ralvaza.sacrabibbiaspalite.database.Libro;
import com.ralvaza.sacrabibbiaspalite.database.Versetto;

import java.util.ArrayList;

/**
 * Lista dei versetti per la ricerca
 */
public class ListaVersettiActivity extends Activity implements AdListener
{
	/**
	 * Created in onCreate before the text listeners are attached, so refreshData can use it from
	 * the first keystroke.
	 */
	private Data data;
	private ListView lswLista;
	private TextView txtRicerca;
	private TextView txtTitolo;
	private TextView txtPager;
	private ImageView imgIndietro;
	private ImageView imgAvanti;
	private Libro libro;

	/**
	 * Holds the last search results; it is left unchanged when the query is too short.
	 */
	private ArrayList<Versetto> lista;
	private ListaAdapter adapterVoci;

	private boolean flagCercaVociCategorie;
	private int idPadreCorrente;
	
	//AdMob variabili
	private AdView adViewBanner;
	private AdView adViewSmartBanner;
	private InterstitialAd interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista_ricerca);

		// Binds the views and writes the typing hint into the counter. The hint stays until the
		// first search with three or more characters.
		loadInterface();

		// admob richiesta interstitial
				interstitial = new InterstitialAd(this, getResources().getString(
						R.string.admob_id));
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

		data = new Data(this);
		txtTitolo.setText(getString(R.string.txt_ricerca_nei_versetti));
		
		// Searches on every text change, so each edit at three or more characters runs a new
		// database query.
		txtRicerca.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				refreshData();				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{}
			
			@Override
			public void afterTextChanged(Editable s)
			{}
		});
		
		txtRicerca.setOnKeyListener(new View.OnKeyListener()
		{
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Enter is consumed and starts a search. onKey is called for both the press and
				// the release, so one Enter can run the search twice.
				if(keyCode==KeyEvent.KEYCODE_ENTER)
				{
					refreshData();
					return true;
				}
				return false;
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

		return true;
	}

	private void loadInterface()
	{
		lswLista = (ListView) findViewById(R.id.lswVoci);
		txtPager = (TextView) findViewById(R.id.txtPager);
		txtRicerca = (TextView) findViewById(R.id.txtRicerca);
		txtTitolo = (TextView) findViewById(R.id.txtTitolo);		
		txtPager.setText(getString(R.string.txt_scrivi_qui_ricerca));
	}

	private void refreshData()
	{
		String testo = txtRicerca.getText().toString();
		// Length is checked before newlines are removed: "ab" plus a newline has length 3 and
		// passes, then the search runs for "ab". Shorter input leaves the previous list and
		// counter as they were.
		if(testo.length()>=3)
		{
			testo = testo.replaceAll("\n", "");
			lista = data.ricercaVersetti(testo);
			adapterVoci = new ListaAdapter(
				ListaVersettiActivity.this, R.layout.lista_row, lista);
			lswLista.setAdapter(adapterVoci);
			// The counter puts the count first, so twelve results give "12 " followed by the
			// label.
			txtPager.setText(lista.size()+" "+getString(R.string.txt_recuperati_record));
		}
	}

	private class ListaAdapter extends ArrayAdapter<Versetto>
	{

		private ArrayList<Versetto> items;

		public ListaAdapter(Context context, int textViewResourceId,
				ArrayList<Versetto> items)
		{
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			// A row is inflated from lista_versetti only when no recycled view is offered. Reused
			// rows have their background, text and listener reset below.
			if (v == null)
			{
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.lista_versetti, null);
			}
			final Versetto voceRow = items.get(position);
			if (voceRow != null)
			{
				LinearLayout sfondo = (LinearLayout) v
						.findViewById(R.id.rlRigaLista);

				// The first row gets the top cell and the last row the bottom cell. A lone result
				// matches position 0 first and gets the top cell.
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
				TextView libro_capitolo = (TextView) v.findViewById(R.id.libro_capitolo);
				// Coordinates read as the book text followed by [chapter:verse]; chapter 1, verse
				// 3 gives " [1:3]" after the book.
				String coordinate = voceRow.getCapitolo().getLibro().getLibro() + " ["
						+ voceRow.getCapitolo().getCapitolo() + ":"
						+ voceRow.getNumeroVersetto()+"]";
				libro_capitolo.setText(coordinate);
				
				// The verse is parsed as HTML and flattened to plain text, so any markup is not
				// shown.
				String contenuto = Html.fromHtml(voceRow.getTesto()).toString();
				testo.setText(contenuto);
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

	private void goDettaglio(Versetto versetto)
	{
		Intent i = new Intent(this, DetailActivity.class);
		// Only the chapter id is passed, so the detail screen opens on the whole chapter, not on
		// the verse.
		i.putExtra("idCapitolo", versetto.getCapitolo().getId());
		startActivity(i);
	}

	@Override
	public void onReceiveAd(Ad ad)
	{
		Log.d("Interstitials_Class", "I received an ad");
		// This also fires for banner loads; the interstitial is shown only when its own ad is
		// ready.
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
