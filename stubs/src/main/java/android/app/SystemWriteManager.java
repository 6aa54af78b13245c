package android.app;

import android.os.SystemProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the box firmware's "system_write" service: system properties go through
 * android.os.SystemProperties, and sysfs files are kept in memory by path.
 */
public class SystemWriteManager {
    private final Map<String, String> sysfs = new HashMap<>();

    public String getProperty(String key) {
        return SystemProperties.get(key);
    }

    public String getPropertyString(String key, String defaultVal) {
        return SystemProperties.get(key, defaultVal);
    }

    public int getPropertyInt(String key, int defaultVal) {
        return SystemProperties.getInt(key, defaultVal);
    }

    public long getPropertyLong(String key, long defaultVal) {
        return SystemProperties.getLong(key, defaultVal);
    }

    public boolean getPropertyBoolean(String key, boolean defaultVal) {
        return SystemProperties.getBoolean(key, defaultVal);
    }

    public boolean setProperty(String key, String val) {
        SystemProperties.set(key, val);
        return true;
    }

    /** A file that was never written reads as empty. */
    public String readSysfs(String path) {
        return sysfs.getOrDefault(path, "");
    }

    public boolean writeSysfs(String path, String cmd) {
        sysfs.put(path, cmd);
        return true;
    }
}
