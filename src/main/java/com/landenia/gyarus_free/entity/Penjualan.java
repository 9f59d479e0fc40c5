/*
 * Public-field record with ints id, plg_id and total, and strings tanggal, jam and plg_nama.
 */
package com.landenia.gyarus_free.entity;

public class Penjualan {

	public int id;
	public String tanggal;
	public String jam;
	public int plg_id;
	public int total;
	public String plg_nama;
}
