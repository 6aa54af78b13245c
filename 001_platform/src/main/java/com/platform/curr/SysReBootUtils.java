package com.platform.curr;

import android.content.Context;
import android.os.PowerManager;
import android.os.RecoverySystem;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 利用RecoverySystem.class 做相关升级操作
 *
 */
public class SysReBootUtils{
    private final static String TAG = "RebootUtils";
    /**
     * Installs the package through recovery; returns 0 on success, 1 on failure.
     */
    public static int rebootInstallPackage(Context context, File packageFile) {
        Log.w(TAG, "!!! REBOOT INSTALL PACKAGE !!!");
        try {
            RecoverySystem.installPackage(context, packageFile);
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
        return 0;
    }

    /**
     * Installs the package without rebooting; returns 0 on success, 1 on failure.
     */
    public static int installPackageWithoutReboot(Context context, File packageFile){
        Log.w(TAG, "!!! INSTALL PACKAGE !!!");
        try {
            // This uses the three-argument installPackage overload with false, and has the same
            // 0/1 result mapping as the method above.
            RecoverySystem.installPackage(context, packageFile, false);
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
        return 0;
    }

    public static void rebootNormal(Context context) {
        Log.w(TAG, "!!! REBOOT NORMAL !!!");
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The reason string "normal_reboot" is passed to PowerManager.reboot.
        pm.reboot("normal_reboot");
    }

    /**
     * Reboots into recovery and wipes user data; returns 0 on success, 1 on failure.
     */
    public static int rebootWipeUserData(Context context) {
        Log.w(TAG, "!!! REBOOT WIPE USER DATA !!!");
        try {
            // Only IOException is caught and mapped to 1; any other exception reaches the caller.
            RecoverySystem.rebootWipeUserData(context);
        } catch (IOException e) {
            Log.e(TAG, "Can't perform rebootInstallPackage", e);
            return 1;
        }
        return 0;
    }
}
