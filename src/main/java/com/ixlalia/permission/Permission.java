/*
 * Asks at runtime for the dangerous permissions the app's manifest lists but does not yet hold.
 * requestPermission reads the listed names from the package manager and keeps each one that
 * isDangerous accepts and the activity has not been granted. isDangerous trusts the protection
 * level the package manager reports, and falls back to the fixed PLATFORM_DANGEROUS list only for
 * a name the system does not define. The user's answer comes back through the activity's result
 * callback, not through the return value.
 */
package com.ixlalia.permission;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Permission {
    /**
     * The platform's dangerous (runtime) permissions up to API 29. Used only for a permission the
     * package manager does not describe.
     */
    static final List<String> PLATFORM_DANGEROUS = Arrays.asList(
            "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR",
            "android.permission.CAMERA",
            "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS",
            "android.permission.GET_ACCOUNTS",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_BACKGROUND_LOCATION", "android.permission.ACCESS_MEDIA_LOCATION",
            "android.permission.RECORD_AUDIO",
            "android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_NUMBERS",
            "android.permission.CALL_PHONE", "android.permission.ANSWER_PHONE_CALLS",
            "android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG",
            "com.android.voicemail.permission.ADD_VOICEMAIL", "android.permission.USE_SIP",
            "android.permission.PROCESS_OUTGOING_CALLS",
            "android.permission.BODY_SENSORS", "android.permission.ACTIVITY_RECOGNITION",
            "android.permission.SEND_SMS", "android.permission.RECEIVE_SMS", "android.permission.READ_SMS",
            "android.permission.RECEIVE_WAP_PUSH", "android.permission.RECEIVE_MMS",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");

    /**
     * Asks for the dangerous permissions the manifest declares and the app does not hold yet.
     * Returns how many were asked for; the answer then arrives in the activity's
     * onRequestPermissionsResult with requestCode. 0 means nothing was asked (below API 23, or
     * none missing).
     */
    public static int requestPermission(Activity activity, int requestCode) {
        // checkSelfPermission and requestPermissions exist on Activity only from API 23, and older
        // systems grant manifest permissions at install time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return 0;
        PackageManager pm = activity.getPackageManager();
        String[] declared;
        try {
            // Without GET_PERMISSIONS the returned PackageInfo leaves requestedPermissions empty.
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            declared = info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
        // requestedPermissions is null when the manifest lists no permissions at all.
        if (declared == null) return 0;
        List<String> missing = new ArrayList<>();
        for (String name : declared) {
            // Example: the manifest lists INTERNET, CAMERA and RECORD_AUDIO, and CAMERA is already
            // granted. INTERNET is not dangerous and CAMERA passes the check, so missing is
            // [RECORD_AUDIO] and the method returns 1.
            if (isDangerous(pm, name) && activity.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
                missing.add(name);
            }
        }
        // Returning before requestPermissions means a 0 result never has an
        // onRequestPermissionsResult from this call to wait for.
        if (missing.isEmpty()) return 0;
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        return missing.size();
    }

    static boolean isDangerous(PackageManager pm, String name) {
        try {
            PermissionInfo permission = pm.getPermissionInfo(name, 0);
            // protectionLevel can carry extra flag bits beside the base level, so masking with
            // PROTECTION_MASK_BASE lets a dangerous permission that also has flags still compare
            // equal to PROTECTION_DANGEROUS.
            return (permission.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached when the system has no entry for the name. The name then counts as dangerous
            // only if it is in the fixed list.
            return PLATFORM_DANGEROUS.contains(name);
        }
    }
}
