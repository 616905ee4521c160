/*
 * Shows and edits the note attached to one chapter, identified by the idCapitolo extra. The screen
 * has share, clear and save buttons, plus the same banner and interstitial ads as the home screen.
 * onCreate sets up the ads, reads the id, looks up the views through loadInterface and wires the
 * buttons. Last it calls refreshData, which loads the chapter and fills the heading, the note text
 * and the testament graphic. Save and clear both write through Data.salvaNota, using the chapter
 * that refreshData loaded; clear stores an empty string.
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
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.ralvaza.sacrabibbiaspalite.database.Capitolo;
import com.ralvaza.sacrabibbiaspalite.database.Data;

/**
 * The activity is the listener for the interstitial and both banners.
 */
public class NoteActivity extends Activity implements AdListener{
	Data data;
	private ImageView btmShare,btnSvuota,btmSave,testamentoSegnalibro;
	private EditText nota;
	private TextView titolo;
	/**
	 * Chapter id read from the launching intent, or 0 when the extra is missing.
	 */
	private int idCapitolo;
	/**
	 * Set by refreshData and used by the save and clear handlers. Those handlers can run only
	 * after onCreate has finished and the chapter is loaded.
	 */
	private Capitolo capitolo;
	//Admob Banner
	private AdView adViewBanner;
	//Admob Interstiziale
	private InterstitialAd interstitial;
	private AdView adViewSmartBanner;
	/**
	 * loadInterface must run before the listeners are attached and before refreshData, because
	 * both use the view fields it sets.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note);
		data=new Data(this);
		
		//Admob
		// Create the interstitial
	    interstitial = new InterstitialAd(this,getResources().getString(R.string.admob_id));
	    interstitial.setAdListener(this);
	    // Create ad request
	    interstitial.loadAd(new AdRequest());
		// One request object is shared by both banners.
		AdRequest adRequest = createAdRequest();
		adViewBanner = (AdView) this.findViewById(R.id.adViewBanner);
		adViewBanner.setAdListener(this);
		adViewBanner.loadAd(adRequest);
		adViewSmartBanner  = (AdView) this.findViewById(R.id.adViewSmart);
		adViewSmartBanner.setAdListener(this);
		adViewSmartBanner.loadAd(adRequest);
		adViewSmartBanner.setVisibility(View.VISIBLE);
        //fine admob
		
		//Leggo i dati passati
		idCapitolo=getIntent().getIntExtra("idCapitolo",0);
		System.out.println("IDCapitolo passato:"+idCapitolo);
		
		//caricamento interfaccia
		loadInterface();
        
        //collego eventi
        btmShare.setOnClickListener(new View.OnClickListener() {
            // Shares the chapter heading as the subject and the editor's current text, saved or
            // not, as a plain-text body through the system chooser.
            public void onClick(View v) {
              Intent sendIntent = new Intent();
              sendIntent.setAction(Intent.ACTION_SEND);
              sendIntent.putExtra(Intent.EXTRA_SUBJECT, titolo.getText());
              sendIntent.putExtra(Intent.EXTRA_TEXT, nota.getText().toString());
              sendIntent.setType("text/plain");
              startActivity(Intent.createChooser(sendIntent, "Share..."));
            }
          });
        
        // Asks for confirmation first; only the positive button erases the note.
        btnSvuota.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              //Svuoto la nota
              AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NoteActivity.this);
			 
   				// set title
   				alertDialogBuilder.setTitle(getString(R.string.txt_attenzione));
    
   				// set dialog message
   				alertDialogBuilder
   					.setMessage(getString(R.string.txt_rimuovere_nota))
   					.setCancelable(false)
   					.setPositiveButton(getString(R.string.txt_si),new DialogInterface.OnClickListener() {
   					// Stores an empty string for this chapter and empties the editor, so the
   					// screen matches what was stored.
   					public void onClick(DialogInterface dialog,int id) {
   						//elimino
   						data.salvaNota("", capitolo);
    		          	nota.setText("");
    		          	Context context = getApplicationContext();
    						CharSequence  text = getString(R.string.txt_nota_rimossa);
    						int duration = Toast.LENGTH_SHORT;

    						Toast toast = Toast.makeText(context, text, duration);
    						toast.show();
   						}
   					  })
   					.setNegativeButton(getString(R.string.txt_no),new DialogInterface.OnClickListener() {
   						public void onClick(DialogInterface dialog,int id) {
   							dialog.cancel();
   						}
   					});
    
   					// create alert dialog
   					AlertDialog alertDialog = alertDialogBuilder.create();
    
   					// show it
   					alertDialog.show();
            }
          });
		
        
        btmSave.setOnClickListener(new View.OnClickListener() {
            // Saves whatever the editor holds for the loaded chapter, including an empty string,
            // then confirms with a short toast.
            public void onClick(View v) {
            	//salvo la nota
            	data.salvaNota(nota.getText().toString(), capitolo);
            	Context context = getApplicationContext();
					CharSequence  text = getString(R.string.txt_nota_salvata);
					int duration = Toast.LENGTH_SHORT;

					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
              }
          });
        
        //Carico i dati dal DB
        refreshData();
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
	/**
	 * Only looks up views; onCreate calls it once, before any of these fields is read.
	 */
	private void loadInterface(){
		titolo=(TextView)findViewById(R.id.txtTitolo);
		btmSave =(ImageView)findViewById(R.id.btnSave);
		btnSvuota=(ImageView)findViewById(R.id.btmSvuota);
		btmShare=(ImageView)findViewById(R.id.btmShare);
		nota=(EditText)findViewById(R.id.nota);
		testamentoSegnalibro=(ImageView)findViewById(R.id.testamentoSegnalibro);
	}
	
