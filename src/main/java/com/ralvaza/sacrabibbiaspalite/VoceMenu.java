/*
 * Holds one menu entry: a title, a parent id and an image resource id, all readable and
 * replaceable through getters and setters.
 */
package com.ralvaza.sacrabibbiaspalite;

public class VoceMenu {
	private  String titolo;
	private  int photoRes;
	private int idPadre;
	
	/**
	 * Argument order is title, parent id, then image resource id, which differs from the field
	 * order.
	 */
	public VoceMenu(String titolo, int idPadre, int photoRes) {
		this.titolo=titolo;
		this.photoRes=photoRes;
		this.idPadre=idPadre;
	}

	public int getIdPadre() {
		return idPadre;
	}

	public void setIdPadre(int idPadre) {
		this.idPadre = idPadre;
	}

	public String getTitolo() {
		return titolo;
	}

	public void setTitolo(String titolo) {
		this.titolo = titolo;
	}

	public int getPhotoRes() {
		return photoRes;
	}

	public void setPhotoRes(int photoRes) {
		this.photoRes = photoRes;
	}
	
}
