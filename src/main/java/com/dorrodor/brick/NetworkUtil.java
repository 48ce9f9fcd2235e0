/*
 * Answers connectivity questions through Android system services: whether an active, non-roaming
 * connection exists, what MAC address the Wi-Fi service reports, and which SIM operator code is
 * set. It also maps network exceptions to user-facing messages. The first two methods check a
 * permission through DeviceInfoUtil before querying, and return false or null when it is missing.
 */
package com.dorrodor.brick;

import android.Manifest.permission;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.net.UnknownHostException;

public class NetworkUtil {
    public static boolean haveInternet(Context ctx) {
        boolean ret = false;
        // Without the permission the service is never queried, and the answer is simply no
        // connection.
        if (!DeviceInfoUtil.hasPermission(permission.ACCESS_NETWORK_STATE, ctx))
            return false;

        ConnectivityManager connectivityManager = (ConnectivityManager) ctx
            .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // A null NetworkInfo means no network is active; that case and a known but disconnected
        // network both give false.
        if (networkInfo != null && networkInfo.isConnected()) {
            ret = !networkInfo.isRoaming();// a roaming connection does not count

        } else {
            ret = false;
        }

        return ret;
    }

    public static String getMACAddress(Context ctx) {
        if (!DeviceInfoUtil.hasPermission(permission.ACCESS_WIFI_STATE, ctx))
            return null;

        WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wifiManager.getConnectionInfo();
        String macAddress = wInfo.getMacAddress();
        return macAddress;
    }

    public static String getNetworkProvider(Context ctx) {
        TelephonyManager telephonyManager;
        telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager == null)
            return null;

        // Only a ready SIM yields an operator code; absent, locked or other SIM states return
        // null.
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            return telephonyManager.getSimOperator();
        }
        return null;
    }

    public static String getNetworkExceptionMsg(Exception exp) {
        // UnknownHostException is a subclass of IOException, so it must be tested first or its own
        // message would never be chosen.
        if (exp instanceof UnknownHostException)
            return "Không tìm thấy server!";

        else if (exp instanceof IOException)
            return "Lỗi kết nối mạng";

        // Any other exception falls back to its own message, which may be null.
        return exp.getMessage();
    }
}
