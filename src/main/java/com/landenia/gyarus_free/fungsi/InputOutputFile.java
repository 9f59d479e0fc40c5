/*
 * Reads and writes whole text files inside one directory fixed at construction, and both methods
 * create that directory when it is absent. writeFile replaces the file's content and reports
 * success as a boolean, while readFile returns a string that is empty when the file is missing.
 */
package com.landenia.gyarus_free.fungsi;

import com.landenia.gyarus_free.konfigurasi.KonfigSistem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class InputOutputFile {

	String path;

	/**
	 * A null root falls back to KonfigSistem.DIR_ROOT, and a non-empty customDir is appended with
	 * a trailing slash, so root "a/" with dir "err" gives "a/err/"; the root must end with its own
	 * separator.
	 */
	public InputOutputFile(String customRoot, String customDir) {
		if (customRoot == null)
			path = KonfigSistem.DIR_ROOT;
		else
			path = customRoot;
		if (customDir != null && !customDir.equals("")) {
			// Kalau direktori nya ada, maka tambahkan string PATH dengan
			// direktori yang dipilih itu
			path += customDir + "/";
		}
	}

	public boolean writeFile(String name_file, String value) {
		try {
			File root = new File(path);
			if (!root.exists()) {
				root.mkdirs();
			}
			File file = new File(root, name_file);
			// FileWriter without append mode truncates the file, so each call replaces the earlier
			// content.
			FileWriter writer = new FileWriter(file);
			try {
				writer.append(value);
				writer.flush();
			} finally {
				writer.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public String readFile(String name_file) {
		StringBuilder text = new StringBuilder();
		BufferedReader br = null;
		try {
			File root = new File(path);
			if (!root.exists()) {
				root.mkdirs();
			}
			File file = new File(root, name_file);
			if (file.exists()) {
				br = new BufferedReader(new FileReader(file));
				String line;
				while ((line = br.readLine()) != null) {
					// Every line, including the last, gets a trailing newline.
					text.append(line + "\n");
				}
			} else
				br = null;
		} catch (IOException e) {
			// On a read error, the text gathered so far is still returned.
			e.printStackTrace();
		} finally {
			if (br != null)
				try {
					br.close();
				} catch (IOException e) {
				}
		}
		return text.toString();
	}
}
