/*
 * Holds the SystemWriteManager service fetched under the "system_write" name and forwards each
 * property read or write and each sysfs read or write to it unchanged. The typed getters pass
 * their default values through to the service, and setProperty and writeSysfs return its boolean
 * result.
 */
package com.platform.util;

import android.app.SystemWriteManager;
import android.content.Context;

public class KKSystemWriteManager {
	private static final String TAG = "KKSystemWriteManager";
	private SystemWriteManager sw;
	
	public KKSystemWriteManager(Context context) {
		sw = (SystemWriteManager) context.getSystemService("system_write");
	}
	
	public String getProperty(String key) {		
		return sw.getProperty(key);
	}
	
	public String getPropertyString(String path, String defaultVal) {
		return sw.getPropertyString(path, defaultVal);
	}
	
	public int getPropertyInt(String path, int defaultVal) {
		return sw.getPropertyInt(path, defaultVal);
	}

	public long getPropertyLong(String path, long defaultVal) {
		return sw.getPropertyLong(path, defaultVal);
	}
	
	public boolean getPropertyBoolean(String path, boolean defaultVal) {
		return sw.getPropertyBoolean(path, defaultVal);
	}
	
	public boolean setProperty(String key, String val) {
		return sw.setProperty(key, val);
	}
	
	public String readSysfs(String path) {
		return sw.readSysfs(path);
	}
	
	public boolean writeSysfs(String path, String cmd){
		return sw.writeSysfs(path, cmd);
	}
}
