package com.dorrodor.brick;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceInfoUtil {
    /**
     * Returns true when the app (or the process calling into it) holds the permission.
     */
    public static boolean hasPermission(String permission, Context ctx) {
        return ctx.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
