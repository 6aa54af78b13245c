/*
 * Static pass-throughs to Environment for the second external storage state and the external
 * storage directory, plus a mounted constant.
 */
package com.platform.util;

import android.os.Environment;

import java.io.File;

public class KKEnvironment {
	public static final String MEDIA_MOUNTED = "mounted";
	public static String getExternalStorage2State() {		
		return Environment.getExternalStorage2State();
	}
	
	public static File getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory();
	}
}
