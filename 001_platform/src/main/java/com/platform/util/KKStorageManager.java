/*
 * Fetches StorageManager from the given context once and forwards filesystem label lookups for a
 * device string to it.
 */
package com.platform.util;

import android.content.Context;
import android.os.storage.StorageManager;

public class KKStorageManager {
	private StorageManager sm;
	public KKStorageManager(Context context) {
		sm = (StorageManager) context
				.getSystemService(Context.STORAGE_SERVICE);		
	}
	
	public String getVolumeFSLabel(String dev) {
		return sm.getVolumeFSLabel(dev);
	}
}
