/*
 * Formats whole rupiah amounts with dots as thousands separators, strips that formatting back to
 * digits, and spells an int out in Indonesian words. setToRibuan groups the digits recursively,
 * three at a time. terbilang recurses by magnitude, using the huruf table for numbers below
 * twelve.
 */
package com.landenia.gyarus_free.fungsi;

public class Uang {

	/**
	 * Index equals value, so index 0 is empty, which makes zero parts of a number contribute no
	 * word.
	 */
	private String[] huruf = {"", "Satu", "Dua", "Tiga", "Empat", "Lima", "Enam", "Tujuh", "Delapan", "Sembilan", "Sepuluh", "Sebelas",};

	public Uang() {

	}

	public String convertToRupiah(long val) {
		// For example, 1500000 becomes "Rp 1.500.000,-".
		return "Rp " + setToRibuan("" + val) + ",-";
	}

	public String convertToRibuan(long val) {
		return setToRibuan("" + val);
	}

	/**
	 * Peels off the last three digits, recurses on the rest, and pads each group to three digits:
	 * 1005 gives "1" + ".00" + "5" = "1.005". Negative values are below 1000, so they are returned
	 * without separators.
	 */
	private String setToRibuan(String angka) {
		String hasil = "";
		long nilai = Long.parseLong(angka);
		long sisa = nilai % 1000;
		if (nilai < 1000) {
			hasil = nilai + "";
		} else {
			if (sisa % 1000 < 10) {
				hasil = setToRibuan((nilai / 1000) + "") + ".00" + sisa % 1000;
			} else if (sisa % 1000 < 100) {
				hasil = setToRibuan((nilai / 1000) + "") + ".0" + sisa % 1000;
			} else {
				hasil = setToRibuan((nilai / 1000) + "") + "." + sisa % 1000;
			}
		}
		return hasil;
	}

	public String convertToAngka(String huruf) {
		// Reverses convertToRupiah, so "Rp 1.500.000,-" becomes "1500000"; every dot is removed.
		return huruf.replace("Rp ", "").replace(".", "").replace(",-", "");
	}

	/**
	 * For example, 250 gives terbilang(2) "Dua" + " Ratus " + terbilang(50) "Lima Puluh " = "Dua
	 * Ratus Lima Puluh ". Round numbers keep a trailing space because the zero parts are empty.
	 */
	public String terbilang(int angka) {
		if (angka < 12)
			return huruf[angka];
		else if (angka >= 12 && angka <= 19)
			return huruf[angka % 10] + " Belas";
		else if (angka >= 20 && angka <= 99)
			return terbilang(angka / 10) + " Puluh " + huruf[angka % 10];
		else if (angka >= 100 && angka <= 199)
			return "Seratus " + terbilang(angka % 100);
		else if (angka >= 200 && angka <= 999)
			return terbilang(angka / 100) + " Ratus " + terbilang(angka % 100);
		else if (angka >= 1000 && angka <= 1999)
			return "Seribu " + terbilang(angka % 1000);
		else if (angka >= 2000 && angka <= 999999)
			return terbilang(angka / 1000) + " Ribu " + terbilang(angka % 1000);
		else if (angka >= 1000000 && angka <= 999999999)
			return terbilang(angka / 1000000) + " Juta " + terbilang(angka % 1000000);
		else
			return terbilang(angka / 1000000000) + " Milyar "
					+ terbilang(angka % 1000000000);
	}

}
