/*
 * Shows the home screen of the lite app. It offers the full version in a one-time prompt, loads
 * banner and interstitial ads, and shows a six-row icon list that opens the other screens. It also
 * copies the bundled database archive on first run. onCreate builds the list rows from vociMenu,
 * and a tap on row position p reaches clickMenu as p+1, so the row order must match the switch
 * cases there. The activity is the AdListener for the interstitial and both banners. LongOperation
 * starts last in onCreate and shows a progress dialog while the archive is copied from assets into
 * the app's databases directory and unpacked; it skips that work when the copy already exists.
 */
package com.ralvaza.sacrabibbiaspalite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.parse.Parse;
import com.parse.ParseACL;
import com.parse.ParseUser;
import com.parse.PushService;
import com.ralvaza.sacrabibbiaspalite.database.Data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is the listener for all three ad objects it creates, so each ad callback below can
 * come from any of them.
 */
public class MainActivity extends Activity implements AdListener{
	// XML node keys
	static final String KEY_SONG = "song"; // parent node
	/**
	 * These keys are used for each row map handed to LazyAdapter; onCreate fills in only KEY_ID,
	 * KEY_TITLE and KEY_ICON.
	 */
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_ARTIST = "artist";
	static final String KEY_DURATION = "duration";
	static final String KEY_ICON = "icon";
	
	private Boolean menuNormale = false;
	private Data data;
	private Button btnFull;
	private Button btnTopApp;
	private RelativeLayout relativeLayout;
	//Admob Banner
	private AdView adViewBanner;
	//Admob Interstiziale
	private InterstitialAd interstitial;
	/**
	 * Loaded with the same request object as adViewBanner, and made visible right after its load
	 * starts.
	 */
	private AdView adViewSmartBanner;
	
	//gestione lista
	ListView list;
    LazyAdapter adapter;
    /**
     * Menu entries in display order. Index i is sent to clickMenu as case i+1, so reordering this
     * list changes which screen each row opens.
     */
    List<VoceMenu>  vociMenu;
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
	
	/**
	 * Maps an id from 1 to 6 to the screen to open and its extras: 1 book list, 2 verse search, 3
	 * history, 4 favourites, 5 notes, 6 info. Cases 3 to 5 share ListaPreferitiCronologiaActivity
	 * and differ only in the cronologia and note flags. Any other id keeps the initial
	 * ListaLibriActivity intent, which carries no extras.
	 */
	void clickMenu(int idMenu){
		Intent intent=new Intent(this,ListaLibriActivity.class);
		switch (idMenu){
		case 1:
			intent.putExtra("type",Data.LIBRI);
			intent.putExtra("titolo",this.getString(R.string.txt_elenco_dei_libri));
			break;
		case 2:
			intent=new Intent(this,ListaVersettiActivity.class);
			intent.putExtra("titolo",this.getString(R.string.txt_ricerca_nei_versetti));
			break;
		case 3:
			intent=new Intent(this,ListaPreferitiCronologiaActivity.class);
			intent.putExtra("cronologia",true);
			intent.putExtra("note",false);
			break;
		case 4:
			intent=new Intent(this,ListaPreferitiCronologiaActivity.class);
			intent.putExtra("cronologia",false);
			intent.putExtra("note",false);
			break;
		case 5:
			intent=new Intent(this,ListaPreferitiCronologiaActivity.class);
			intent.putExtra("cronologia",false);
			intent.putExtra("note",true);
			break;
			
		case 6:
			intent=new Intent(this,CreditsActivity.class);
			intent.putExtra("titolo",this.getString(R.string.txt_info));
			break;
		}
		startActivity(intent);
	}
	 /**
	  * The market string resource decides, ignoring case, whether the full version's page opens
	  * through a market: scheme URI or through a web URL for the same package.
	  */
	 public void vediCompleta(){
	        Intent intent = new Intent(Intent.ACTION_VIEW);
	        if(this.getString(R.string.market).equalsIgnoreCase("google"))
	        	intent.setData(Uri.parse("market://details?id=com.ralvaza.sacrabibbiaspa"));
	        else
	        	intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.ralvaza.sacrabibbiaspa"));
	        
	        startActivity(intent);
	   }
	
