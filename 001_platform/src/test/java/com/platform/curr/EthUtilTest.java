/*
 * Drives EthUtil through its ethernet, DHCP, static, IPoE and PPPoE paths. BoxFirmware's ethernet
 * and pppoe fields and Robolectric's ConnectivityManager supply the state that EthUtil reads.
 * Broadcasts reach the library the way an app wires them: each filter setter adds its actions to
 * one IntentFilter, and one receiver hands every intent to all five OnReceive callbacks together
 * with a RecordingView. The view's events list is what most tests compare. The static instance is
 * cleared first, so each test starts with a fresh EthUtil.
 */
package com.platform.curr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.os.Looper;

import com.platform.RecordingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import stubs.box.BoxFirmware;

@RunWith(RobolectricTestRunner.class)
public class EthUtilTest {
    private Application app;
    private BoxFirmware box;
    private EthUtil eth;
    private final RecordingView view = new RecordingView();

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        box = BoxFirmware.install(app);
        ReflectionHelpers.setStaticField(EthUtil.class, "instance", null);
        eth = EthUtil.getInstance(app);
        // as an app does: one receiver for every filter, handing each intent to the library
        IntentFilter filter = new IntentFilter();
        eth.EthUtil_Setfilter(filter);
        eth.EthDhcpUtil_Setfilter(filter);
        eth.EthManualUtil_Setfilter(filter);
        eth.EthIpoeUtil_Setfilter(filter);
        eth.EthPPPoeUtil_Setfilter(filter);
        // Every callback sees every intent. The expected lists below hold one entry per intent, so
        // the callbacks an intent does not concern report nothing for it.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                eth.EthUtil_OnReceiveCBfun(context, intent, view);
                eth.EthDhcpUtil_OnReceiveCBfun(context, intent, view);
                eth.EthManualUtil_OnReceiveCBfun(context, intent, view);
                eth.EthIPoeUtil_OnReceiveCBfun(context, intent, view);
                eth.EthPPPoeUtil_OnReceiveCBfun(context, intent, view);
            }
        }, filter);
    }

    /**
     * Broadcasts are queued on the main looper. Idling it runs the receiver before send returns,
     * so the test can assert right after.
     */
    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the state of one network type in the shadow ConnectivityManager, which
     * EthUtil_IsConnected reads.
     */
    private void setNetwork(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Only address, gateway, dns1 and netmask are set; every other DhcpInfo field stays 0.
     */
    private static DhcpInfo lease(int ip, int gateway, int dns, int mask) {
        DhcpInfo info = new DhcpInfo();
        info.ipAddress = ip;
        info.gateway = gateway;
        info.dns1 = dns;
        info.netmask = mask;
        return info;
    }

    @Test
    public void ethernetState() throws Exception {
        // The enable state follows the last Open call.
        eth.EthUtil_Open(false, 0);
        assertFalse(eth.EthUtil_GetEnableState());
        eth.EthUtil_Open(true, 0);
        assertTrue(eth.EthUtil_GetEnableState());
        // A fresh setup is not configured, and it has no device until the ethernet link is up.
        assertFalse(eth.EthUtil_IsConfiged());
        assertFalse(eth.EthUtil_IsEthDeviceAdded());
        box.ethernet.linkUp = true;
        assertTrue(eth.EthUtil_IsEthDeviceAdded());
        assertFalse(eth.EthUtil_IsConnected(app));
        setNetwork(ConnectivityManager.TYPE_ETHERNET, true);
        assertTrue(eth.EthUtil_IsConnected(app));
        // With no lease the DHCP info is null, not an empty DhcpInfo.
        assertNull(eth.EthUtil_GetDhcpInfo());
        box.ethernet.dhcpInfo = lease(1, 2, 3, 4);
        assertEquals(1, eth.EthUtil_GetDhcpInfo().ipAddress);
        // The expected MAC is this machine's eth0 address file, upper-cased, when that file
        // exists, and null otherwise, so the check holds on any host.
        File address = new File("/sys/class/net/eth0/address");
        assertEquals(address.exists() ? new String(Files.readAllBytes(address.toPath())).trim().toUpperCase() : null,
                eth.EthUtil_GetMacAddr());
    }

    @Test
    public void pppoeNetworkCountsAsConnected() {
        // A connected network of type 15, which the test name calls PPPoE, also makes IsConnected
        // true.
        setNetwork(15, true);
        assertTrue(eth.EthUtil_IsConnected(app));
    }

    @Test
    public void manualModeReportsItsStaticAddresses() {
        // After the mode come the address, netmask, DNS and gateway. UpdateIpInfo reports them as
        // mode, address, gateway, DNS and netmask, with mode 2 for manual.
        eth.EthUtil_SetEthMode(EthUtil.ETH_MODE_MANUAL, "10.0.0.5", "255.255.255.0", "10.0.0.53", "10.0.0.1");
        assertTrue(eth.EthUtil_IsConfiged());
        assertEquals(EthUtil.ETH_MODE_MANUAL, eth.EthUtil_GetEthMode());
        assertEquals("manual", eth.EthUtil_GetConnectMode());
        eth.EthUtil_IpInfo(view);
        assertEquals("ip 2 10.0.0.5 10.0.0.1 10.0.0.53 255.255.255.0", view.events.get(0));
    }

    @Test
    public void dhcpModeClearsStaticAddressesAndReportsTheLease() {
        eth.EthUtil_SetEthMode(EthUtil.ETH_MODE_MANUAL, "10.0.0.5", "255.255.255.0", "10.0.0.53", "10.0.0.1");
        // Switching to DHCP with nulls clears the stored static address.
        eth.EthUtil_SetEthMode(EthUtil.ETH_MODE_DHCP, null, null, null, null);
        assertEquals(EthUtil.ETH_MODE_DHCP, eth.EthUtil_GetEthMode());
        assertNull(eth.getIpAddress());
        eth.EthUtil_IpInfo(view);
        box.ethernet.dhcpInfo = lease(0x0500000A, 0x0100000A, 0x0800000A, 0x00FFFFFF);
        eth.EthUtil_IpInfo(view);
        assertEquals("ip 1 192.168.0.1 192.168.0.1 192.168.0.1 255.255.255.0", view.events.get(0));
        assertEquals("ip 1 10.0.0.5 10.0.0.1 10.0.0.8 255.255.255.0", view.events.get(1));
        eth.EthUtil_SetEthMode(EthUtil.ETH_MODE_PPPOE, null, null, null, null);
        assertEquals(EthUtil.ETH_MODE_PPPOE, eth.EthUtil_GetEthMode());
    }

    @Test
    public void ethernetEventsReachTheViewOfTheCurrentMode() {
        // With no mode set, a DHCP success state goes to the DHCP callback as dhcp 10.
        send(new Intent(EthUtil.ETH_ACTION).putExtra(EthUtil.EXTRA_ETHERNET_STATE, EthUtil.DHCP_CONNECT_SUCCESSED));
        eth.EthUtil_SetEthMode(EthUtil.ETH_MODE_MANUAL, "10.0.0.5", "255.255.255.0", "10.0.0.53", "10.0.0.1");
        // After a switch to manual, the static success state goes to the manual callback as 14.
        send(new Intent(EthUtil.ETH_ACTION).putExtra(EthUtil.EXTRA_ETHERNET_STATE, EthUtil.STATIC_CONNECT_SUCCESSED));
        box.ethernet.linkUp = true;
        // A change with the link up but ethernet not connected reports eth 5. Once ethernet is
        // connected, the same change reports eth 2.
        send(new Intent(EthUtil.ETH_CHANGE_ACTION));
        setNetwork(ConnectivityManager.TYPE_ETHERNET, true);
        send(new Intent(EthUtil.ETH_CHANGE_ACTION));
        assertEquals("[dhcp 10, manual 14, eth 5, eth 2]", view.events.toString());
    }

    @Test
    public void ethernetEventsStopWhileDisabledOrUnplugged() {
        // With the link down the change reports eth 4. After Open(false) the same change reports
        // nothing.
        send(new Intent(EthUtil.ETH_CHANGE_ACTION));
        eth.EthUtil_Open(false, 0);
        send(new Intent(EthUtil.ETH_CHANGE_ACTION));
        assertEquals("[eth 4]", view.events.toString());
    }

    @Test
    public void ipoeEnablesAndFallsBackToDhcpWhenAuthenticationFails() {
        // Enabling IPoE sets its mode, and a DHCP success keeps that mode. State 13 is reported to
        // the IPoE callback and also drops the mode to DHCP.
        eth.EthIPoeUtil_Enable("user", "secret", "vendor", true);
        assertEquals(EthUtil.ETH_MODE_IPOE, eth.EthUtil_GetEthMode());
        send(new Intent(EthUtil.ETH_ACTION).putExtra(EthUtil.EXTRA_ETHERNET_STATE, EthUtil.DHCP_CONNECT_SUCCESSED));
        assertEquals(EthUtil.ETH_MODE_IPOE, eth.EthUtil_GetEthMode());
        send(new Intent(EthUtil.ETH_ACTION).putExtra(EthUtil.EXTRA_ETHERNET_STATE, 13));
        assertEquals("[ipoe 10, ipoe 13]", view.events.toString());
        assertEquals(EthUtil.ETH_MODE_DHCP, eth.EthUtil_GetEthMode());
    }

    @Test
    public void pppoeDialsAndReportsTheSession() {
        // Enable dials at once: the status reads connect, and the user and password are kept.
        eth.EthPPPoeUtil_Enable("user", "secret");
        assertEquals(EthUtil.PPPOE_STATE_CONNECT, eth.EthPPPoeUtil_GetStatus());
        assertEquals("user", eth.EthPPPoeUtil_GetUser());
        assertEquals("secret", eth.EthPPPoeUtil_GetPW());
        // The PPPoE lease uses the same low-byte-first order, and dns2 0x0900000A reads as
        // 10.0.0.9.
        box.pppoe.dhcpInfo = lease(0x0500000A, 0x0100000A, 0x0800000A, 0x00FFFFFF);
        box.pppoe.dhcpInfo.dns2 = 0x0900000A;
        assertEquals("10.0.0.5 10.0.0.1 10.0.0.8 10.0.0.9 255.255.255.0", eth.EthPPPoeUtil_GetIPAddr() + " "
                + eth.EthPPPoeUtil_GetRoute() + " " + eth.EthPPPoeUtil_GetDns1() + " "
                + eth.EthPPPoeUtil_GetDns2() + " " + eth.EthPPPoeUtil_GetMask());
        // This action carries the android.net.pppoe prefix and the failure test uses the bare
        // name; each reaches the PPPoE callback.
        send(new Intent("android.net.pppoe.PPPOE_STATE_CHANGED").putExtra(EthUtil.PPPOE_STATE, EthUtil.PPPOE_CONNECT_SUCCESSED));
        assertTrue(eth.EthPPPoeUtil_GetEnableState());
        eth.EthPPPoeUtil_DisEnable();
        assertEquals(EthUtil.PPPOE_STATE_DISCONNECT, eth.EthPPPoeUtil_GetStatus());
        // After the enable flag is cleared, the connect mode still reads pppoe.
        eth.EthPPPoeUtil_SetEnableState(false);
        assertEquals("pppoe", eth.EthUtil_GetConnectMode());
    }

    @Test
    public void pppoeFailureFallsBackToDhcp() {
        eth.EthPPPoeUtil_SetEnableState(true);
        // A failed dial passes its state and error text to the view, and the mode falls back to
        // DHCP.
        send(new Intent("PPPOE_STATE_CHANGED").putExtra(EthUtil.PPPOE_STATE, EthUtil.PPPOE_CONNECT_FAILED)
                .putExtra(EthUtil.PPPOE_ERRMSG, "auth failed"));
        assertEquals("[pppoe 1 auth failed]", view.events.toString());
        assertEquals(EthUtil.ETH_MODE_DHCP, eth.EthUtil_GetEthMode());
    }

    @Test
    public void pppoeDropsALiveSessionAndRedialsAfterThreeSeconds() throws Exception {
        eth.EthPPPoeUtil_Enable("user", "secret");
        // Marking type 15 connected makes the next Enable find a live session.
        setNetwork(15, true);
        long start = System.currentTimeMillis();
        // With a session up, Enable first reports disconnect and reconnects later on its own. The
        // test therefore polls the status with sleeps for up to six seconds rather than idling a
        // looper.
        eth.EthPPPoeUtil_Enable("user2", "secret2");
        assertEquals(EthUtil.PPPOE_STATE_DISCONNECT, eth.EthPPPoeUtil_GetStatus());
        while (eth.EthPPPoeUtil_GetStatus() != EthUtil.PPPOE_STATE_CONNECT && System.currentTimeMillis() - start < 6000) {
            Thread.sleep(50);
        }
        assertEquals(EthUtil.PPPOE_STATE_CONNECT, eth.EthPPPoeUtil_GetStatus());
        // The time is measured from before the second Enable, so a redial before three seconds
        // fails this check.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertEquals("user2", eth.EthPPPoeUtil_GetUser());
    }
}
