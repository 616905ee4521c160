/*
 * Shows a fixed list of ten contact and sharing actions and runs the one the user taps. onCreate
 * builds VoceMenu entries, turns each into a row map for LazyAdapter and binds the list. A tap
 * passes the row position plus one to clickMenu. clickMenu's switch then sends mail, opens a web
 * page or store page, or shows a dialog. The order of the vociMenu.add calls must match the case
 * numbers in clickMenu, because the row index is the only link between them.
 */
package com.ralvaza.sacrabibbiaspalite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreditsActivity extends Activity {

	
	
	// All static variables
	static final String KEY_ID = "id";
	/**
	 * Row map keys for the list adapter; only KEY_ID, KEY_TITLE and KEY_ICON are filled in
	 * onCreate.
	 */
	static final String KEY_TITLE = "title";
	static final String KEY_ARTIST = "artist";
	static final String KEY_DURATION = "duration";
	static final String KEY_ICON = "icon";
	
	LazyAdapter adapter;
	
    ListView list;   
    /**
     * Menu entries in display order; index i drives clickMenu(i + 1).
     */
    List<VoceMenu> vociMenu;
    
    /**
     * Runs the action for a 1-based menu id, which is the row position plus one, so ids 1 to 10
     * match the ten rows; any other id falls to default and does nothing.
     */
    void clickMenu(int idMenu){
    	
    	switch(idMenu)
    	{
    	case 1:
    		// INVIA
			Intent supportomail = new Intent(android.content.Intent.ACTION_SEND);
			supportomail.setType("text/html");
			// Prefills one recipient and the app name in the subject; the chooser lets the user
			// pick a mail client.
			supportomail.putExtra(android.content.Intent.EXTRA_EMAIL,new String[]{"support@appmaker.example"});
			supportomail.putExtra(android.content.Intent.EXTRA_SUBJECT, "Contatto dall'App:'" + getString(R.string.app_name) + "'");
			supportomail.putExtra(android.content.Intent.EXTRA_TEXT, "");
			startActivity(Intent.createChooser(supportomail, "Send mail..."));

    	break;
    	
    	case 2:
    		//SITO
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setData(Uri.parse("http://www.appmaker.example"));
    		startActivity(intent);
    	break;
    	
    	case 3:
    		//FACEBOOK
    		Intent facebook = new Intent(Intent.ACTION_VIEW);
			facebook.setData(Uri.parse("http://www.facebook.example/pages/appmaker"));
			startActivity(facebook);
    	break;
    	
    	case 4:
    		//FACEBOOK-2
    		Intent facebook2 = new Intent(Intent.ACTION_VIEW);
    		facebook2.setData(Uri.parse("https://www.facebook.example/appfanpage"));
			startActivity(facebook2);
    	break;
    	    	
    	case 5:
    		//TWITTER
    		Intent twitter = new Intent(Intent.ACTION_VIEW);
    		twitter.setData(Uri.parse("https://twitter.example/appmaker"));  
    		startActivity(twitter);
    	break;
    	
    	case 6:
    		//YOUTUBE
    		Intent youtube = new Intent(Intent.ACTION_VIEW);
    		youtube.setData(Uri.parse("http://www.youtube.example/channel/appmaker"));  
    		startActivity(youtube);
    		
    	break;
    	
    	case 7:
    		//PUB ANDROID
    		Intent pubAndroid = new Intent(Intent.ACTION_VIEW);  
    		if(getString(R.string.market).equalsIgnoreCase("google")){
    			pubAndroid.setData(Uri.parse("market://search?q=pub:Example+Publisher"));     			
    		}else{
    			pubAndroid.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + getPackageName() + "&showAll=1"));    			
    		}
    		startActivity(pubAndroid); 
    		
    	break;
    	
    	case 8:
    		//VOTA APP
    		Intent market = new Intent(Intent.ACTION_VIEW);
    		// Same market switch as case 7, but it links to this app's own listing by package
    		// name.
    		if(getString(R.string.market).equalsIgnoreCase("google")){
    			market.setData(Uri.parse("market://details?id=" + getPackageName()));
    		}else{
    			market.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + getPackageName()));    			
    		}   			
    		startActivity(market);
    		
    	break;
    	
    	case 9:
    		//MANDA AD UN AMICO
    		String link = "market://details?id=" + getPackageName();

    		// Reassigns link even though it was already set above; only the non-"google" branch
    		// changes it.
    		if(getString(R.string.market).equalsIgnoreCase("google")){
    			link = "market://details?id=" + getPackageName();
    		}else{
    			link = "http://www.amazon.com/gp/mas/dl/android?p=" + getPackageName(); 			
    		}   	
    		
    		Intent supportomail2 = new Intent(android.content.Intent.ACTION_SEND);
			supportomail2.setType("text/html");
			// An empty recipient array leaves the To field blank, so the user chooses who gets the
			// suggestion.
			String[] emailArray = {}; 
			supportomail2.putExtra(android.content.Intent.EXTRA_EMAIL, emailArray);
			supportomail2.putExtra(android.content.Intent.EXTRA_SUBJECT, "App Android:'" + getString(R.string.app_name) + "'");
			// Html.fromHtml turns the text into styled text, so mail apps that keep spans show the
			// app name as a link to the store page chosen above.
			supportomail2.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml("Ti voglio consigliare questa bellissima App per Android (disponibile anche per iPhone/iPad & iPod Touch): <a href='" + link +"'>" + getString(R.string.app_name)  + "</a>"));

			startActivity(Intent.createChooser(supportomail2, "Send mail..."));    		
    	break;
    	
    	case 10:
    		//AIUTO CON SKYPE
    		AlertDialog alertDialog = new AlertDialog.Builder(CreditsActivity.this).create();		 
    		// Setting Dialog Title
    		alertDialog.setTitle(getString(R.string.txt_contatto_skype));
    		// Setting Dialog Message
    		alertDialog.setMessage(getString(R.string.txt_messaggio_skype));
    		// Setting OK Button
    		alertDialog.setButton(getString(R.string.txt_chiudi), new DialogInterface.OnClickListener() {
    			// Only closes the dialog; the dialog has no other action.
    			public void onClick(DialogInterface dialog, int which) {
    				dialog.dismiss();
    			}
    		});
    		// Showing Alert Message
    		alertDialog.show();
    	break;
    	default:
    	break;
    	}
    	
    }

    @SuppressWarnings("unchecked")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);       
        
        // Ten entries, added in the order that clickMenu's cases expect.
        vociMenu = new ArrayList<VoceMenu>();

		vociMenu.add(new VoceMenu(getString(R.string.txt_inviaci_feedback), 0, R.drawable.credits_icon_01));
		vociMenu.add(new VoceMenu(getString(R.string.txt_visita_sito), 0, R.drawable.credits_icon_02));
		vociMenu.add(new VoceMenu(getString(R.string.txt_fan_s4m), 0, R.drawable.credits_icon_03));
		vociMenu.add(new VoceMenu(getString(R.string.txt_fan_app), 0, R.drawable.credits_icon_03));
		vociMenu.add(new VoceMenu(getString(R.string.txt_fan_twitter), 0, R.drawable.credits_icon_04));
		vociMenu.add(new VoceMenu(getString(R.string.txt_youtube), 0, R.drawable.credits_icon_05));
		vociMenu.add(new VoceMenu(getString(R.string.txt_altre_app), 0, R.drawable.credits_icon_06));		
		vociMenu.add(new VoceMenu(getString(R.string.txt_scrivi_recensione), 0, R.drawable.credits_icon_07));
		vociMenu.add(new VoceMenu(getString(R.string.txt_suggerisci_amico), 0, R.drawable.credits_icon_08));
		vociMenu.add(new VoceMenu(getString(R.string.txt_supporto_skype), 0, R.drawable.credits_icon_09));
		
		TextView titolo = (TextView) findViewById(R.id.txtTitolo);
		titolo.setText(getString(R.string.txt_info));
		
        ArrayList<HashMap<String, String>> righeMenu = new ArrayList<HashMap<String, String>>();
        
        for(int i=0;i<vociMenu.size();i++){
        	HashMap<String, String> map = new HashMap<String, String>();
	        
        	// Every row gets the same id string; the click handler uses the row position, not this
        	// value.
        	map.put(KEY_ID, "10");
	        map.put(KEY_TITLE, vociMenu.get(i).getTitolo());
	        // KEY_ICON holds a drawable resource id as a decimal string.
	        map.put(KEY_ICON, Integer.toString(vociMenu.get(i).getPhotoRes()));
	        
	        // Adding HashList to ArrayList
	        righeMenu.add(map);
        }
       
        
        list=(ListView)findViewById(R.id.list);
         
        // Getting adapter by passing the menu data ArrayList
        adapter=new LazyAdapter(this, righeMenu);
        list.setAdapter(adapter);
         
        // Click event for a single row
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 becomes id 1. For example, the third row (position 2) calls
				// clickMenu(3).
				clickMenu(position + 1);
				Log.e("CLICK LISTA","Cliccato su " + position);
			}
        });
    
    }

    

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items, so the activity has no options menu entries of its own.
        return true;
    }

    
}
