/*
 * Plain holder for one book: its id, name, testament and chapter count. Data fills the count from
 * the number of the book's chapter rows.
 */
package com.ralvaza.sacrabibbiaspalite.database;

public class Libro{
	private int idLibro;
	private String libro;
	private String testamento;
	private int numeroCapitoli;
	
	public Libro(){
		// Prints a line to standard output for each empty book made, including one for every
		// search hit in Data.ricercaVersetti.
		System.out.println("\n inizializzato libro...");
	}
	
	/**
	 * Copies the four fields from another Libro; a null argument throws NullPointerException.
	 */
	public Libro( Libro libro ){
		this.idLibro = libro.getIdLibro();
		this.libro = libro.getLibro(); 
		this.testamento = libro.getTestamento();
		this.numeroCapitoli = libro.getNumeroCapitoli();
	}

	
	public Libro( int idLibro, String libro, String testamento, int numeroCapitoli ) {
		this.idLibro = idLibro;
		this.libro = libro; 
		this.testamento = testamento;
		this.numeroCapitoli = numeroCapitoli;
	}

	public int getNumeroCapitoli() {
		return numeroCapitoli;
	}

	public void setNumeroCapitoli(int numeroCapitoli) {
		this.numeroCapitoli = numeroCapitoli;
	}

	public int getIdLibro() {
		return idLibro;
	}

	public void setIdLibro(int idLibro) {
		this.idLibro = idLibro;
	}

	public String getLibro() {
		return libro;
	}

	public void setLibro(String libro) {
		this.libro = libro;
	}

	public String getTestamento() {
		return testamento;
	}

	public void setTestamento(String testamento) {
		this.testamento = testamento;
	}
	
	
}
