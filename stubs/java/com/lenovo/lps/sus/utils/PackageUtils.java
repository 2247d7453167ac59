/*
 * Stand-in for the package helper of Lenovo's SUS update client (com.lenovo.lps.sus), which is not
 * available: only the member the project's ProgressHandler calls.
 */
package com.lenovo.lps.sus.utils;

import android.content.Context;

public final class PackageUtils {

	/** The package name of the app that owns the context. */
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}
}
