/*
 * Public-field record whose empty constructor leaves every field at the Java default of zero or
 * null.
 */
package com.landenia.gyarus_free.entity;

public class Produk {

	public int id;
	public int kategori;
	public String inisial;
	public String nama;
	public int harga;
	public int favorite;
	public String barcode;
	public String namakategori;

	public Produk() {

	}
}
