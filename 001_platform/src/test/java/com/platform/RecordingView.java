/*
 * Records each PlatformView callback it receives as one string in events, so tests can compare the
 * exact order of what the library reported. The callbacks that return int all return 0.
 */
package com.platform;

import java.util.ArrayList;
import java.util.List;

/** A PlatformView that records each event it is told of, as "name args". */
public class RecordingView extends PlatformView {
    public final List<String> events = new ArrayList<>();

    @Override
    public int UpdateIpInfo(int mode, String IpAddress, String DeafultWay, String net1, String net2) {
        events.add("ip " + mode + " " + IpAddress + " " + DeafultWay + " " + net1 + " " + net2);
        return 0;
    }

    @Override
    public int Event_PPPoeStateChange(int state, String errmsgs) {
        events.add("pppoe " + state + " " + errmsgs);
        return 0;
    }

    @Override
    public void Event_DhcpStateChange(int state) {
        events.add("dhcp " + state);
    }

    @Override
    public void Event_IPoeStateChange(int state) {
        events.add("ipoe " + state);
    }

    @Override
    public void Event_ManualStateChange(int state) {
        events.add("manual " + state);
    }

    @Override
    public int Event_EthStateChange(int state, int cmd) {
        // Only the state is recorded and cmd is dropped, so the expected lists in tests hold "eth
        // <state>" alone.
        events.add("eth " + state);
        return 0;
    }
}
