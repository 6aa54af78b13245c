/*
 * A plain holder: each setter stores its argument unchanged, and the connect mode starts as dhcp.
 */
package android.net.ethernet;

/**
 * Stand-in for the box firmware's ethernet configuration: connect mode ("dhcp", "manual",
 * "pppoe", "dhcp_auth") and the static addresses.
 */
public class EthernetDevInfo {
    private String connectMode = "dhcp";
    private String ipAddress;
    private String routeAddr;
    private String dnsAddr;
    private String netMask;

    public boolean setConnectMode(String mode) {
        connectMode = mode;
        return true;
    }

    public String getConnectMode() {
        return connectMode;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getRouteAddr() {
        return routeAddr;
    }

    public void setRouteAddr(String routeAddr) {
        this.routeAddr = routeAddr;
    }

    public String getDnsAddr() {
        return dnsAddr;
    }

    public void setDnsAddr(String dnsAddr) {
        this.dnsAddr = dnsAddr;
    }

    public String getNetMask() {
        return netMask;
    }

    public void setNetMask(String netMask) {
        this.netMask = netMask;
    }
}
