/*
 * Checks storage read and write permissions at runtime and requests whichever of them is missing.
 */
package com.jaltanex.sherlynchopra.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class RunTimePermission {

    /**
     * Returns true when both permissions are already granted, or when the device runs API 22 or
     * lower, where permissions are granted at install. Otherwise it requests only the missing ones
     * under request code 777 and returns false. The user's answer arrives later through the
     * activity's onRequestPermissionsResult.
     */
    public static boolean askForPermission(Activity activity) {
        if (Build.VERSION.SDK_INT > 22) {
            List<String> permissionsNeeded = new ArrayList<String>();
            String permissionRead = Manifest.permission.READ_EXTERNAL_STORAGE;
            String permissionWrite = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            int hasPermissionLocation = activity.checkSelfPermission(permissionRead);
            int hasPermissionLocationNearby = activity.checkSelfPermission(permissionWrite);


            if (hasPermissionLocation != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(permissionRead);
            }

            if (hasPermissionLocationNearby != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(permissionWrite);
            }

            if (!permissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(activity, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 777);
                return false;
            } else
                return true;
        } else
            return true;
    }
}
