/*
 * Tells whether a permission is currently granted to the app by comparing ContextCompat's check
 * with PERMISSION_GRANTED.
 */
package com.slidingmenu.template.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class DeviceUtils {
    public static boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
