/*
 * Initializes ACRA crash reporting as the first step of application startup, before any activity
 * is created.
 */
package com.mivorio.dev15759.app15685;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.acra.annotation.ReportsCrashes;

//used for ACRA (crash reporting utility)
@ReportsCrashes(formKey = "YOUR_ACRA_FORM_KEY")
public class MivorioAcraApplication extends Application {
	
	@Override
	public void onCreate() {
		ACRA.init(this);
		ErrorReporter.b().a("v","1.6.3");
		super.onCreate();
	}
}
