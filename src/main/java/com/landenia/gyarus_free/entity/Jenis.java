/*
 * Pairs a string id with a name, both passed to the constructor.
 */
package com.landenia.gyarus_free.entity;

public class Jenis {

	public String id;
	public String nama;

	public Jenis(String id, String nama) {
		this.id = id;
		this.nama = nama;
	}
}
