/*
 * Passes verbose log lines straight to Android's Log.v under the given tag.
 */
package com.platform.util;

import android.util.Log;

/**
 * Verbose log lines.
 */
public class DebugUtil {
	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}
}
