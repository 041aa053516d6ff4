/*
 * Builds, but does not show, a dialog titled with the app label and showing the package's
 * versionName; NameNotFoundException from the package lookup passes to the caller.
 */
package com.mivorio.dev15759.app15685;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The about dialog: the app's name and its version.
 */
public class VersionDialogFactory {
	static Dialog createDialog(Context context) throws PackageManager.NameNotFoundException {
		String version = context.getPackageManager()
				.getPackageInfo(context.getPackageName(), 0).versionName;
		return new AlertDialog.Builder(context)
				.setTitle(context.getApplicationInfo().labelRes)
				.setMessage("Version " + version)
				.create();
	}
}
