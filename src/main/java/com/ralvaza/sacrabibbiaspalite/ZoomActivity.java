/*
 * Shows one chapter's verses as HTML inside a WebView, with one interstitial ad and two banner ads
 * around it. onCreate starts loading all three ads with this activity as their listener, reads the
 * chapter id from the launching intent, then calls loadInterface and refreshData in that order,
 * since refreshData writes into the views that loadInterface looks up. refreshData takes the
 * chapter and its verses from Data, joins them into one HTML page sized by the stored font size,
 * and loads it into the WebView.
 */
package com.ralvaza.sacrabibbiaspalite;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.ralvaza.sacrabibbiaspalite.database.Capitolo;
import com.ralvaza.sacrabibbiaspalite.database.Data;
import com.ralvaza.sacrabibbiaspalite.database.Versetto;

import java.util.ArrayList;

public class ZoomActivity extends Activity implements AdListener {

	Data data;
	private TextView titolo;
	private ImageView testamentoSegnalibro;
	private WebView wvDettaglio;
	private int idCapitolo;
	private Capitolo capitolo;
	private ArrayList<Versetto> versetti;
	private String testo;
	private int fontSize;
	private ImageView btmNote;
	private ImageView btmZoom;
	private ImageView btmFontAumenta;
	private ImageView btmFontDiminuisci;
	private ImageView btmVersetto;
	private ImageView btmShare;
	private ImageView btmPreferito;
	private ImageView btmPrec;
	private ImageView btmSucc;
	private Boolean abilitaVersetti = true;
	private int minFontSize = 4;
	private int maxFontSize = 30;
	private AdView adViewBanner;
	private AdView adViewSmartBanner;
	private InterstitialAd interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zoom);
		
		// The listener is set before loadAd so that the result of this load reaches onReceiveAd.
		interstitial = new InterstitialAd(this, getResources().getString(R.string.admob_id));
		 // impostiamo il listener
		 interstitial.setAdListener(this);
		 // creiamo una richiesta pubblicitaria

 		 AdRequest adRequest = new AdRequest();

 		 // Facciamo partire il caricamento dell'interstitial
 		 interstitial.loadAd(adRequest);
		
		 // The same request object is passed to both banners.
		 AdRequest adRequestAdView = createAdRequest();

	     // Look up the Banner in the Layout.
		 adViewBanner = (AdView)this.findViewById(R.id.adViewBanner);
	     // Both banners share this listener, so a banner that arrives also calls onReceiveAd.
	     adViewBanner.setAdListener(this);
		 adViewBanner.loadAd(adRequestAdView);
		 
		 //Smart
		 adViewSmartBanner = (AdView)this.findViewById(R.id.adViewSmart);
		 adViewSmartBanner.setAdListener(this);
		 adViewSmartBanner.loadAd(adRequestAdView);
		 adViewSmartBanner.setVisibility(View.VISIBLE);
		
		data = new Data(this);

		// When the extra is absent, id 0 is used and passed unchanged to data.getCapitolo.
		idCapitolo = getIntent().getIntExtra("idCapitolo", 0);
		System.out.println("IDCapitolo passato:" + idCapitolo);
		loadInterface(); 
		refreshData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private void loadInterface()
	{
		testamentoSegnalibro = (ImageView)findViewById(R.id.testamentoSegnalibro);
		titolo = (TextView) findViewById(R.id.txtTitolo);
		wvDettaglio = (WebView) findViewById(R.id.wvDettaglio); 
		wvDettaglio.setFocusable(false);
		//Abilita Native Zoom
		wvDettaglio.invokeZoomPicker();
		//Disabilita Build-in-zoom
		wvDettaglio.getSettings().setBuiltInZoomControls(false);
		// Overview mode together with a wide viewport makes the page open zoomed out so that it
		// fits the screen width.
		wvDettaglio.getSettings().setLoadWithOverviewMode(true);
		wvDettaglio.getSettings().setUseWideViewPort(true);
	}

	private void refreshData() {
		capitolo = data.getCapitolo(idCapitolo);

		// Only a testament equal to "Antico testamento", with case ignored, counts as old; any
		// other value selects the new-testament bookmark.
		Boolean isNuovoTestamento = !capitolo.getLibro().getTestamento().equalsIgnoreCase("Antico testamento");

		testamentoSegnalibro.setBackgroundResource(isNuovoTestamento?R.drawable.nuovo_testamento:R.drawable.antico_testamento);
		// The title is the book name, a space, then the chapter number.
		titolo.setText(capitolo.getLibro().getLibro() + " " + capitolo.getCapitolo());

		versetti =  data.getVersetti("", capitolo);

		String spiegazione = "";

		for (Versetto v : versetti) {

			// With numbering on, verse 3 becomes <sup><b>3</b></sup> followed by its text; verses
			// are joined with no separator.
			if (abilitaVersetti) {
				spiegazione += "<sup><b>" + v.getNumeroVersetto() + "</b></sup>" + v.getTesto();
			} else {
				spiegazione += v.getTesto();
			}
		}

		fontSize = data.getFontSize();
		// The stored size goes straight into the font tag's size attribute.
		testo = "<html>" + "\t<head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi, width=device-width\" /></head>" + "\t<body style=\"background-color:transparent;\">"
				+ "\t<div style=\"background-color:transparent;\">"
				+ "<font size=\"" + fontSize +"\">"+ spiegazione + "</font>"
				+ "</div></body></html>";
		
		Log.e("DETAIL",testo);

		// Transparent, matching the transparent body and div so the layout background shows
		// through.
		wvDettaglio.setBackgroundColor(Color.TRANSPARENT);
		// The asset base URL lets relative references in the markup resolve to the app's assets.
		wvDettaglio.loadDataWithBaseURL("file:///android_asset/",testo, "text/html", "utf-8",null);

	}
	
	/**
	 * This runs for any of the three ads; isReady keeps the interstitial from being shown before
	 * it has finished loading.
	 */
	public void onReceiveAd(Ad ad) {
		 Log.d("Interstitials_Class", "I received an ad");
		 if (interstitial.isReady()) {
			 interstitial.show();
		 }
	}

	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		Log.d("Interstitials_Class", "I failed to receive an ad");
	}

	public void onPresentScreen(Ad ad) {
		Log.d("Interstitials_Class", "Presenting screen");
	}

	public void onDismissScreen(Ad ad) {
		Log.d("Interstitials_Class", "Dismissing screen");
	}

	public void onLeaveApplication(Ad ad) {
		Log.d("Interstitials_Class", "Leaving application");
	}
	/**
	 * Masks the screen-size bits of screenLayout and returns true only for the extra-large size
	 * class.
	 */
	public static boolean isExtraLargeScreen(Context ctx){
		   return (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		}

	/**
	 * Each call returns a new request with no extra settings.
	 */
	public static AdRequest createAdRequest() {
	   return new AdRequest();
	}
}
