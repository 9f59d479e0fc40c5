/*
 * Public-field record of an integer id and a name, with no logic.
 */
package com.landenia.gyarus_free.entity;

public class Kategori {

	public int id;
	public String nama;
}
