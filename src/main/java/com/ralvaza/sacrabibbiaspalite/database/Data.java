/*
 * Reads and writes the app's bundled Bible database through the shared Database instance: books,
 * chapters, verses, translations, options, favourites, notes and reading history. Each method
 * builds raw SQL, walks a cursor into Libro, Capitolo or Versetto objects and closes the cursor
 * before returning. The current translation id and the font size are rows in the opzioni table,
 * and verse lookups read the translation id again on every call, so setIdTraduzione takes effect
 * on the next read. Loading one chapter with getCapitolo also writes a history row, which
 * getCronologia later lists.
 */
package com.ralvaza.sacrabibbiaspalite.database;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.text.SpannedString;
import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Data {
	/**
	 * getCronologia's sort slices this exact layout by character position, so changing the pattern
	 * changes history order. Its minute precision also sets how often one chapter can be logged.
	 */
	public static final String DATE_FORMAT_NOW = "dd/MM/yyyy HH:mm";
	private Database db;
	public final static int LIBRI = 0;

	/**
	 * Database.getInstance may copy and unzip the database from assets on its first call, so
	 * building the first Data can touch the file system.
	 */
	public Data( Context context ) {
		db = Database.getInstance(context);
	}

	/**
	 * Counts history rows for this chapter and timestamp and returns true when the count is above
	 * zero. data must match the stored text exactly, as a value from now() does.
	 */
	public Boolean cronologiaExists( int idCapitolo, String data ){
    	String query = "select count(0) from cronologia where id="+idCapitolo+" and data='"+data+"'";
    	String[] args = {};
    	Boolean ret = false;
    	int result = 0;
        Cursor cursorVoci = db.query_select(query, args);
        System.out.println("query = [" + query + "]");

        while( cursorVoci.moveToNext() ){
        	result = cursorVoci.getInt(0);
        	ret = result>0;
        }
        cursorVoci.close();	
		return ret;
    }
	
	/**
	 * Returns the iPhoneSize option as an int, or 0 when there is no such row. If several rows
	 * match, the last one read wins.
	 */
	public int getFontSize(){
		int size = 0;
    	String query = "select valore from opzioni where chiave='iPhoneSize'";
    	String[] args = {};
        Cursor cursorVoci = db.query_select(query, args);
        System.out.println("query = [" + query + "]");
    	while( cursorVoci.moveToNext() ){
    		size = cursorVoci.getInt(cursorVoci.getColumnIndex("valore"));
    	}
    	
    	cursorVoci.close();
		return size;
	}
	
	/**
	 * Same lookup for the idTranlsation option. It returns 0 when the row is absent, and verse
	 * queries then filter on translation_id=0.
	 */
	public int getIdTraduzione(){
		int idTraduzione = 0;
    	String query = "select valore from opzioni where chiave='idTranlsation'";
    	String[] args = {};
        Cursor cursorVoci = db.query_select(query, args);
        System.out.println("query = [" + query + "]");
    	while( cursorVoci.moveToNext() ){
    		idTraduzione = cursorVoci.getInt(cursorVoci.getColumnIndex("valore"));
    	}
    	
    	cursorVoci.close();
		return idTraduzione;
	}		
		
	
	
	/**
	 * Formats the current time with the device's default time zone and locale, through Calendar
	 * and SimpleDateFormat.
	 */
	public static String now() {
	    Calendar cal = Calendar.getInstance();
	    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
	    return sdf.format(cal.getTime());
	}
	
	/**
	 * Records that a chapter was opened, unless a row for the same chapter and minute already
	 * exists. The chapter's book must be set, since its name is stored with the entry.
	 */
	public void insertCronologia(Capitolo capitolo) {
		
		String libro = capitolo.getLibro().getLibro().replace("'", "'");
		String capitoloString = capitolo.getCapitolo().replace("'", "'");
		String data = now();
		if( cronologiaExists(capitolo.getIdCapitolo(), data)==false ) {
			// The insert names no columns, so the four values must follow the cronologia table's
			// column order: chapter id, book name, chapter text, timestamp. The two names are
			// bound as parameters.
			String sql = "insert into cronologia values (" + capitolo.getIdCapitolo() + ", ?, ?, '" + data + "')";
			System.out.println("\n cronologia sql=" + sql);
			db.query(sql, new String[]{libro, capitoloString});
		}
	}
	
	/**
	 * Only a value of 1 makes the chapter appear in getPreferiti; 0 clears it, as svuotaPreferiti
	 * does for every row.
	 */
	public void settaPreferito(int preferito, Capitolo capitolo) {
		String update = "update capitolo set preferito="+preferito+" where id="+capitolo.getId();
		db.query(update, new String[] {});
	}
	
	/**
	 * The note is bound as a parameter, so quotes in it need no escaping. An empty string drops
	 * the chapter from getCapitoliNote.
	 */
	public void salvaNota(String nota, Capitolo capitolo) {
		String update = "update capitolo set note=? where id="+capitolo.getId();
		db.query(update, new String[] {nota});
	}

	/**
	 * This is only an update: if opzioni has no iPhoneSize row, nothing is stored and getFontSize
	 * keeps returning 0.
	 */
	public void setFontSize(int size){
		String update = "update opzioni set valore="+size+" where chiave='iPhoneSize'";
		db.query(update, new String[] {});
	}
	
	/**
	 * Likewise updates the existing idTranlsation row; verse lookups pick up the new value on
	 * their next call.
	 */
	public void setIdTraduzione(int idTraduzione){
		String update = "update opzioni set valore="+idTraduzione+" where chiave='idTranlsation'";
		db.query(update, new String[] {});
	}
	
	/**
	 * Lists books by id. An empty filter returns all of them; otherwise it matches a substring of
	 * the name, so "Re" finds any name containing it (SQLite LIKE ignores ASCII case). The quanti
	 * subquery counts each book's chapters and becomes numeroCapitoli. filter must not be null.
	 */
	public ArrayList<Libro> getLibri(String filter) {
		ArrayList<Libro> listaVoci = new ArrayList<Libro>();
		String query = "";
		Cursor cursorVoci = null;
		if( filter.length()>0 ) {
			query = "select id,libro, testamento, preferito, note, (select count(0) from capitolo c where c.id_libro=l.id) as quanti from libro l " + 
					" where libro like ? order by id";
			String[] args = {"%" + filter + "%"};
			cursorVoci = db.query_select(query, args);
		} else {
			query = "select id,libro, testamento, preferito, note, (select count(0) from capitolo c where c.id_libro=l.id) as quanti from libro l "+
					" order by id";
			cursorVoci = db.query_select(query, new String[] {});
		}
	    System.out.println("query = [" + query + "]");

	    while( cursorVoci.moveToNext() ){
	    	listaVoci.add( new Libro(cursorVoci.getInt(cursorVoci.getColumnIndex("id")),
	    			cursorVoci.getString(cursorVoci.getColumnIndex("libro")),
	    			cursorVoci.getString(cursorVoci.getColumnIndex("testamento")),
	    			cursorVoci.getInt(cursorVoci.getColumnIndex("quanti"))) );
	    }
	    
	    cursorVoci.close();
		return listaVoci;
	}
	


	/**
	 * Returns (id, description) pairs for all translations, with the current one first. The first
	 * pass keeps only the row whose id equals the stored translation id; the second pass adds the
	 * rest in table order. If the stored id matches no row, the list holds only the others.
	 */
	public ArrayList<Pair<String,String>> getVersioni() {
		ArrayList<Pair<String,String>> listaVoci = new ArrayList<Pair<String,String>>();
		int idTraduzioneDefault = getIdTraduzione();
		System.out.println("==> idTraduzioneDefault = "+idTraduzioneDefault);
		String query = "select id, translation from translation";
	    System.out.println("query = [" + query + "]");           

	    Cursor cursorVoci = db.query_select(query, new String[] {});

	    while( cursorVoci.moveToNext() ){
	    	// Turns these three stored HTML entities into their characters and leaves any other
	    	// entity as it is.
	    	String desc = cursorVoci.getString(cursorVoci.getColumnIndex("translation")).replace("&amp;","&").replace("&copy;","©").replace("&reg;","®");
	    	if( cursorVoci.getInt(cursorVoci.getColumnIndex("id"))==idTraduzioneDefault )
	    		listaVoci.add( new Pair<String,String>(cursorVoci.getString(cursorVoci.getColumnIndex("id")),
	    			desc) );
	    }

	    cursorVoci.close();
	    cursorVoci = db.query_select(query, new String[] {});
	    while( cursorVoci.moveToNext() ){
	    	String desc = cursorVoci.getString(cursorVoci.getColumnIndex("translation")).replace("&amp;","&").replace("&copy;","©").replace("&reg;","®");
	    	if( cursorVoci.getInt(cursorVoci.getColumnIndex("id"))!=idTraduzioneDefault )
	    		listaVoci.add( new Pair<String,String>(cursorVoci.getString(cursorVoci.getColumnIndex("id")),
	    			desc) );
	    }
	    
	    cursorVoci.close();
		return listaVoci;		
	}
	
	/**
	 * Returns the book with its chapter count, or an empty Libro with id 0 and a null name when no
	 * row matches.
	 */
	public Libro getLibro(int idLibro) {
		Libro libro = new Libro();
		String query = "select id,libro, testamento, preferito, note, (select count(0) from capitolo c where c.id_libro=l.id) as quanti from libro l "+
					" where id="+idLibro;
		Cursor cursorVoci = db.query_select(query, new String[] {});
	    System.out.println("query = [" + query + "]");
	    
	    while( cursorVoci.moveToNext() ){
	    	libro = new Libro(cursorVoci.getInt(cursorVoci.getColumnIndex("id")),
	    			cursorVoci.getString(cursorVoci.getColumnIndex("libro")),
	    			cursorVoci.getString(cursorVoci.getColumnIndex("testamento")),
	    			cursorVoci.getInt(cursorVoci.getColumnIndex("quanti")) );
	    }
	    
	    cursorVoci.close();
		return libro;
	}
	
	/**
	 * Loads one chapter and attaches its book with a second query. It also records a history entry
	 * through insertCronologia. If no row matches, it returns an empty Capitolo with a null book
	 * and writes no history.
	 */
	public Capitolo getCapitolo(int idCapitolo) {
		Capitolo capitolo = new Capitolo();
		String query = "select id, id_libro, capitolo, preferito, note from capitolo c where " + 
					" id="+idCapitolo;
	    Cursor cursorVoci = db.query_select(query, new String[] {});
	    System.out.println("query = [" + query + "]");
	    
	    while( cursorVoci.moveToNext() ){
	    	capitolo = new Capitolo(cursorVoci.getInt(cursorVoci.getColumnIndex("id")),
	    			cursorVoci.getString(cursorVoci.getColumnIndex("capitolo")), 
	    			cursorVoci.getInt(cursorVoci.getColumnIndex("preferito")),
	    			cursorVoci.getString(cursorVoci.getColumnIndex("note")),
                    0,
	    			null);
	    	System.out.println("==> capitolo letto dal record: "+cursorVoci.getString(cursorVoci.getColumnIndex("capitolo")));
	    	// The book must be attached before insertCronologia runs, because that method reads
	    	// the book's name.
	    	Libro libro = getLibro(cursorVoci.getInt(cursorVoci.getColumnIndex("id_libro")));
	    	capitolo.setLibro(libro);
	    	insertCronologia(capitolo);
	    }
	    
		cursorVoci.close();
		return capitolo;
	}
	
	/**
	 * Lists one book's chapters by id, optionally filtered by a substring of the chapter text. The
	 * passed Libro is shared by every returned Capitolo rather than reloaded. filter must not be
	 * null.
	 */
	public ArrayList<Capitolo> getCapitoli(String filter, Libro libro) {
		ArrayList<Capitolo> listaVoci = new ArrayList<Capitolo>();
		String query = "";
		Cursor cursorVoci = null;
		if( filter.length()>0 ) {
			query = "select id, capitolo, preferito, note from capitolo c " + 
					" where capitolo like ? and id_libro="+libro.getIdLibro()+" order by id";
			String[] args = {"%" + filter + "%"};
			cursorVoci = db.query_select(query, args);
		} else {
			query = "select id, capitolo, preferito, note from capitolo c where " + 
					" id_libro="+libro.getIdLibro()+" order by id";
			cursorVoci = db.query_select(query, new String[] {});
		}
	    System.out.println("query = [" + query + "]");
	    
	    while( cursorVoci.moveToNext() ){
	    	listaVoci.add( new Capitolo(cursorVoci.getInt(cursorVoci.getColumnIndex("id")),
	    			cursorVoci.getString(cursorVoci.getColumnIndex("capitolo")), 
	    			cursorVoci.getInt(cursorVoci.getColumnIndex("preferito")),
	    			cursorVoci.getString(cursorVoci.getColumnIndex("note")),
                    0,
	    			libro) );
	    }
	    
		cursorVoci.close();
		return listaVoci;
	}
	
	/**
	 * Lists chapters whose preferito is exactly 1, ordered by id. Each row costs one extra
	 * getLibro query to attach its book.
	 */
	public ArrayList<Capitolo> getPreferiti() {
		ArrayList<Capitolo> listaVoci = new ArrayList<Capitolo>();
		String query = "";
		Cursor cursorVoci = null;
		query = "select id, capitolo, preferito, note, id_libro from capitolo c where " + 
				" preferito=1 order by id";
		cursorVoci = db.query_select(query, new String[] {});
	    System.out.println("query = [" + query + "]");
	    
	    while( cursorVoci.moveToNext() ){
	    	Capitolo capitolo = new Capitolo(cursorVoci.getInt(cursorVoci.getColumnIndex("id")),
	    			cursorVoci.getString(cursorVoci.getColumnIndex("capitolo")), 
	    			cursorVoci.getInt(cursorVoci.getColumnIndex("preferito")),
	    			cursorVoci.getString(cursorVoci.getColumnIndex("note")),
                    0,
	    			null);
	    	Libro libro = getLibro(cursorVoci.getInt(cursorVoci.getColumnIndex("id_libro")));
	    	capitolo.setLibro(libro);
	    	listaVoci.add( capitolo );
	    }
	    
		cursorVoci.close();
		return listaVoci;
	}
	
	/**
	 * Lists chapters with a non-empty note, loading each chapter's book one at a time.
	 */
	public ArrayList<Capitolo> getCapitoliNote() {
		ArrayList<Capitolo> listaVoci = new ArrayList<Capitolo>();
		String query = "";
		Cursor cursorVoci = null;
		// note<>'' also excludes rows whose note is NULL, since in SQL a comparison with NULL is
		// never true.
		query = "select id, capitolo, preferito, note, id_libro from capitolo c where " + 
				" note<>'' order by id";
		cursorVoci = db.query_select(query, new String[] {});
	    System.out.println("query = [" + query + "]");	    
	    while( cursorVoci.moveToNext() ){
	    	Capitolo capitolo = new Capitolo(cursorVoci.getInt(cursorVoci.getColumnIndex("id")),
	    			cursorVoci.getString(cursorVoci.getColumnIndex("capitolo")), 
	    			cursorVoci.getInt(cursorVoci.getColumnIndex("preferito")),
	    			cursorVoci.getString(cursorVoci.getColumnIndex("note")),
                    0,
	    			null);
	    	Libro libro = getLibro(cursorVoci.getInt(cursorVoci.getColumnIndex("id_libro")));
	    	capitolo.setLibro(libro);
	    	listaVoci.add( capitolo );
	    }
	    
		cursorVoci.close();
		return listaVoci;
	}	
	
	/**
	 * Columns are read by position, so the select list order (id, capitolo, preferito, note,
	 * id_libro, data) must stay fixed. A chapter appears once for each minute it was opened. Rows
	 * are sorted newest first: the dd/MM/yyyy HH:mm text is compared as yyyyMMddHH:mm.
	 */
	public ArrayList<Capitolo> getCronologia() {
		ArrayList<Capitolo> listaVoci = new ArrayList<Capitolo>();
		String query = " select c.id as id, c.capitolo as capitolo, c.preferito as preferito, c.note as note, id_libro, "+
				 " cro.data as data "+
				 " from cronologia cro join capitolo c on cro.id=c.id "+
				 " order by substr(cro.data,7,4)||substr(cro.data,4,2)||substr(cro.data,1,2)||substr(cro.data,12) desc";
		
		Cursor cursorVoci = db.query_select(query, new String[] {});
	    System.out.println("query = [" + query + "]");	    
	    while( cursorVoci.moveToNext() ){
	    	Capitolo capitolo = new Capitolo(cursorVoci.getInt(0), 
	    									 cursorVoci.getString(1),
	    									 cursorVoci.getInt(2),
	    									 cursorVoci.getString(3),
                                             0,
	    									 null);
	    	// Index 5 is cro.data, and this is the only place Capitolo.data gets a value.
	    	capitolo.setData(cursorVoci.getString(5));
	    	// Index 4 is id_libro, and one getLibro query runs for each history row.
	    	Libro libro = getLibro(cursorVoci.getInt(4));
	    	capitolo.setLibro(libro);
	    	listaVoci.add( capitolo );	    
	    }
	    
		cursorVoci.close();
		return listaVoci;
	}
	

	
	/**
	 * Searches verse text in the current translation, ignoring case through lower() on both sides.
	 * Each hit gets a light chapter holding only its id, its text and a book holding only its
	 * name.
	 */
	public ArrayList<Versetto> ricercaVersetti(String filter) {
		ArrayList<Versetto> listaVoci = new ArrayList<Versetto>();
		int idTraduzioneDefault = getIdTraduzione();
		String query = "";
		Cursor cursorVoci = null;
		// Columns 3, 4 and 5 are read by position below, so capitolo_text, libro_text and
		// capitolo_id must keep their places in this select list.
		query = "select v.id as id, "+
			"		v.id_versetto as id_versetto, "+
			"		v.testo as testo, "+
			"		c.capitolo as capitolo_text, "+
			"		l.libro as libro_text, "+
			"		c.id as capitolo_id "+
			"  from versetto v "+
			"  join capitolo c on c.id=v.capitolo "+
			"  join libro l  "+
			"   on l.id=c.id_libro "+
			" where lower(testo) like lower(?) "+
			"  and translation_id="+idTraduzioneDefault;
		// the search text is matched in its HTML-encoded form, as the verses are stored
		String[] args = {"%"+Html.toHtml(new SpannedString(filter)).replace("<p>","").replace("</p>","").replace("\n","").replace("<p dir=\"ltr\">","")+"%"};
			 
		// By now args holds the filter between % wildcards. toHtml has turned characters such as &
		// or accented letters into entities, and the paragraph wrapper and newline it adds have
		// been removed.
		cursorVoci = db.query_select(query, args);
	    System.out.println("ricerca query = [" + query + "]");	   
	    while( cursorVoci.moveToNext() ){
	    	int id = cursorVoci.getInt(cursorVoci.getColumnIndex("id"));
	    	int id_versetto = cursorVoci.getInt(cursorVoci.getColumnIndex("id_versetto"));
	    	String testo = cursorVoci.getString(cursorVoci.getColumnIndex("testo"));
	    	String libroString = cursorVoci.getString(4);
	    	String capitoloString = cursorVoci.getString(3);
	    	int capitolo_id = cursorVoci.getInt(5);

	    	System.out.println("id=" + id);
	    	System.out.println("idVersetto=" + id_versetto);
	    	System.out.println("testo=" + testo);
	    	System.out.println("libroString=" + libroString);
	    	System.out.println("capitoloString=" + capitoloString);
	    	
	    	System.out.println(" versetto init...");
	    	Versetto versetto = new Versetto(id, id_versetto, testo);
	    	System.out.println(" libro init...");
	    	Libro libro = new Libro();
	    	libro.setLibro(libroString);
	    	System.out.println(" capitolo init...");
	    	Capitolo capitolo = new Capitolo();
	    	capitolo.setCapitolo(capitoloString);
	    	capitolo.setIdCapitolo(capitolo_id);
	    	capitolo.setLibro(libro);
	    	versetto.setCapitolo(capitolo);
			System.out.println(" add versetto...");
	    	listaVoci.add(versetto);	    
	    }
	    
		cursorVoci.close();
		return listaVoci;
	}
	
	/**
	 * Returns every verse of the chapter in the current translation, ordered by verse number. Each
	 * Versetto refers to the passed Capitolo instance.
	 */
	public ArrayList<Versetto> getVersetti(String filter, Capitolo capitolo) {
		ArrayList<Versetto> listaVoci = new ArrayList<Versetto>();
		int idTraduzioneDefault = getIdTraduzione();
		String query = "";
		Cursor cursorVoci = null;
		if( filter.length()>0 ) {
			query = "select id, id_versetto, testo, capitolo from versetto where translation_id="+idTraduzioneDefault+" and capitolo="+capitolo.getIdCapitolo()+" order by id_versetto";
			String[] args = {};
			cursorVoci = db.query_select(query, args);
		} else {
			query = "select id, id_versetto, testo, capitolo from versetto where translation_id="+idTraduzioneDefault+" and capitolo="+capitolo.getIdCapitolo()+" order by id_versetto";
			cursorVoci = db.query_select(query, new String[] {});
		}
	    System.out.println("versetto query = [" + query + "]");	   
	    
	    while( cursorVoci.moveToNext() ){
	    	listaVoci.add( new Versetto(cursorVoci.getInt(cursorVoci.getColumnIndex("id")),
	    			cursorVoci.getInt(cursorVoci.getColumnIndex("id_versetto")),
	    			cursorVoci.getString(cursorVoci.getColumnIndex("testo")),
	    			capitolo) );
	    }


	    
		cursorVoci.close();
		return listaVoci;
	}	

	
	
	
	/**
	 * Sets every note to the empty string, which getCapitoliNote filters out.
	 */
	public void svuotaNote() {
		String update = "update  capitolo set note=''";
    	db.query(update, new String[] {});
	}
	
	
	/**
	 * Sets preferito to 0 on every chapter, which empties getPreferiti.
	 */
	public void svuotaPreferiti() {
		String update = "update  capitolo set preferito = 0";
    	db.query(update, new String[] {});
	}
	
	/**
	 * Deletes all history rows and leaves the chapters untouched.
	 */
	public void svuotaListaCronologia() {
		String update = "delete from cronologia";
    	db.query(update, new String[] {});
	}
	
}
