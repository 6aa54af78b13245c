package com.platform.util;

import android.app.MboxOutputModeManager;
import android.content.Context;

/**
 * Reads the zoom of the current output mode's window from "mbox_outputmode_service".
 */
public class ScreenRateManager {
	private MboxOutputModeManager mMOMM;

	public ScreenRateManager(Context context) {
		mMOMM = (MboxOutputModeManager) context.getSystemService("mbox_outputmode_service");
	}

	/**
	 * The window's width as a percent of the screen's: the two side margins together take
	 * (100 - percent)/200 of the width.
	 */
	public int getPosition() {
		int[] position = mMOMM.getPosition(mMOMM.getCurrentOutPutMode());
		return 100 - Math.round(200f * (position[4] - position[2]) / position[4]);
	}
}
