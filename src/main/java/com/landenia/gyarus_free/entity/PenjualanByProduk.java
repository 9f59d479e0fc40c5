/*
 * Public-field record pairing the kategori and nama strings with the integer id and qty.
 */
package com.landenia.gyarus_free.entity;

public class PenjualanByProduk {

	public int id;
	public String kategori;
	public String nama;
	public int qty;
}
