package com.platform;

/**
 * What StroageDrv's callers hand in to hear of storage: a USB slot plugged or unplugged, and a
 * volume mounted or ejected.
 */
public interface USBIFace {
	void Event_UsbPlug(int index, int state);

	void Event_Mount(String path, int state);
}
