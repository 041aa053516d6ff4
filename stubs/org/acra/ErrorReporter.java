// Stand-in for ACRA's ErrorReporter: it logs a crash with the custom data and sends nothing.
package org.acra;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class ErrorReporter implements Thread.UncaughtExceptionHandler {
	private static final ErrorReporter INSTANCE = new ErrorReporter();

	private final Map<String, String> customData = new LinkedHashMap<String, String>();

	/** The handler that was the default before ACRA.init; the crash is handed on to it. */
	Thread.UncaughtExceptionHandler previous;

	/** The one reporter. */
	public static ErrorReporter b() {
		return INSTANCE;
	}

	/** Adds a custom value that goes with each crash report. */
	public void a(String key, String value) {
		customData.put(key, value);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		Log.e("ACRA", "Crash in " + thread.getName() + " " + customData, e);
		if (previous != null) {
			previous.uncaughtException(thread, e);
		}
	}
}
