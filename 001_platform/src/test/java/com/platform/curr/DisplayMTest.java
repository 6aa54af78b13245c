/*
 * Tests DisplayM's zoom steps and saved zoom, its HDMI and CVBS resolution codes, its output-mode
 * check and its named output modes. The output-mode and system-write state of BoxFirmware is read
 * back to see what DisplayM applied.
 */
package com.platform.curr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemProperties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.box.BoxFirmware;

@RunWith(RobolectricTestRunner.class)
public class DisplayMTest {
    private BoxFirmware box;
    private DisplayM display;

    @Before
    public void startApp() {
        Application app = RuntimeEnvironment.getApplication();
        box = BoxFirmware.install(app);
        // Clears the static instance field so getInstance builds a new DisplayM on this test's
        // application instead of reusing one, and its zoom state, from an earlier test.
        ReflectionHelpers.setStaticField(DisplayM.class, "instance", null);
        display = DisplayM.getInstance(app);
    }

    @Test
    public void zoomStepsFromTheRateAndIsSaved() {
        // The rate starts at 100. Each Zoom call steps it by one and returns the new value, and
        // the value saved by SavePostion is what GetRate reads back.
        assertEquals(100, display.DisplayM_GetRate());
        assertEquals(99, display.DisplayM_Zoom(-1));
        display.DisplayM_SavePostion();
        assertEquals(99, display.DisplayM_GetRate());
        assertEquals(100, display.DisplayM_Zoom(1));
    }

    @Test
    public void zoomStopsAtItsLimitsAndSavedPercentReadsBack() {
        display.DisplayM_GetRate();
        // Zoom is clamped at both ends. From 100 a step up stays at 100, and 25 steps down
        // followed by one more return 80, not 74.
        assertEquals(100, display.DisplayM_Zoom(1));
        for (int i = 0; i < 25; i++) {
            display.DisplayM_Zoom(-1);
        }
        assertEquals(80, display.DisplayM_Zoom(-1));
        display.DisplayM_SavePostion();
        // 720p50hz is 1280 wide: at 80 each side loses 1279 * 20 / 400 = 63
        assertEquals(63, box.outputMode.getPosition("720p50hz")[0]);
        // Index 2 holds the window width: 1279 - 63 - 63 + 1 = 1154 pixels.
        assertEquals(1279 - 63 - 63 + 1, box.outputMode.getPosition("720p50hz")[2]);
        assertEquals(80, display.DisplayM_GetRate());
        for (int i = 0; i < 10; i++) {
            display.DisplayM_Zoom(1);
        }
        display.DisplayM_SavePostion();
        // Ten steps up from the saved 80 reach 90, which reads back once it is saved.
        assertEquals(90, display.DisplayM_GetRate());
    }

    @Test
    public void hdmiResolutionByCode() {
        // SetResultion returns the code it applied and sets the matching mode name, here 1080p.
        assertEquals(DisplayM.RES_1080p_60Hz, display.DisplayM_SetResultion(DisplayM.RES_1080p_60Hz));
        assertEquals("1080p", box.outputMode.getCurrentOutPutMode());
        assertEquals(DisplayM.RES_1080p_60Hz, display.DisplayM_GetResultion());
    }

    @Test
    public void unacceptedResolutionsFallBackTo720p50() {
        // Auto, 480p, 576i and the out-of-range 42 are each refused and give 720p 50Hz. The switch
        // to 1080i 50Hz first makes each fallback a real change.
        for (int res : new int[] {DisplayM.RES_AUTO, DisplayM.RES_480p_60HZ, DisplayM.RES_576i_25HZ, 42}) {
            display.DisplayM_SetResultion(DisplayM.RES_1080i_50HZ);
            assertEquals(DisplayM.RES_720p_50HZ, display.DisplayM_SetResultion(res));
            assertEquals(DisplayM.RES_720p_50HZ, display.DisplayM_GetResultion());
        }
    }

    @Test
    public void cvbsResolution() {
        assertEquals(DisplayM.RES_480_CVBS, display.DisplayM_SetCvbsResultion(DisplayM.RES_480_CVBS));
        assertEquals("480cvbs", box.outputMode.getCurrentOutPutMode());
        assertEquals(DisplayM.RES_480_CVBS, display.DisplayM_GetCvbsResultion());
        // A code other than the two CVBS codes gives 576 CVBS.
        assertEquals(DisplayM.RES_576_CVBS, display.DisplayM_SetCvbsResultion(7));
        assertEquals(DisplayM.RES_576_CVBS, display.DisplayM_GetCvbsResultion());
    }

    @Test
    public void outputModeIsCvbsOnlyWithCvbsAndHdmiUnplugged() {
        // Without the CVBS property the mode is HDMI. With the property set it is CVBS until the
        // HDMI hot-plug state reads 1.
        assertEquals(DisplayM.RES_HDMI, display.DisplayM_CheckOutputMode());
        SystemProperties.set("ro.platform.has.cvbsmode", "true");
        assertEquals(DisplayM.RES_CVBS, display.DisplayM_CheckOutputMode());
        box.systemWrite.writeSysfs("/sys/class/amhdmitx/amhdmitx0/hpd_state", "1");
        assertEquals(DisplayM.RES_HDMI, display.DisplayM_CheckOutputMode());
    }

    @Test
    public void outputModeByName() {
        // A mode name from the supported list can be set by name, and it reads back both by name
        // and as its code.
        assertTrue(display.DisplayM_getSupportResoulutionList().contains("1080i50hz"));
        display.DisplayM_SetResultion2("1080i50hz");
        assertEquals("1080i50hz", display.DisplayM_GetResultion2());
        assertEquals(DisplayM.RES_1080i_50HZ, display.DisplayM_GetResultion());
    }
}
