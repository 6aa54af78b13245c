/*
 * Checks PlatfUtil's factory reset, the activities it starts, and its device-info getters and
 * setters on an application with BoxFirmware installed. Device info lives in system properties,
 * which the tests set directly and read back through PlatfUtil. The numeric getters are given
 * valid, malformed and out-of-range strings.
 */
package com.platform.curr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemProperties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.box.BoxFirmware;

@RunWith(RobolectricTestRunner.class)
public class PlatfUtilTest {
    private Application app;
    private final PlatfUtil util = new PlatfUtil();

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        BoxFirmware.install(app);
    }

    @Test
    public void factoryResetWritesUpgradeStepBeforeMasterClear() {
        // The receiver reads upgrade_step while the master-clear broadcast is being delivered.
        // Seeing "1" there proves the property was written before the broadcast was sent.
        List<String> stepAtClear = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stepAtClear.add(SystemProperties.get("ubootenv.var.upgrade_step"));
            }
        }, new IntentFilter(Intent.ACTION_MASTER_CLEAR));
        PlatfUtil.FactoryReset(app);
        // Delivers the queued master-clear broadcast to the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1]", stepAtClear.toString());
    }

    @Test
    public void factoryTestAndMoreSettingsStartTheirActivities() {
        PlatfUtil.FactoryTest(app);
        assertEquals("com.konka.factorytest.KFactoryActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // DoMoreSettings is called with a built and set-up Activity, and its started intent is
        // read from that activity, not from the application.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatfUtil.DoMoreSettings(activity);
        assertEquals("com.android.settings.Settings",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deviceInfoGettersAndSetters() {
        SystemProperties.set("persist.sys.konka.stbinfo.mf", "maker");
        SystemProperties.set("ro.serialno", "SN01");
        // Each setter writes a property that its getter reads back. The OTA server also reads back
        // through getProperties under its own key.
        util.setFactoryTest("false");
        util.setOtaServer("http://ota");
        util.setOtaServerZX("http://zx");
        util.setOtaServerHW("http://hw");
        assertEquals("maker SN01 false http://ota http://zx http://hw", util.getManufacture() + " "
                + util.getManufactureSerialNumber() + " " + util.getFactoryTest() + " " + util.getOtaServer()
                + " " + util.getOtaServerZX() + " " + util.getOtaServerHW());
        assertEquals("http://ota", PlatfUtil.getProperties("persist.sys.konka.otaserver"));
        assertTrue(util.getAndroidVersion().length() > 0);
    }

    @Test
    public void serialNumberParsesDecimalOrGivesMinusOne() {
        // A decimal within range parses. Letters, an empty string and 4294967296, one past the
        // unsigned 32-bit range, each give -1.
        String[][] cases = {{"1024", "1024"}, {"abc", "-1"}, {"", "-1"}, {"4294967296", "-1"}};
        for (String[] c : cases) {
            SystemProperties.set("persist.sys.konka.stbinfo.sn", c[0]);
            // The input string is the assertion message, so a failure names the case.
            assertEquals(c[0], Long.parseLong(c[1]), util.getManufactureSerialNumberNum());
        }
    }

    @Test
    public void stbVersionParsesPrefixedHexOrGivesMinusOne() {
        // Only hex with a 0x or 0X prefix and at least one digit parses. 0x80000000 is past the
        // signed 32-bit maximum, so it gives -1 like malformed input.
        String[][] cases = {{"0x1A", "26"}, {"0X10", "16"}, {"1A", "-1"}, {"0x", "-1"}, {"0x80000000", "-1"}};
        for (String[] c : cases) {
            SystemProperties.set("persist.sys.konka.stbinfo.sw", c[0]);
            assertEquals(c[0], Long.parseLong(c[1]), util.getManufactureSTBVersionNum());
        }
    }
}
