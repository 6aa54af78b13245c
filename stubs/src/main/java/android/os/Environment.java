package android.os;

import java.io.File;

/**
 * Compile-only stand-in for the box firmware's android.os.Environment, which adds
 * getExternalStorage2State. Under Robolectric the framework's own Environment loads instead.
 */
public class Environment {
    public static File getExternalStorageDirectory() {
        throw new RuntimeException("Stub!");
    }

    public static String getExternalStorage2State() {
        throw new RuntimeException("Stub!");
    }
}
