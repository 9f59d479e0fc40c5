/*
 * Public-field record of an integer id and three strings, with no logic.
 */
package com.landenia.gyarus_free.entity;

public class Pelanggan {

	public int id;
	public String nama;
	public String alamat;
	public String telepon;
}