	/**
	 * The heading joins the book name and the chapter number with a space. Any testament value
	 * other than the one checked (ignoring case) selects the new-testament graphic.
	 */
	private void refreshData(){
		capitolo=data.getCapitolo(idCapitolo);
		titolo.setText(capitolo.getLibro().getLibro()+" "+capitolo.getCapitolo());
		nota.setText(capitolo.getNote());
		
		//Vedo se in antico o nuovo testamento e cosi' cambio la grafica
		Boolean isNuovoTestamento=(capitolo.getLibro().getTestamento().equalsIgnoreCase("Antico testamento")==false);
		testamentoSegnalibro.setBackgroundResource(isNuovoTestamento?R.drawable.nuovo_testamento:R.drawable.antico_testamento);
	}
	
	//***********codice admob**********
	@Override
	public void onReceiveAd(Ad ad) {
		// Shows the interstitial whenever any of the three ads reports a load and the interstitial
		// is ready.
		Log.d("Interstitials_Class","I received an ad");
		 // Display an ad when the user receives one 
	      if (interstitial.isReady()) {
	        interstitial.show();
	      }
	}
	/**
	 * This callback and the ones below only log.
	 */
	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		Log.d("Interstitials_Class","I failed to receive an ad");
		
	}
	@Override
	public void onPresentScreen(Ad ad) {
		Log.d("Interstitials_Class","Presenting screen");
		
	}
	@Override
	public void onDismissScreen(Ad ad) {
		Log.d("Interstitials_Class","Dismissing screen");
	}
	@Override
	public void onLeaveApplication(Ad ad) {
		Log.d("Interstitials_Class","Leaving application");
		
	}
	
	/** returns a flag indicating whether the layout is xlarge */
	public static  boolean isExtraLargeScreen(Context context) {
		// Masks the size bits of screenLayout and compares them with the xlarge value.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }
	/** returns a new ad request instance */
	public static AdRequest createAdRequest() {
		// Builds a fresh request with no settings.
		return new AdRequest();
	}
	//*********fine codice admob**************

}
