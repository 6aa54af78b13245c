/*
 * Exposes a fixed build version string, both as a constant and through GetVer.
 */
package com.platform;

public class Platform {
	public static final String Version = "AmlogicS805_Android440_20170215";

	public static final String GetVer() {
		return Version;
	}
}
