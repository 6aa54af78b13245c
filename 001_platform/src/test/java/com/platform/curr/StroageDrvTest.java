/*
 * Checks StroageDrv's fixed storage paths and how media mount and eject broadcasts reach USBIFace
 * callbacks added through AddCBfun. The anonymous USBIFace records each call as text in events.
 * The driver is rebuilt for every test and registered for broadcasts on the test's application.
 */
package com.platform.curr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.platform.USBIFace;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StroageDrvTest {
    private Application app;
    private StroageDrv storage;
    private final List<String> events = new ArrayList<>();
    private final USBIFace usb = new USBIFace() {
        @Override
        public void Event_UsbPlug(int index, int state) {
            events.add("plug " + index + " " + state);
        }

        @Override
        public void Event_Mount(String path, int state) {
            events.add("mount " + path + " " + state);
        }
    };

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        // Clears the static instance field so each test gets a new driver with no callbacks left
        // from an earlier test.
        ReflectionHelpers.setStaticField(StroageDrv.class, "instance", null);
        storage = StroageDrv.getInstance(app);
        storage.Storage_Register(app);
    }

    private void send(String action, String path) {
        // The path goes in as a file URI, the form the driver takes its mount path and slot from.
        app.sendBroadcast(new Intent(action, Uri.parse("file://" + path)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mountAndEjectReachTheCallback() {
        // Only the SD card and the first USB slot have a path; the second USB slot gives an empty
        // string.
        assertEquals("/storage/sdcard0", StroageDrv.GetStroagePath(StroageDrv.STORAGE_SD));
        assertEquals("/storage/external_storage/sda1", StroageDrv.GetStroagePath(StroageDrv.STORAGE_USB1));
        assertEquals("", StroageDrv.GetStroagePath(StroageDrv.STORAGE_USB2));
        storage.AddCBfun(StroageDrv.CBFUN_ADD, usb);
        // Each broadcast gives a plug call and then a mount call, with state 0 for mounted and 1
        // for eject. After UnRegister, the last mount reaches no callback.
        send(Intent.ACTION_MEDIA_MOUNTED, StroageDrv.STORAGE_USB1_PATH);
        send(Intent.ACTION_MEDIA_EJECT, StroageDrv.STORAGE_USB1_PATH);
        storage.Storage_UnRegister(app);
        send(Intent.ACTION_MEDIA_MOUNTED, StroageDrv.STORAGE_USB1_PATH);
        assertEquals("[plug 1 0, mount /storage/external_storage/sda1 0, "
                + "plug 1 1, mount /storage/external_storage/sda1 1]", events.toString());
    }

    @Test
    public void slotComesFromTheMountPath() {
        storage.AddCBfun(StroageDrv.CBFUN_ADD, usb);
        // sdb1 reports slot 2 and sda4 slot 1. The SD card mount also reports slot 2.
        send(Intent.ACTION_MEDIA_MOUNTED, "/storage/external_storage/sdb1");
        send(Intent.ACTION_MEDIA_MOUNTED, "/storage/sdcard0");
        send(Intent.ACTION_MEDIA_EJECT, "/storage/external_storage/sda4");
        assertEquals("[plug 2 0, mount /storage/external_storage/sdb1 0, "
                + "plug 2 0, mount /storage/sdcard0 0, "
                + "plug 1 1, mount /storage/external_storage/sda4 1]", events.toString());
    }

    @Test
    public void callbackAddedTwiceHearsTwiceAndRemovedHearsNothing() {
        storage.AddCBfun(StroageDrv.CBFUN_ADD, usb);
        // Adding the same callback twice makes one eject give four events, and a single REMOVE
        // stops all of them.
        storage.AddCBfun(StroageDrv.CBFUN_ADD, usb);
        send(Intent.ACTION_MEDIA_EJECT, StroageDrv.STORAGE_USB1_PATH);
        assertEquals(4, events.size());
        storage.AddCBfun(StroageDrv.CBFUN_REMOVE, usb);
        send(Intent.ACTION_MEDIA_EJECT, StroageDrv.STORAGE_USB1_PATH);
        assertEquals(4, events.size());
    }
}
