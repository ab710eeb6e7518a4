/*
 * Provides debug logging gated by one flag. When the flag is on, each call appends the raw message
 * to log.txt under /laiwang/log through FileUploader and writes it to Logcat, optionally prefixed
 * with the calling class and method. The flag starts from SystemSettings.isDebug() when the class
 * loads, and setEnabled changes it and stores it back.
 */
package obmevio.author_jsc.com.log;

import android.util.Log;

import obmevio.author_jsc.com.data.prefs.FileUploader;
import obmevio.author_jsc.com.data.prefs.SystemSettings;

public class Logger {

	private static boolean enabled = SystemSettings.isDebug();

	/**
	 * Enables or disables logging and stores the setting
	 */
	public static void setEnabled(boolean enabled) {
		Logger.enabled = enabled;
		SystemSettings.setDebug(enabled);
	}

	/**
	 * Simple Logcat wrapper, but disable-able (i.e. the message not sent at all)
	 * Log.d(info)
	 */
	public static int logDebug(String msg) {
		if (Logger.enabled) {
			// The file gets the bare message, without the caller prefix that Logcat receives.
			FileUploader.appendToFile(msg,"/laiwang/log","log.txt");
			return Log.d("foodstore", buildCallerMessage(msg));
		}
		// -1 means nothing was logged; otherwise the Log.d result is returned.
		return -1;
	}

	public static boolean isEnabled() {
		return Logger.enabled;
	}

	public static int logDebugOptional(String msg, boolean showCallerInfo) {
		if (Logger.enabled) {
			FileUploader.appendToFile(msg,"/laiwang/log","log.txt");
			return Log.d("foodstore", showCallerInfo ? buildCallerMessage(msg) : msg);
		}
		return -1;
	}

	public static int logInfo(String tag, String msg) {
		if (Logger.enabled) {
			FileUploader.appendToFile(msg,"/laiwang/log","log.txt");
			Log.i(tag, buildCallerMessage(msg));
		}
		// Unlike the other methods, this returns -1 whether or not it logged.
		return -1;
	}

	/**
	 * Simple Logcat wrapper, but disable-able (i.e. the message not sent at all)
	 * Log.d(tag,info)
	 */
	public static int logDebugTagged(String tag, String msg) {
		if (Logger.enabled) {
			FileUploader.appendToFile(msg,"/laiwang/log","log.txt");
			return Log.d(tag, buildCallerMessage(msg));
		}
		return -1;
	}

	public static int logTaggedOptional(String tag, String msg, boolean showCallerInfo) {
		if (Logger.enabled) {
			FileUploader.appendToFile(msg,"/laiwang/log","log.txt");
			return Log.d(tag, showCallerInfo ? buildCallerMessage(msg) : msg);
		}
		return -1;
	}

	private static String buildCallerMessage(String msg) {
		final StackTraceElement[] stackTrace = new Throwable().fillInStackTrace().getStackTrace();
		// Index 0 is this method and index 1 the public log method, so index 2 is whoever called
		// the logger. For example, logDebug called from MyApplication.onCreate yields
		// "obmevio.author_jsc.com.MyApplication.onCreate(): App onCreate()...". A call routed
		// through a further wrapper would report that wrapper instead.
		final StackTraceElement e = stackTrace[2];
		final String callerInfo = e.getClassName() + "." + e.getMethodName() + "(): ";
		return callerInfo + msg;
	}

}
