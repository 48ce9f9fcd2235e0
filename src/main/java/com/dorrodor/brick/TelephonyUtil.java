/*
 * Reads telephony facts for the device: the device ID, gated by READ_PHONE_STATE and returned as
 * null without it, and whether the mobile-data network is connected.
 */
package com.dorrodor.brick;

import android.Manifest.permission;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class TelephonyUtil {
    public static String getIMEI(Context ctx) {
        if (!DeviceInfoUtil.hasPermission(permission.READ_PHONE_STATE, ctx))
            return null;

        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

        String phoneSource = telephonyManager.getDeviceId();

        return phoneSource;
    }

    public static boolean haveMobileNetwork(Context ctx) {
        ConnectivityManager conMan = (ConnectivityManager) ctx
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Asks for the mobile network type specifically, so a Wi-Fi connection alone gives false;
        // a null result, with no mobile network info, also gives false.
        NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo != null && mobileInfo.isConnected())
            return true;

        return false;
    }
}
