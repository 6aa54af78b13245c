/*
 * Checks the platform's version, its reboot and recovery calls, property and sysfs access through
 * KKSystemWriteManager, and the storage directory. BoxFirmware is installed into the application
 * before each test. Recovery requests are read back from ShadowRecoverySystem's list, and the
 * reboot reason from the shadow PowerManager.
 */
package com.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.PowerManager;

import com.platform.curr.SysReBootUtils;
import com.platform.util.KKEnvironment;
import com.platform.util.KKSystemWriteManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubs.box.BoxFirmware;
import stubs.box.ShadowRecoverySystem;

@RunWith(RobolectricTestRunner.class)
public class SystemTest {
    private Application app;

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        BoxFirmware.install(app);
    }

    @Test
    public void versionIsTheBuildId() {
        assertEquals(Platform.Version, Platform.GetVer());
    }

    @Test
    public void rebootsAndRecovery() {
        File update = new File("/cache/update.zip");
        assertEquals(0, SysReBootUtils.rebootInstallPackage(app, update));
        assertEquals(0, SysReBootUtils.installPackageWithoutReboot(app, update));
        assertEquals(0, SysReBootUtils.rebootWipeUserData(app));
        // The three recovery calls are recorded in call order, each as a verb followed by the
        // package path; the wipe has no path.
        assertEquals("[install /cache/update.zip, install-no-reboot /cache/update.zip, wipe]",
                ShadowRecoverySystem.requests.toString());
        // A normal reboot does not appear in the recovery list; it goes through PowerManager with
        // the reason normal_reboot.
        SysReBootUtils.rebootNormal(app);
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        assertEquals("[normal_reboot]", shadowOf(pm).getRebootReasons().toString());
    }

    @Test
    public void systemWritePropertiesAndSysfs() {
        KKSystemWriteManager sw = new KKSystemWriteManager(app);
        assertTrue(sw.setProperty("persist.sys.test.str", "abc"));
        // Every property is stored as a string. The int, long and boolean getters parse it, so
        // "42" reads as both 42 and 42L. getPropertyString gives its default for a key that was
        // never set.
        sw.setProperty("persist.sys.test.int", "42");
        sw.setProperty("persist.sys.test.bool", "true");
        assertEquals("abc", sw.getProperty("persist.sys.test.str"));
        assertEquals("abc", sw.getPropertyString("persist.sys.test.str", "x"));
        assertEquals("x", sw.getPropertyString("persist.sys.test.none", "x"));
        assertEquals(42, sw.getPropertyInt("persist.sys.test.int", 0));
        assertEquals(42L, sw.getPropertyLong("persist.sys.test.int", 0L));
        assertTrue(sw.getPropertyBoolean("persist.sys.test.bool", false));
        // writeSysfs reports success, and readSysfs on the same path returns the written text.
        assertTrue(sw.writeSysfs("/sys/class/display/mode", "1080p"));
        assertEquals("1080p", sw.readSysfs("/sys/class/display/mode"));
    }

    @Test
    public void externalStorageDirectory() {
        assertEquals(Environment.getExternalStorageDirectory(), KKEnvironment.getExternalStorageDirectory());
    }
}