	/**
	 * Passes the item id on unchanged, so item ids must follow clickMenu's 1 to 6 numbering.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		clickMenu(item.getItemId());
		return true;
	}	
	/**
	 * The order matters here. The layout must be set before any findViewById call, vociMenu must
	 * be filled before the row loop reads it, and the database copy starts only after the list is
	 * wired.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_ld);
		
		data=new Data(this);
		
		//Admob
		// Create the interstitial
	    interstitial = new InterstitialAd(this,getResources().getString(R.string.admob_id));
	    // With the activity as its listener, the interstitial is shown from onReceiveAd as soon as
	    // it reports ready.
	    interstitial.setAdListener(this);
	    // Create ad request
	    interstitial.loadAd(new AdRequest());
		// One request instance is reused for both banners.
		AdRequest adRequest = createAdRequest() ;
		adViewBanner = (AdView) this.findViewById(R.id.adViewBanner);
		adViewBanner.setAdListener(this);
		adViewBanner.loadAd(adRequest);
		adViewSmartBanner  = (AdView) this.findViewById(R.id.adViewSmart);
		adViewSmartBanner.setAdListener(this);
		adViewSmartBanner.loadAd(adRequest);
		adViewSmartBanner.setVisibility(View.VISIBLE);

		//Imposto i titoli
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
 
		// set title
		alertDialogBuilder.setTitle(this.getString(R.string.txt_versione_full));
 
		// set dialog message
		alertDialogBuilder.setMessage(this.getString(R.string.txt_messaggio_lite))
			.setCancelable(false)
			.setPositiveButton(this.getString(R.string.txt_si),new DialogInterface.OnClickListener() {
			// The positive choice opens the full version's store page. The dialog cannot be
			// cancelled, so one of the two buttons must close it.
			public void onClick(DialogInterface dialog,int id) {
				vediCompleta();
			  }
			})
			.setNegativeButton(this.getString(R.string.txt_no),new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
				}
			});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
 
		// show it
		alertDialog.show();
		//imposto il menu
		vociMenu=new ArrayList<VoceMenu>();
		// Six rows, each with a title and an icon; the second constructor argument is 0 for all of
		// them.
		vociMenu.add(new VoceMenu(this.getString(R.string.txt_libri_capitoli),0,R.drawable.bibbia_icon_01));
		vociMenu.add(new VoceMenu(this.getString(R.string.txt_ricerca_nei_versetti),0,R.drawable.bibbia_icon_02));
		vociMenu.add(new VoceMenu(this.getString(R.string.txt_cronologia_utente),0,R.drawable.bibbia_icon_03));
		vociMenu.add(new VoceMenu(this.getString(R.string.txt_capitoli_preferiti),0,R.drawable.bibbia_icon_04));
		vociMenu.add(new VoceMenu(this.getString(R.string.txt_le_mie_note),0,R.drawable.bibbia_icon_05));
		vociMenu.add(new VoceMenu(this.getString(R.string.txt_info),0,R.drawable.butt_menu_06_icona));
		
		// Parse e notifiche push
        Parse.initialize(this, this.getString(R.string.parse_app_id), this.getString(R.string.parse_client_id));
        // Subscribes to push messages, with MainActivity as the screen opened from a notification.
        // It relies on Parse.initialize having run just before.
        PushService.subscribe(this, "", MainActivity.class);
        // Lets Parse create an anonymous current user, which the default ACL below can then grant
        // access to.
        ParseUser.enableAutomaticUser();

        ParseACL defaultACL = new ParseACL();
        // If you would like all objects to be private by default, remove this line.
        defaultACL.setPublicReadAccess(true);

        // The true flag also gives the current user access to each new object, in addition to the
        // public read access set above.
        ParseACL.setDefaultACL(defaultACL, true);
		
        //Prendo la dimensione dello schermo
       Display display = getWindowManager().getDefaultDisplay();
       int widthScreen = display.getWidth();
       int heightScreen = display.getHeight();
       Log.e("screen","widthScreen ="+String.valueOf(widthScreen));
       Log.e("screen","heightScreen ="+String.valueOf(heightScreen));
       menuNormale=true;
       // the views
       TextView titolo=(TextView)findViewById(R.id.txtTitolo);
       // set titolo
       titolo.setText(this.getString(R.string.app_name));
       // One map per menu entry. KEY_ID is the same "10" for every row. KEY_ICON holds the
       // drawable resource id as a decimal string.
       ArrayList<HashMap<String, String>> righeMenu = new ArrayList<HashMap<String, String>>();
	   for(int i=0;i<vociMenu.size();i++){
		   HashMap<String, String> map = new HashMap<String, String>();
		   map.put(KEY_ID, "10");
		   map.put(KEY_TITLE,vociMenu.get(i).getTitolo());
		   map.put(KEY_ICON,Integer.toString(vociMenu.get(i).getPhotoRes()));		   
		   righeMenu.add(map);
	   }
	   
	   list=(ListView)findViewById(R.id.list);	      
       // LazyAdapter shows each map as one row, in the order of righeMenu and therefore of
       // vociMenu.
       adapter=new LazyAdapter(this, righeMenu);        
       list.setAdapter(adapter);
       
       list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	   // Positions start at 0 while clickMenu ids start at 1. Tapping the first row
            	   // (position 0) calls clickMenu(1), which opens the book list.
            	   clickMenu(position+1);                    
    		       Log.e("CLICK LISTA","Cliccato su "+position);
              }
        });
       
       //Avvio la copia del DB
       new LongOperation().execute("");
		
	}
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	/**
	 * Runs for every ad that loads, banner or interstitial. Each call shows the interstitial only
	 * if it has finished loading, so it can appear when its own load ends or when a later banner
	 * arrives.
	 */
	@Override
	public void onReceiveAd(Ad ad) {
		Log.d("Interstitials_Class","I received an ad");
		 // Display an ad when the user receives one 
	      if (interstitial.isReady()) {
	        interstitial.show();
	      }
	}
	/**
	 * This callback and the ones below only log; a failed load is not retried.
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
		// Masks the size bits of screenLayout and compares them with the xlarge value, so a normal
		// or large screen gives false.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }
	/** returns a new ad request instance */
	public static AdRequest createAdRequest() {
		// Builds a fresh request with no settings; both activities share one instance across their
		// banners.
		return new AdRequest();
	}
	
