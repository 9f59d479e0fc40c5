/*
 * Supplies current or given dates and times as strings or ints, and maps day and month numbers to
 * Indonesian names and back. Each method builds its own SimpleDateFormat and Calendar, so the
 * class keeps no state and every reading of now uses the default time zone. Methods that take a
 * date string expect yyyy-MM-dd. The parsing methods turn a ParseException into an
 * IllegalArgumentException, while the split-based methods read the parts by position. prettyDate
 * combines getNamaHari(String) with getNamaBulan(int).
 */
package com.landenia.gyarus_free.fungsi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Waktu {

	public Waktu() {

	}

	// format dari metode ini : Y-m-d H:i:s
	public String getTanggalJam() {
		// Both parts come from one clock reading, whereas calling getTanggal and then getJam reads
		// the clock twice and can straddle midnight.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		return df.format(cal.getTime());
	}

	// Format dari metode ini : Y-m-d
	public String getTanggal() {
		// Produces the same yyyy-MM-dd form that the parsing methods expect, so its result can be
		// passed straight back to them.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		return df.format(cal.getTime());
	}

	public String getTahunOnly() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy");
		Calendar cal = Calendar.getInstance();
		return df.format(cal.getTime());
	}

	public String getBulanOnly() {
		// The result is zero-padded, such as "07", and getNamaBulan() compares against this
		// string.
		SimpleDateFormat df = new SimpleDateFormat("MM");
		Calendar cal = Calendar.getInstance();
		return df.format(cal.getTime());
	}

	public String getTanggalOnly() {
		SimpleDateFormat df = new SimpleDateFormat("dd");
		Calendar cal = Calendar.getInstance();
		return df.format(cal.getTime());
	}

	public int getTahunOnlyInt() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy");
		Calendar cal = Calendar.getInstance();
		// Parsing drops the leading zero, so "07" becomes 7.
		return Integer.parseInt(df.format(cal.getTime()));
	}

	public int getBulanOnlyInt() {
		SimpleDateFormat df = new SimpleDateFormat("MM");
		Calendar cal = Calendar.getInstance();
		return Integer.parseInt(df.format(cal.getTime()));
	}

	public int getTanggalOnlyInt() {
		SimpleDateFormat df = new SimpleDateFormat("dd");
		Calendar cal = Calendar.getInstance();
		return Integer.parseInt(df.format(cal.getTime()));
	}

	public String getNamaHari() {
		String hari = "";
		Calendar calendar = Calendar.getInstance();
		// DAY_OF_WEEK always yields one of the seven constants, and each is matched below.
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		if (day == Calendar.SUNDAY) {
			hari = "Minggu";
		} else if (day == Calendar.MONDAY) {
			hari = "Senin";
		} else if (day == Calendar.TUESDAY) {
			hari = "Selasa";
		} else if (day == Calendar.WEDNESDAY) {
			hari = "Rabu";
		} else if (day == Calendar.THURSDAY) {
			hari = "Kamis";
		} else if (day == Calendar.FRIDAY) {
			// The escape is only an apostrophe, giving Jum'at.
			hari = "Jum\'at";
		} else if (day == Calendar.SATURDAY) {
			hari = "Sabtu";
		}
		return hari;
	}

	/**
	 * @param tanggal dengan format YYYY-MM-DD
	 * @return Nama hari
	 * Dari tanggal yang sudah dibuat sebelumnya
	 */
	public String getNamaHari(String tanggal) {
		String hari = "";
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		try {
			// SimpleDateFormat is lenient by default, so out-of-range fields roll over; day 30 of
			// month 02 is read as a day in March.
			cal.setTime(df.parse(tanggal));
		} catch (ParseException e) {
			// The unchecked wrapper means callers get an IllegalArgumentException for unparseable
			// text, without a throws clause.
			throw new IllegalArgumentException(e);
		}
		int day = cal.get(Calendar.DAY_OF_WEEK);
		if (day == Calendar.SUNDAY) {
			hari = "Minggu";
		} else if (day == Calendar.MONDAY) {
			hari = "Senin";
		} else if (day == Calendar.TUESDAY) {
			hari = "Selasa";
		} else if (day == Calendar.WEDNESDAY) {
			hari = "Rabu";
		} else if (day == Calendar.THURSDAY) {
			hari = "Kamis";
		} else if (day == Calendar.FRIDAY) {
			hari = "Jum\'at";
		} else if (day == Calendar.SATURDAY) {
			hari = "Sabtu";
		}
		return hari;
	}

	/**
	 * Untuk mendapatkan hari dari Tanggal yang sudah dibuat sebelumnya
	 *
	 * @param tanggal harus format YYYY-MM-DD
	 */
	public int getDayOfWeek(String tanggal) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(df.parse(tanggal));
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
		// Returns the Calendar constants, 1 for Sunday through 7 for Saturday.
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Untuk mendapatkan tanggal Indonesia misalnya 1 Juli 2015
	 *
	 * @param tanggal harus format YYYY-MM-DD
	 */
	public String getTanggalIndonesia(String tanggal) {
		String IndoDate = "";
		// Splitting by position means day "01" and month "07" give "1 Juli" followed by the year
		// text unchanged. A string with fewer than three parts throws
		// ArrayIndexOutOfBoundsException.
		String[] data = tanggal.split("-");
		int hari = Integer.parseInt(data[2]);
		int bulan = Integer.parseInt(data[1]);
		String tahun = data[0];
		IndoDate += hari + " " + getNamaBulan(bulan) + " " + tahun;
		return IndoDate;
	}

	public String getNamaBulan() {
		String bulan = "";
		// The string is formatted with "MM", so it always has two digits.
		String date = getBulanOnly();
		if (date.equals("01") || date.equals("1")) {
			bulan = "Januari";
		} else if (date.equals("02") || date.equals("2")) {
			bulan = "Pebruari";
		} else if (date.equals("03") || date.equals("3")) {
			bulan = "Maret";
		} else if (date.equals("04") || date.equals("4")) {
			bulan = "April";
		} else if (date.equals("05") || date.equals("5")) {
			bulan = "Mei";
		} else if (date.equals("06") || date.equals("6")) {
			bulan = "Juni";
		} else if (date.equals("07") || date.equals("7")) {
			bulan = "Juli";
		} else if (date.equals("08") || date.equals("8")) {
			bulan = "Agustus";
		} else if (date.equals("09") || date.equals("9")) {
			bulan = "September";
		} else if (date.equals("10")) {
			bulan = "Oktober";
		} else if (date.equals("11")) {
			bulan = "November";
		} else if (date.equals("12")) {
			bulan = "Desember";
		}
		return bulan;
	}

	/**
	 * @param namaBulan berupa kata misalnya "Januari", "Pebruari", "Maret", dst
	 * @return numeric 01-12
	 * untuk mendapatkan numeric bulan
	 */
	public String getBulanString(String namaBulan) {
		String bulan = "";
		if (namaBulan.equals("Januari")) {
			bulan = "01";
		} else if (namaBulan.equals("Pebruari") || namaBulan.equals("Februari")) {
			bulan = "02";
		} else if (namaBulan.equals("Maret")) {
			bulan = "03";
		} else if (namaBulan.equals("April")) {
			bulan = "04";
		} else if (namaBulan.equals("Mei")) {
			bulan = "05";
		} else if (namaBulan.equals("Juni")) {
			bulan = "06";
		} else if (namaBulan.equals("Juli")) {
			bulan = "07";
		} else if (namaBulan.equals("Agustus")) {
			bulan = "08";
		} else if (namaBulan.equals("September")) {
			bulan = "09";
		} else if (namaBulan.equals("Oktober")) {
			bulan = "10";
		} else if (namaBulan.equals("November") || namaBulan.equals("Nopember")) {
			bulan = "11";
		} else if (namaBulan.equals("Desember")) {
			bulan = "12";
		} else {
			// An unrecognised name falls back to the current month instead of failing, and so does
			// a name with different capitalisation, because equals is case-sensitive.
			bulan = getBulanOnly();
		}
		return bulan;
	}

	/**
	 * @param namaBulan bulan yang berupa kata misalnya "Januari", "Pebruari", "Maret"
	 * @return angka bulan 1 - 12
	 * untuk mendapatkan angka bulan dari nama bulan yang berupa kata
	 */
	public int getBulanInt(String namaBulan) {
		int bulan = 0;
		if (namaBulan.equals("Januari")) {
			bulan = 1;
		} else if (namaBulan.equals("Pebruari") || namaBulan.equals("Februari")) {
			bulan = 2;
		} else if (namaBulan.equals("Maret")) {
			bulan = 3;
		} else if (namaBulan.equals("April")) {
			bulan = 4;
		} else if (namaBulan.equals("Mei")) {
			bulan = 5;
		} else if (namaBulan.equals("Juni")) {
			bulan = 6;
		} else if (namaBulan.equals("Juli")) {
			bulan = 7;
		} else if (namaBulan.equals("Agustus")) {
			bulan = 8;
		} else if (namaBulan.equals("September")) {
			bulan = 9;
		} else if (namaBulan.equals("Oktober")) {
			bulan = 10;
		} else if (namaBulan.equals("November") || namaBulan.equals("Nopember")) {
			bulan = 11;
		} else if (namaBulan.equals("Desember")) {
			bulan = 12;
		} else {
			// Uses the same current-month fallback, parsed so that "07" becomes 7.
			bulan = Integer.parseInt(getBulanOnly());
		}
		return bulan;
	}

	// format dari metode ini : H:i:s
	public String getJam() {
		// The 24-hour clock with seconds, for example "14:05:09".
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		return df.format(cal.getTime());
	}

	public String getJamOnly() {
		// A two-digit 24-hour value; the minute and second methods below pad the same way.
		SimpleDateFormat df = new SimpleDateFormat("HH");
		Calendar cal = Calendar.getInstance();
		return df.format(cal.getTime());
	}

	public String getMenitOnly() {
		SimpleDateFormat df = new SimpleDateFormat("mm");
		Calendar cal = Calendar.getInstance();
		return df.format(cal.getTime());
	}

	public String getDetikOnly() {
		SimpleDateFormat df = new SimpleDateFormat("ss");
		Calendar cal = Calendar.getInstance();
		return df.format(cal.getTime());
	}

	/**
	 * @param tanggal format nya "YYYY-MM-DD"
	 * @param plusminusHari harus dalam bentuk int
	 * @return String tanggal berupa "YYYY-MM-DD"
	 * untuk mendapatkan selisih hari dari tanggal yang sudah dibuat
	 */
	public String getTanggal(String tanggal, int plusminusHari) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(df.parse(tanggal));
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
		// Calendar.add carries across month and year ends, so day 31 of month 12 plus one gives
		// day 1 of month 1 of the next year. Negative values step back.
		cal.add(Calendar.DATE, plusminusHari);
		return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
	}

	/**
	 * @param tanggal String tanggal yang akan diubah bentuk formatnya
	 * @param formatLama String $format nya namun tidak boleh yang tidak valid
	 * @param formatBaru String $format nya namun tidak boleh yang tidak valid
	 * @return String tanggal dengan format yang sudah diubah bentuknya
	 * <p>
	 * untuk merubah format penulisan tanggal misalnya dari yyyy-mm-dd menjadi Y-m-d
	 */
	public String convertFormat(String tanggal, String formatLama,
								String formatBaru) {
		SimpleDateFormat df = new SimpleDateFormat(formatLama);
		Calendar cal = Calendar.getInstance();
		try {
			// Fields that are absent from formatLama take the parse defaults, so turning "HH:mm"
			// text into yyyy-MM-dd yields the epoch's date.
			cal.setTime(df.parse(tanggal));
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
		return new SimpleDateFormat(formatBaru).format(cal.getTime());
	}

	/**
	 * @param tanggal Format tanggal = Y-m-d, misalnya "2015-12-01"
	 * @return jumlah hari
	 */
	public int getJumlahHari(String tanggal) {
		int hasil = 0;
		// Only the first two parts are read, so the day part can be left out.
		String[] data = tanggal.split("-");
		int bulan = Integer.parseInt(data[1]);
		int tahun = Integer.parseInt(data[0]);
		if (bulan == 2) {
			// Gregorian leap rule: a year divisible by 4 is a leap year, but a century year counts
			// only when it is divisible by 400.
			if ((tahun % 4 == 0 && tahun % 100 != 0) || tahun % 400 == 0) {
				hasil = 29;
			} else {
				hasil = 28;
			}
		} else if (bulan == 1 || bulan == 3 || bulan == 5 || bulan == 7 || bulan == 8 || bulan == 10 || bulan == 12) {
			hasil = 31;
		} else {
			// Months 4, 6, 9 and 11 get 30, and so does any out-of-range month such as 0 or 13.
			hasil = 30;
		}
		return hasil;
	}

	public String prettyDate(String date) {
		String hasil = "";
		// The parse runs before the split, so unparseable text throws an IllegalArgumentException.
		// A valid date gives a result shaped like "Rabu, 1 Juli" followed by the year.
		String hari = getNamaHari(date);
		String[] data = date.split("-");
		int tanggal = Integer.parseInt(data[2]);
		String bulan = getNamaBulan(Integer.parseInt(data[1]));
		String tahun = data[0];
		hasil = hari + ", " + tanggal + " " + bulan + " " + tahun;
		return hasil;
	}

	/**
	 * Numbers outside 1 to 12 give an empty string, which leaves the month blank in
	 * getTanggalIndonesia and prettyDate.
	 */
	public String getNamaBulan(int bulan) {
		String nammabulan = "";
		if (bulan == 1) {
			nammabulan = "Januari";
		} else if (bulan == 2) {
			nammabulan = "Pebruari";
		} else if (bulan == 3) {
			nammabulan = "Maret";
		} else if (bulan == 4) {
			nammabulan = "April";
		} else if (bulan == 5) {
			nammabulan = "Mei";
		} else if (bulan == 6) {
			nammabulan = "Juni";
		} else if (bulan == 7) {
			nammabulan = "Juli";
		} else if (bulan == 8) {
			nammabulan = "Agustus";
		} else if (bulan == 9) {
			nammabulan = "September";
		} else if (bulan == 10) {
			nammabulan = "Oktober";
		} else if (bulan == 11) {
			nammabulan = "November";
		} else if (bulan == 12) {
			nammabulan = "Desember";
		}
		return nammabulan;
	}
}
