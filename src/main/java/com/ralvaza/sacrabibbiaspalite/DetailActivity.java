/*
 * Shows one chapter's verses as HTML in a WebView, with controls to bookmark, open notes or zoom,
 * share, resize text, toggle verse numbers and step between chapters. Each control changes a piece
 * of state (idCapitolo, fontSize, abilitaVersetti, or the chapter's favourite flag) and then calls
 * refreshData. refreshData reloads the chapter and its verses from Data and rebuilds the page.
 * onCreate must call loadInterface before it attaches listeners or refreshes, because both use the
 * view fields it fills. The activity is also the listener for one interstitial ad and two banner
 * ads.
 */
package com.ralvaza.sacrabibbiaspalite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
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

public class DetailActivity extends Activity implements AdListener {

	/**
	 * Item id for the single "Select Text" options entry.
	 */
	private static final int SELECTTEXT_MENU_ID = Menu.FIRST;
	
	Data data;
	private WebView wvDettaglio; 
	private ImageView btmShare;
	private ImageView btmPreferito; 
	private ImageView btmNote;
	private ImageView btmZoom;
	private ImageView btmSucc;
	private ImageView btmPrec;
	private ImageView btmFontAumenta;
	private ImageView btmFontDiminuisci;
	private ImageView btmVersetto;
	private ImageView testamentoIcon;
	private ImageView testamentoSegnalibro;
    /**
     * When true, each verse is prefixed by its number in bold superscript.
     */
    private Boolean abilitaVersetti = true;
	
	private TextView titolo;
	
	private AdView adViewBanner;
	private AdView adViewSmartBanner;
	
	private String testo;
	private int fontSize;
	
	/**
	 * Bounds for the font buttons; fontSize is only stepped within 4 to 30 and is written straight
	 * into the HTML font size attribute.
	 */
	private int minFontSize = 4;
	private int maxFontSize = 30;
	
	private Capitolo capitolo;
	private int idCapitolo;
	private ArrayList<Versetto> versetti;
	
	/**
	 * HTML for the verses of the current chapter, rebuilt by refreshData and reused by the share
	 * button.
	 */
	private String spiegazione = "";
	
	private InterstitialAd interstitial;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		
		data = new Data(this);
		
		// The same listener serves the interstitial and both banners, so onReceiveAd also runs
		// when a banner loads.
		interstitial = new InterstitialAd(this, getResources().getString(R.string.admob_id));
		interstitial.setAdListener(this);
		interstitial.loadAd(new AdRequest());
		
		
		// One request object is reused for both banner views.
		final AdRequest adRequest = createAdRequest();
		adViewBanner = (AdView) findViewById(R.id.adViewBanner);
		adViewBanner.setAdListener(this);
		adViewBanner.loadAd(adRequest);	
				
		adViewSmartBanner = (AdView) findViewById(R.id.adViewSmart);
		adViewSmartBanner.setAdListener(this);
		adViewSmartBanner.loadAd(adRequest);	
		adViewSmartBanner.setVisibility(View.VISIBLE);
		
		// Defaults to 0 when the caller passes no chapter id.
		idCapitolo = getIntent().getIntExtra("idCapitolo", 0);
		
		System.out.println("IDCapitolo passato:" + idCapitolo);
		
		// Must run before the listeners below, which dereference the view fields it assigns.
		loadInterface();
		
		btmShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 
	            Intent share = new Intent(android.content.Intent.ACTION_SEND);
	            share.setType("text/plain");
	            share.putExtra(android.content.Intent.EXTRA_SUBJECT, titolo.getText());
	            // toString drops the tags, so shared text is plain and verses run together. With
	            // numbers on, "<sup><b>1</b></sup>In" is shared as "1In".
	            share.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(spiegazione).toString());
	 
	            startActivity(Intent.createChooser(share, "Share..."));
			}
		});
		
		btmPreferito.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips the flag between 1 and 0, storing it through Data first and then on the
				// in-memory chapter so the icon update sees the new value.
				if(capitolo.getPreferito() == 1){
					data.settaPreferito(0, capitolo);
					capitolo.setPreferito(0);
				}else{
					data.settaPreferito(1, capitolo);
					capitolo.setPreferito(1);
				}
				aggiornaIconaPreferiti();
				
			}
		});
		
		
		btmZoom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DetailActivity.this, ZoomActivity.class);
				intent.putExtra("idCapitolo", capitolo.getId());
				intent.putExtra("titolo", capitolo.getLibro() + " " +  capitolo.getCapitolo());
				startActivity(intent);
			}
		});	
		
		btmNote.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DetailActivity.this, NoteActivity.class);
				intent.putExtra("idCapitolo", capitolo.getId());
				intent.putExtra("titolo", capitolo.getLibro() + " " +  capitolo.getCapitolo());
				startActivity(intent);				
			}
		});
		
		btmFontAumenta.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The new size is saved through Data before refreshing, because refreshData
				// rereads fontSize from Data; without the save, the change would be lost. For
				// example, 12 becomes 13 and the page reloads at 13.
				if (fontSize < maxFontSize) {
					fontSize ++;
					data.setFontSize(fontSize);
					refreshData();
					
				}				
			}
		});
		
		btmFontDiminuisci.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (fontSize > minFontSize) {
					fontSize --;
					data.setFontSize(fontSize);
					refreshData();
				}
			}
		});
		
		btmVersetto.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Only the rendering changes; the same verses are reloaded and rebuilt with or
				// without numbers.
				abilitaVersetti = !abilitaVersetti;
				refreshData();
			}
			
		});
		
		btmSucc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Chapter ids are kept between 1 and 1338; at either end the button does nothing.
				if(idCapitolo < 1338){
					idCapitolo ++ ;
					refreshData();
				}		
			}
		});
		
		btmPrec.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(idCapitolo > 1){
					idCapitolo -- ;
					refreshData();
				}			
			}
		});

		// First render; it also loads capitolo, which the favourite, zoom and note handlers need
		// before any tap.
		refreshData();
	}

    
	private void loadInterface() {
    	btmShare = (ImageView) findViewById(R.id.btmShare);
    	btmPreferito = (ImageView) findViewById(R.id.btmPreferito);
    	btmNote = (ImageView) findViewById(R.id.btmNote);
    	
    	btmZoom = (ImageView) findViewById(R.id.btmZoom);
       	
    	btmPrec = (ImageView) findViewById(R.id.btmPrec);  
    	btmFontAumenta = (ImageView) findViewById(R.id.btmFontAumenta);
    	btmVersetto = (ImageView) findViewById(R.id.btmVersetto);

    	btmFontDiminuisci = (ImageView) findViewById(R.id.btmFontDiminuisci);
    	btmSucc = (ImageView) findViewById(R.id.btmSucc);   
    	
    	testamentoSegnalibro = (ImageView) findViewById(R.id.testamentoSegnalibro);
    	testamentoIcon = (ImageView) findViewById(R.id.testamentoIcon);
    	
    	titolo = (TextView) findViewById(R.id.txtTitolo);
    	
		wvDettaglio = (WebView) findViewById(R.id.wvDettaglio);
		// Wide viewport plus overview mode, together with the device-width viewport meta in the
		// HTML, fit the page to the screen width.
		wvDettaglio.setFocusable(false);
        wvDettaglio.invokeZoomPicker();
        wvDettaglio.getSettings().setBuiltInZoomControls(false);
        wvDettaglio.getSettings().setLoadWithOverviewMode(true);
        wvDettaglio.getSettings().setUseWideViewPort(true);
    }
	
	private void aggiornaIconaPreferiti(){
		// Only a value of 1 shows the "favourite" icon; any other value shows the plain one.
		btmPreferito.setBackgroundResource(capitolo.getPreferito() ==1 ? R.drawable.puls_preferito_si : R.drawable.puls_preferito_no);
	}
	
	private void aggiornaIconaNote(){
		// A non-empty note string switches to the "has notes" icon.
		btmNote.setBackgroundResource(capitolo.getNote().length() > 0 ? R.drawable.bott_note_si : R.drawable.bott_note);
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, SELECTTEXT_MENU_ID,Menu.NONE, "Select Text");
		return true;
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{		
		switch(item.getItemId()) 
		{
		case SELECTTEXT_MENU_ID:
			SelectText();
			break;

		}
		return true;
	}
	// Starts text selection in the WebView by sending
	// a left shift key press event
	public void SelectText()
	{
		try
		{          
			KeyEvent shiftPressEvent = new KeyEvent(0,0,KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_SHIFT_LEFT,0,0);
			shiftPressEvent.dispatch(wvDettaglio);
		}
		catch(Exception e)
		{
			// Any failure is rethrown as an unchecked AssertionError, which ends the activity
			// instead of being ignored.
			throw new AssertionError(e);
		}
	}
	
	/**
	 * Reloads everything from idCapitolo, so callers only need to change that field, the font size
	 * in Data, or abilitaVersetti before calling it.
	 */
	private void refreshData(){
		capitolo = data.getCapitolo(idCapitolo);
		
		titolo.setText(capitolo.getLibro().getLibro() + " " + capitolo.getCapitolo());
		
		// Passes an empty string as the first argument and the loaded chapter as the second.
		versetti = data.getVersetti("", capitolo);
		
		// Only the exact name "Antico testamento", ignoring case, counts as old; any other value
		// selects the new-testament images.
		Boolean isNuovoTestamento =  !capitolo.getLibro().getTestamento().equalsIgnoreCase("Antico testamento");
		testamentoSegnalibro.setBackgroundResource(isNuovoTestamento ? R.drawable.nuovo_testamento : R.drawable.antico_testamento);
		testamentoIcon.setBackgroundResource(isNuovoTestamento ? R.drawable.nuovo_testamento_icon : R.drawable.vecchio_testamento_icon);
		
		aggiornaIconaPreferiti();
		aggiornaIconaNote();
		
		// Starts with one line break and appends verses with no separator. For example, verse 3
		// "Text" adds "<sup><b>3</b></sup>Text".
		spiegazione = "<br>";
		for (Versetto versetto : versetti) {
			
			if(abilitaVersetti){
				spiegazione += "<sup><b>" + versetto.getNumeroVersetto() + "</b></sup>" + versetto.getTesto();
			} else {
				spiegazione += versetto.getTesto();
			}
			
        	
        }
		
		// Read from Data on every refresh, so the stored value always wins over the field.
		fontSize = data.getFontSize();

    	testo = 	"<html>" +
    				"	<head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi, width=device-width\" /></head>" +
    				"	<body style=\"background-color:transparent;\">" +
    				"	<div style=\"background-color:transparent;\"><font size=\"" + fontSize + "\">" + spiegazione + "</font></div></body></html>";
    	
    	Log.e("DETAIL", testo);
		// With the asset base URL, relative references in the page resolve against the app's
		// assets.
		wvDettaglio.loadDataWithBaseURL("file:///android_asset/",testo, "text/html", "utf-8",null );
		// Transparent, matching the transparent body and div.
		wvDettaglio.setBackgroundColor(Color.TRANSPARENT);
		
	}

	@Override
	public void onReceiveAd(Ad ad) {
		Log.d("Interstitials_Class", "I received an ad");
		// The isReady check keeps banner callbacks from showing an interstitial that has not
		// loaded yet.
		if (interstitial.isReady()) {
			interstitial.show();
		}
		
	}


	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		// Code to be executed when an ad request fails.
		Log.d("Interstitials_Class", "I failed to receive an ad");
	}

	@Override
	public void onPresentScreen(Ad ad) {
		// Code to be executed when an ad is shown full screen.
		Log.d("Interstitials_Class", "Presenting screen");
	}


	@Override
	public void onDismissScreen(Ad ad) {
		// Code to be executed when a full screen ad is dismissed.
		Log.d("Interstitials_Class", "Dismissing screen");

		
	}


	@Override
	public void onLeaveApplication(Ad ad) {
		Log.d("Interstitials_Class", "Leaving application");
	}

	/**
	 * Masks screenLayout down to its size bits and compares the result with the extra-large size
	 * class.
	 */
	public static boolean isExtraLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }
	
	/**
	 * A plain request with no targeting, shared by both banners in onCreate.
	 */
	public static AdRequest createAdRequest() {
	    return new AdRequest();
	  }
}
