/*
 * Plain holder for one chapter row, which Data fills from the capitolo table and links to its
 * Libro. The setters let Data build a chapter piece by piece, as it does for search results and
 * history entries.
 */
package com.ralvaza.sacrabibbiaspalite.database;

public class Capitolo{
	/**
	 * Holds the history timestamp in dd/MM/yyyy HH:mm form. Only Data.getCronologia sets it, so it
	 * is null on every other loaded chapter.
	 */
	private String data;
	private Libro libro;
	private int idCapitolo;
	private String capitolo;
	/**
	 * Data's favourites query selects only rows where this is exactly 1, while settaPreferito
	 * stores whatever value it is given.
	 */
	private int preferito;
	private String note;
    /**
     * Every chapter Data builds gets 0 here, because no query reads a verse count.
     */
    private int numeroVersetti;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public Capitolo(){
	}

    public Capitolo(int idCapitolo, String capitolo, int preferito, String note, int numeroVersetti, Libro libro){
		this.libro = libro;
		this.idCapitolo = idCapitolo;
		this.capitolo = capitolo;
		this.preferito = preferito;
		this.note = note;
        this.numeroVersetti = numeroVersetti;
	}

	public Libro getLibro() {
		return libro;
	}

	public void setLibro(Libro libro) {
		this.libro = libro;
	}

	public int getIdCapitolo() {
		return idCapitolo;
	}

	/**
	 * Returns the same value as getIdCapitolo; Data's update statements use this one.
	 */
	public int getId() {
		return idCapitolo;
	}

	public void setIdCapitolo(int idCapitolo) {
		this.idCapitolo = idCapitolo;
	}

	public String getCapitolo(){
		return capitolo;
	}

	public void setCapitolo(String capitolo) {
		this.capitolo = capitolo;
	}

	public int getPreferito() {
		return preferito;
	}

	public void setPreferito(int preferito) {
		this.preferito = preferito;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

    public int getNumeroVersetti() {
        return numeroVersetti;
    }

    public void setNumeroVersetti(int numeroVersetti) {
        this.numeroVersetti = numeroVersetti;
    }
}
