package com.platform.util;

import android.app.SystemWriteManager;
import android.content.Context;

/**
 * Writes system properties through the firmware's "system_write" service.
 */
public class Utils {
	public static void setProperty(Context context, String key, String value) {
		SystemWriteManager sw = (SystemWriteManager) context.getSystemService("system_write");
		sw.setProperty(key, value);
	}
}
