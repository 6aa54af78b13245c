package stubs.box;

import android.content.Context;
import android.os.RecoverySystem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the box's recovery under Robolectric, whose framework has no recovery service:
 * records each request instead of rebooting into recovery.
 */
@Implements(RecoverySystem.class)
public class ShadowRecoverySystem {
    /** Each request as "install PATH", "install-no-reboot PATH" or "wipe". */
    public static final List<String> requests = new ArrayList<>();

    @Implementation
    protected static void installPackage(Context context, File packageFile) {
        requests.add("install " + packageFile.getPath());
    }

    @Implementation
    protected static void installPackage(Context context, File packageFile, boolean processed) {
        requests.add("install-no-reboot " + packageFile.getPath());
    }

    @Implementation
    protected static void rebootWipeUserData(Context context) {
        requests.add("wipe");
    }

    @Resetter
    public static void reset() {
        requests.clear();
    }
}
