package android.os.storage;

/**
 * Compile-only stand-in for the box firmware's android.os.storage.StorageManager, which adds
 * getVolumeFSLabel. Under Robolectric the framework's own StorageManager loads instead.
 */
public class StorageManager {
    public String getVolumeFSLabel(String dev) {
        throw new RuntimeException("Stub!");
    }
}