	/**
	 * Copies the database archive on first run. onPreExecute runs on the UI thread, where it
	 * builds the paths and shows the progress dialog. doInBackground does the file work off that
	 * thread, and onPostExecute closes the dialog and reports the result.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> {
		private ProgressDialog dialog;
		String nomeZipFrom,nomeZipTo,dir;
		private File fileZipFrom,fileZipTo;
		protected void onPreExecute() {
			//creo i nomi dei file di sorgente e destinazione
			dir =  "/data/data/"+ getPackageName() + "/databases/";
			// nomeZipFrom is an asset name relative to the assets root, while nomeZipTo is an
			// absolute path inside dir.
			nomeZipFrom=getString(R.string.dbname)+".zip";
			nomeZipTo=dir+getString(R.string.dbname)+".zip";
			//creo i relativi oggetti file
			File d = new File(dir);
			// Creates the databases directory if it is absent, so the FileOutputStream in
			// doInBackground can open a file inside it.
			if (!d.exists()){
				d.mkdir();
			}
			fileZipFrom=new File(nomeZipFrom);
			fileZipTo=new File(nomeZipTo);
			
			Log.e("MAIN","nomeZipFrom=["+nomeZipFrom+"]");
			Log.e("MAIN","nomeZipFromTo=["+nomeZipTo+"]");
			
			if (fileZipFrom.exists()) Log.e("MAIN","fileZipFrom EXISTS YES");
			else Log.e("MAIN","fileZipFrom EXISTS NO");
			if (fileZipTo.exists()) Log.e("MAIN","fileZipTo EXISTS YES");
			else Log.e("MAIN","fileZipTo EXISTS NO");
			//avvio la finestra di attesa
			dialog=new ProgressDialog(MainActivity.this);
			dialog.setMessage(getString(R.string.txt_copia_db));
			dialog.show();
		}
		protected String doInBackground(String... params) {
			// The archive copy in the databases directory marks a finished install. When it
			// exists, the copy, unpack and font setup are all skipped, and the task still returns
			// a success result.
			if (!fileZipTo.exists()){ 
				try{
					Log.e("MAIN","INIT copia....");
					OutputStream myOutput = new FileOutputStream(nomeZipTo);
					InputStream myInput = getAssets().open(nomeZipFrom);

					// Copies in 1024-byte chunks until read returns a count of zero or less; it
					// returns -1 at end of stream. For example, a 2500-byte asset takes three
					// reads of 1024, 1024 and 452 bytes.
					byte[]   buffer = new byte[1024];
					int len = 0;
					while ((len = myInput.read(buffer)) > 0){
						myOutput.write(buffer, 0, len);
					}
					myOutput.flush();
					myOutput.close();
					myInput.close();
		        
					Log.e("MAIN","FINE copia....");
					Log.e("MAIN","INIT decompress....");
					// The unpack step and the default font size of 5 set below happen only on the
					// run that made the copy, and only if nothing before them threw.
					Decompress d=new Decompress(nomeZipFrom,dir,getString(R.string.dbname));
					d.unzip();
			        Log.e("MAIN","FINE decompress....");
			       //setto la dimensione del font di default (il 5)
			       data.setFontSize(5);
				}catch (IOException e){
					// a partial zip must not mark the install as done: the next start copies again
					fileZipTo.delete();
					// A null result tells onPostExecute to skip the success toast.
					return null;
				}
			}   
			return "Executed";
		}
		@Override
		protected void onPostExecute(String result) {
			// The dialog is closed in both outcomes. Only a non-null result shows the toast,
			// meaning the copy was already there or has just finished.
			dialog.dismiss();
			if (result != null)
				Toast.makeText(MainActivity.this,getString(R.string.txt_database_ok), Toast.LENGTH_LONG).show();
		}
		@Override
		protected void onProgressUpdate(Void... values) {}
	 }

}
