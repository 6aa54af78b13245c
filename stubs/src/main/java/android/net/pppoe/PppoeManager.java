package android.net.pppoe;

import android.net.DhcpInfo;

/**
 * Stand-in for the box firmware's "pppoe" service, held in memory. No access concentrator answers
 * here: a dial connects at once, and the session's addresses are what the device sets in dhcpInfo.
 */
public class PppoeManager {
    public static final int PPPOE_STATE_CONNECT = 1;
    public static final int PPPOE_STATE_DISCONNECT = 2;

    /** The addresses of the session. */
    public DhcpInfo dhcpInfo = new DhcpInfo();

    private PppoeDevInfo session;
    private int state = PPPOE_STATE_DISCONNECT;

    public void connect(PppoeDevInfo info) {
        session = info;
        state = PPPOE_STATE_CONNECT;
    }

    /** Hangs up the session that runs over ifName, if one does. */
    public void disconnect(String ifName) {
        if (session != null && session.getIfName().equals(ifName)) {
            session = null;
            state = PPPOE_STATE_DISCONNECT;
        }
    }

    public int getPppoeState() {
        return state;
    }

    public DhcpInfo getDhcpInfo() {
        return dhcpInfo;
    }
}
