/*
 * Public-field record with ints id, pj_id, produk_id, harga and qty, plus two strings.
 */
package com.landenia.gyarus_free.entity;

public class PenjualanItem {

	public int id;
	public int pj_id;
	public int produk_id;
	public String produk_nama;
	public String inisial;
	public int harga;
	public int qty;
}
