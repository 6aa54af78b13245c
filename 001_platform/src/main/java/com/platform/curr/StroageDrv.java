/*
 * Keeps one shared instance that listens for USB attach/detach and media mount/eject broadcasts
 * through a single receiver and passes mount and eject events on to registered USBIFace listeners.
 * getInstance creates the instance and Storage_Register then starts the broadcasts. AddCBfun adds
 * or removes listeners in IFacelist, which the receiver walks for each event. The receiver first
 * sets currPlugIndex from the mounted path, then gives that index to each listener.
 */
package com.platform.curr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.platform.USBIFace;
import com.platform.util.DebugUtil;

import java.util.ArrayList;

public class StroageDrv {
	private static final String LTAG = "StroageDrv";

	// ----------------------------------------------------------------------
	// Object
	// ----------------------------------------------------------------------
	private static Context cont = null;
	private static StroageDrv instance = null;

	private SDCardReceiver sdCardReceiver = null;

	public static final int STORAGE_SD = 0;
	public static final int STORAGE_USB1 = 1;
	public static final int STORAGE_USB2 = 2;

	/**
	 * Maps a storage index to a fixed mount path; STORAGE_USB2 and any unknown index return an
	 * empty string, so GetStroagePath(1) gives "/storage/external_storage/sda1" but
	 * GetStroagePath(2) gives "".
	 */
	public static String GetStroagePath(int index) {
		if(index == STORAGE_SD) {
			return STORAGE_SD_PATH;
		} else if(index == STORAGE_USB1) {
			return STORAGE_USB1_PATH;
		} else {
			return "";
		}
	}

	private ArrayList<USBIFace> IFacelist = null;

	public static final int CBFUN_REMOVE = 0;
	public static final int CBFUN_ADD = 1;

	public static final int USB_PLUG = 0;
	public static final int USB_UNPLUG = 1;

	public static final String STORAGE_SD_PATH = "/storage/sdcard0";
	public static final String STORAGE_USB1_PATH = "/storage/external_storage/sda1";
	public static final String STORAGE_USB_COMM_PATH = "storage/external_storage/sd";

	public static final int USB_ISEXIST_NO = 0;
	public static final int USB_ISEXIST_USB1 = 1;
	public static final int USB_ISEXIST_USB2 = 2;
	public static final int USB_ISEXIST_USB1_AND_USB2 = 3;

	/**
	 * Starts at -1 and changes only when a mounted or ejected path's next-to-last character is 'a'
	 * or 'b'; any other path leaves the value from the previous event.
	 */
	private int currPlugIndex = -1;

	// ----------------------------------------------------------------------
	// Function
	// ----------------------------------------------------------------------
	private StroageDrv(Context con) {
		cont = con;
		sdCardReceiver = new SDCardReceiver();
		IFacelist = new ArrayList<USBIFace>();
	}

	/**
	 * A null context returns null without creating anything; after the first call the instance
	 * keeps its first context and later contexts are ignored.
	 */
	public static synchronized StroageDrv getInstance(Context con) {
		if (null == con)
			return null;

		if (instance == null)
			instance = new StroageDrv(con);

		DebugUtil.v(LTAG, "synchronized EthUtil getInstance");

		return instance;
	}

	/**
	 * Returns USB_ISEXIST_USB1 without checking any device or path.
	 */
	public int ExUSBIsExisted(){
		return USB_ISEXIST_USB1;
	}

	/**
	 * Registers the same receiver under two filters; the media filter needs the "file" data scheme
	 * because media broadcasts carry a file URI and would not match otherwise. One
	 * unregisterReceiver call in Storage_UnRegister removes both registrations.
	 */
	public void Storage_Register(Context context) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        intentFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
		context.registerReceiver(sdCardReceiver, intentFilter);
		IntentFilter pathintent = new IntentFilter();
		pathintent.addAction(Intent.ACTION_MEDIA_MOUNTED);
		pathintent.addAction(Intent.ACTION_MEDIA_EJECT);
		pathintent.addDataScheme("file");
		context.registerReceiver(sdCardReceiver, pathintent);
	}

	public void Storage_UnRegister(Context context) {
		context.unregisterReceiver(sdCardReceiver);
	}

	/**
	 * CBFUN_ADD appends even if the listener is already present, and CBFUN_REMOVE drops every
	 * equal entry; the i-- keeps the loop on the element that shifts into the removed slot. Any
	 * other flag changes nothing.
	 */
	public void AddCBfun(int add, USBIFace inface) {
		if (inface == null) {
			return;
		}
		if (IFacelist == null) {
			IFacelist = new ArrayList<USBIFace>();
		}
		synchronized (this) {
			if (add == CBFUN_ADD) {
				IFacelist.add(inface);
			}
			if (add == CBFUN_REMOVE) {
				if (IFacelist.size() == 0) {
					return;
				}
				for (int i = 0; i < IFacelist.size(); i++) {
					if (inface.equals(IFacelist.get(i))) {
						IFacelist.remove(i--);
					}
				}
			}
		}
	}

	private class SDCardReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String path = "";
			if (action.equals("android.hardware.usb.action.USB_DEVICE_ATTACHED")||
          action.equals("android.hardware.usb.action.USB_DEVICE_DETACHED")) {
				// USB device attach/detach is ignored; only media mount/eject is reported
			} else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
				path = intent.getData().getPath();
				// The path needs at least two characters; "/storage/external_storage/sda1" gives
				// 'a', so STORAGE_USB1, and "sdb1" gives STORAGE_USB2.
				if('a'==path.charAt(path.length() - 2)) {
					currPlugIndex = STORAGE_USB1;
				} else if('b'==path.charAt(path.length() - 2)) {
					currPlugIndex = STORAGE_USB2;
				}
				if (IFacelist.size() > 0) {
					for (int i = 0; i < IFacelist.size(); i++) {
						USBIFace iFace = IFacelist.get(i);
						// Each listener gets the plug event before the mount event, both with
						// USB_PLUG.
						iFace.Event_UsbPlug(currPlugIndex, USB_PLUG);
						iFace.Event_Mount(path, USB_PLUG);
					}
				}
			} else if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
				path = intent.getData().getPath();
				// Eject uses the same index rule as mount, so listeners learn which USB slot was
				// removed along with USB_UNPLUG.
				if('a'==path.charAt(path.length() - 2)) {
					currPlugIndex = STORAGE_USB1;
				} else if('b'==path.charAt(path.length() - 2)) {
					currPlugIndex = STORAGE_USB2;
				}
				if (IFacelist.size() > 0) {
					for (int i = 0; i < IFacelist.size(); i++) {
						USBIFace iFace = IFacelist.get(i);
            iFace.Event_UsbPlug(currPlugIndex, USB_UNPLUG);
						iFace.Event_Mount(path, USB_UNPLUG);
					}
				}
			}
		}
	}

}
