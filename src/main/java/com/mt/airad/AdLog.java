package com.mt.airad;

import android.util.Log;

final class AdLog
{
	private static String TAG = "airAD";

	/**
	 * Console output happens only when Flags.logMode is 1, as in the other log methods.
	 */
	protected static void logStart()
	{
		if (Flags.logMode == 1) {
			Log.i(TAG, "[ airAD start! ]");

			Log.i(TAG, "[ SDK version is 1.3.2 ]");

			Log.i(TAG, "[ Your APPID is " + AppConfig.getAppId() + " ]");

			Log.i(TAG, "[ Technology support, if need, please email to contact@adsupport.example, Thank you ]");
		}
	}

	/**
	 * Always reports, whatever logMode is, sending class, message and stack frames as a session
	 * event.
	 */
	protected static void logException(Exception ex)
	{
		AdTracker tracker = AdTracker.getInstance();
		String stackTrace = ex.getClass().getName() + ":  " + ex.getMessage();
		for (StackTraceElement e : ex.getStackTrace())
			stackTrace = stackTrace + "\n\tat " + e;

		tracker.reportSessionEvent(stackTrace);
	}

	protected static void logInfo(String message)
	{
		if (Flags.logMode == 1) {
			Log.i(TAG, message);
		}
	}

	protected static void logError(String message) {
		if (Flags.logMode == 1) {
			Log.e(TAG, message);
		}

	}

	protected static void logWarning(String message) {
		if (Flags.logMode == 1) {
			Log.w(TAG, "[ AirAD throw an Exception " + message + "]");
		}
	}

	/**
	 * Does nothing; calls produce no output.
	 */
	protected static void logNothing() {
	}
}
