/*
 * The constructor reads the manifest once and keeps its dangerous entries in permissions; request
 * then asks only for those not yet granted.
 */
package com.facebook.adx.custom.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * The dangerous permissions the app's manifest asks for, and the runtime request for those still
 * missing (request code 1, answered in the activity's onRequestPermissionsResult).
 */
public class PermissionUtils {

    private final Activity activity;
    public String[] permissions;

    /**
     * Each call builds a new instance and re-reads the manifest.
     */
    public static PermissionUtils getInstance(Activity activity) {
        return new PermissionUtils(activity);
    }

    private PermissionUtils(Activity activity) {
        this.activity = activity;
        List<String> result = new ArrayList<>();
        PackageManager pm = activity.getPackageManager();
        try {
            // GET_PERMISSIONS fills requestedPermissions; without it that array is null.
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (isDangerous(pm, permission)) result.add(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup fails, permissions is an empty array, so request asks for nothing.
        permissions = result.toArray(new String[0]);
    }

    private boolean isDangerous(PackageManager pm, String permission) {
        try {
            // The mask drops flag bits, so a level with extra flags set still compares as
            // dangerous.
            return (pm.getPermissionInfo(permission, 0).protectionLevel & PermissionInfo.PROTECTION_MASK_BASE)
                    == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            // A permission the system does not know is treated as not dangerous and is never
            // requested.
            return false;
        }
    }

    public void request() {
        // Before API 23 permissions are granted at install, and checkSelfPermission and
        // requestPermissions do not exist on Activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        if (!missing.isEmpty()) activity.requestPermissions(missing.toArray(new String[0]), 1);
    }
}
