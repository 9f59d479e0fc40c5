/*
 * Used as a Thread.UncaughtExceptionHandler, an instance writes the crash stack trace to a text
 * file under the "err" directory through InputOutputFile, and then passes the exception on to the
 * handler that was the default when it was constructed. The constructor does not install the
 * handler itself. It also sets a permit-all StrictMode policy on the constructing thread. The file
 * write runs synchronously inside uncaughtException, so it finishes before the earlier handler
 * takes over.
 */
package com.landenia.gyarus_free.fungsi;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.StrictMode;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Class untuk secara otomatis menangkap error atau bug lalu keluar dari
 * aktifitas utama Aplikasi
 */
public class SendError implements Thread.UncaughtExceptionHandler {

	/**
	 * Holds the handler from construction time, which receives every exception after the file is
	 * written.
	 */
	private Thread.UncaughtExceptionHandler defaultUEH;
	Activity activity;

	public SendError(Activity app) {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// Captured before this object can be installed, so forwarding reaches the earlier handler
		// rather than this one.
		defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
		this.activity = app;
	}

	public void uncaughtException(Thread t, Throwable e) {
		final StringWriter stringWriter = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(stringWriter);
		e.printStackTrace(printWriter);
		// The full printed stack trace, including its causes, is what ends up in the file.
		String stacktrace = stringWriter.toString();
		printWriter.close();
		String filename = "error" + System.nanoTime() + ".stacktrace";
		// Runs first, so the file exists before control passes to the earlier handler.
		sendToServer(stacktrace, filename);
		StackTraceElement[] arr = e.getStackTrace();
		String report = e.toString() + "\n\n";
		report += "--------- Stack trace ---------\n\n";
		for (int i = 0; i < arr.length; i++) {
			report += "    " + arr[i].toString() + "\n";
		}
		report += "-------------------------------\n\n";

		report += "--------- Cause ---------\n\n";
		Throwable cause = e.getCause();
		if (cause != null) {
			report += cause.toString() + "\n\n";
			arr = cause.getStackTrace();
			for (int i = 0; i < arr.length; i++) {
				report += "    " + arr[i].toString() + "\n";
			}
		}
		report += "-------------------------------\n\n";
		// Forwarding keeps whatever crash behaviour the earlier handler provides.
		defaultUEH.uncaughtException(t, e);
	}

	private void sendToServer(String stacktrace, String filename) {
		// doInBackground is called directly instead of execute, so no background thread is used
		// and the write completes before this method returns.
		new AsyncTaskClass(stacktrace, filename, getAppLable(activity))
				.doInBackground("");
	}

	/**
	 * Untuk mendapatkan nama aplikasi dari aktifitas
	 */
	public String getAppLable(Context ctx) {
		// Looks up the ApplicationInfo of the context's own package. A NameNotFoundException
		// leaves it null, and the label then falls back to "Unknown".
		PackageManager packageManager = ctx.getPackageManager();
		ApplicationInfo applicationInformation = null;
		try {
			applicationInformation = packageManager.getApplicationInfo(ctx.getApplicationInfo().packageName, 0);
		} catch (final PackageManager.NameNotFoundException e) {
		}
		return (String) (applicationInformation != null ? packageManager
				.getApplicationLabel(applicationInformation) : "Unknown");
	}

	/**
	 * Untuk simpan file error
	 *
	 */
	public class AsyncTaskClass extends AsyncTask<String, String, String> {

		String stacktrace;
		String applicationName;

		AsyncTaskClass(String stack, String filen, String applicationName) {
			this.applicationName = applicationName;
			stacktrace = stack;
		}

		@Override
		protected String doInBackground(String... args) {
			// Resolves to the default root plus "err/", which writeFile creates on demand.
			InputOutputFile file = new InputOutputFile(null, "err");
			// The name comes from the current date and time, in the form
			// Err_yyyy-MM-dd_HH:mm:ss.txt. Two crashes in the same second share a name, and the
			// later one replaces the earlier.
			file.writeFile("Err_" + (new Waktu()).getTanggal() + "_" + (new Waktu()).getJam() + ".txt", stacktrace);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
}
