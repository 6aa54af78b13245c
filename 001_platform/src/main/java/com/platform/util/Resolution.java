package com.platform.util;

import android.app.MboxOutputModeManager;
import android.app.SystemWriteManager;
import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Maps DisplayM's RES_* codes to and from the output-mode names of "mbox_outputmode_service".
 * A mode that has no code reads as -1.
 */
public class Resolution {
	// indexed by DisplayM's HDMI codes; RES_AUTO (0) has no mode name
	private static final List<String> HDMI_MODES = Arrays.asList(null, "480i", "480p", "576i",
			"576p", "720p", "1080i", "1080p", "720p50hz", "1080i50hz", "1080p50hz");
	// indexed by RES_480_CVBS and RES_576_CVBS
	private static final List<String> CVBS_MODES = Arrays.asList("480cvbs", "576cvbs");
	private static final String HAS_CVBS_PROP = "ro.platform.has.cvbsmode";
	private static final String HDMI_HPD_STATE = "/sys/class/amhdmitx/amhdmitx0/hpd_state";

	private MboxOutputModeManager mMOMM;

	public Resolution(Context context) {
		mMOMM = (MboxOutputModeManager) context.getSystemService("mbox_outputmode_service");
	}

	public int getResolution() {
		return HDMI_MODES.indexOf(mMOMM.getCurrentOutPutMode());
	}

	public void setResolution(int res) {
		mMOMM.setOutputMode(HDMI_MODES.get(res));
	}

	public int getCvbsResolution() {
		return CVBS_MODES.indexOf(mMOMM.getCurrentOutPutMode());
	}

	public void setCvbsResolution(int res) {
		mMOMM.setOutputMode(CVBS_MODES.get(res));
	}

	public static boolean hasCVBS(Context context) {
		return systemWrite(context).getPropertyBoolean(HAS_CVBS_PROP, false);
	}

	public static boolean isHDMIPlugged(Context context) {
		return "1".equals(systemWrite(context).readSysfs(HDMI_HPD_STATE).trim());
	}

	private static SystemWriteManager systemWrite(Context context) {
		return (SystemWriteManager) context.getSystemService("system_write");
	}
}
