package com.platform.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.pppoe.PppoeDevInfo;
import android.net.pppoe.PppoeManager;

/**
 * Dials and hangs up PPPoE through the firmware's "pppoe" service, and keeps the last account
 * dialled, with its interface, in the app's preferences.
 */
public class PPPoEConfig {
	private static final String PREFS = "pppoe_config";
	private static final String KEY_USER = "user";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_IFNAME = "ifname";

	private Context mContext;
	private PppoeManager mPppoeManager;

	public PPPoEConfig(Context context) {
		mContext = context;
		mPppoeManager = (PppoeManager) context.getSystemService("pppoe");
	}

	public void connect(PppoeDevInfo info) {
		prefs(mContext).edit().putString(KEY_USER, info.getAccount())
				.putString(KEY_PASSWORD, info.getPassword())
				.putString(KEY_IFNAME, info.getIfName()).apply();
		mPppoeManager.connect(info);
	}

	public void disconnect(String ifName) {
		mPppoeManager.disconnect(ifName);
	}

	public static String getUserName(Context context) {
		return prefs(context).getString(KEY_USER, "");
	}

	public static String getPassword(Context context) {
		return prefs(context).getString(KEY_PASSWORD, "");
	}

	/**
	 * True when a network of this type is CONNECTED.
	 */
	public boolean isConnected(Context context, int type) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			if (info.getType() == type && info.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the last dial went over an ethernet interface.
	 */
	public boolean isPppOverEthernet() {
		return prefs(mContext).getString(KEY_IFNAME, "").startsWith("eth");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
