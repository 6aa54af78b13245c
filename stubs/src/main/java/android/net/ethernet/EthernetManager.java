package android.net.ethernet;

import android.net.DhcpInfo;

/**
 * Stand-in for the box firmware's "ethernet" service, held in memory: the saved configuration,
 * the enabled state, the IPoE account, and what the hardware and the network give, which the
 * device sets: the cable's link and the DHCP lease.
 */
public class EthernetManager {
    public static final int ETH_STATE_DISABLED = 1;
    public static final int ETH_STATE_ENABLED = 2;

    /** The cable's link, as the PHY reports it. */
    public boolean linkUp;
    /** The lease that DHCP got; null while there is none. */
    public DhcpInfo dhcpInfo;

    private EthernetDevInfo savedConfig = new EthernetDevInfo();
    private boolean configured;
    private int state = ETH_STATE_ENABLED;
    private String[] authAccount;

    public EthernetDevInfo getSavedEthConfig() {
        return savedConfig;
    }

    /** Saves the configuration and applies it. */
    public void updateEthDevInfo(EthernetDevInfo info) {
        savedConfig = info;
        configured = true;
    }

    public boolean isEthConfigured() {
        return configured;
    }

    public int getEthState() {
        return state;
    }

    public void setEthEnabled(boolean enable) {
        state = enable ? ETH_STATE_ENABLED : ETH_STATE_DISABLED;
    }

    public void setEthDhcp(boolean dhcp) {
        savedConfig.setConnectMode(dhcp ? "dhcp" : "manual");
    }

    public boolean getNetLinkStatus() {
        return linkUp;
    }

    public DhcpInfo getDhcpInfo() {
        return dhcpInfo;
    }

    /** Keeps the account that DHCP with authentication (IPoE) presents, or drops it. */
    public boolean setAuthState(String id, String passwd, String vendorid, boolean enable) {
        authAccount = enable ? new String[] {id, passwd, vendorid} : null;
        return true;
    }
}
