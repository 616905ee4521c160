/*
 * Holds one verse as read from the database. The link to its Capitolo is set either by the
 * four-argument constructor or later by setCapitolo; the three-argument constructor leaves it null
 * until then.
 */
package com.ralvaza.sacrabibbiaspalite.database;

/**
 * Verse row from the versetto table. idVersetto is the verse number within its chapter; testo is
 * stored HTML-encoded.
 */
public class Versetto{
	private int id;
	/**
	 * Callers read this through getNumeroVersetto; id, the row id, has no getter here.
	 */
	private int idVersetto;
	private String testo;
	private Capitolo capitolo;

	public Versetto( int id, int idVersetto, String testo ){
		this.id = id;
		this.idVersetto = idVersetto;
		this.testo = testo;
	}

	public Versetto( int id, int idVersetto, String testo, Capitolo capitolo ){
		this(id, idVersetto, testo);
		this.capitolo = capitolo;
	}

	public int getNumeroVersetto() {
		return idVersetto;
	}

	public String getTesto() {
		return testo;
	}

	public Capitolo getCapitolo() {
		return capitolo;
	}

	public void setCapitolo(Capitolo capitolo) {
		this.capitolo = capitolo;
	}
}
