/*
 * Declares handlers whose names cover network updates: IP details, PPPoE status, and DHCP, IPoE,
 * manual, Ethernet and switch events. Every method ignores its arguments; the int-returning ones
 * return 0 and the void ones do nothing.
 */
package com.platform;

public class PlatformView {
	public int UpdateIpInfo(int mode, String IpAddress, String DeafultWay,
			String net1, String net2) {
		return 0;
	}

	public int UpdatePPPoeInfo(int state, String errstring, String pppusernamer) {
		return 0;
	}

	public int Event_PPPoeStateChange(int state, String errmsgs) {
		return 0;
	}

	public void Event_DhcpStateChange(int state) {
	}

	public void Event_IPoeStateChange(int state) {
	}

	public void Event_ManualStateChange(int state) {
	}

	public int Event_EthStateChange(int state, int cmd) {
		return 0;
	}

	public int Event_switchTooMore(int state, int cmd) {
		return 0;
	}
}
