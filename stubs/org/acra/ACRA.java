// Stand-in for ACRA (crash reporting library), which reports to a server that can't be had here.
package org.acra;

import android.app.Application;

public class ACRA {
	/** Makes the one ErrorReporter the default handler of uncaught exceptions. */
	public static void init(Application application) {
		// Unlike ACRA, this ignores the application's ReportsCrashes settings.
		ErrorReporter reporter = ErrorReporter.b();
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != reporter) {
			reporter.previous = current;
			Thread.setDefaultUncaughtExceptionHandler(reporter);
		}
	}
}
