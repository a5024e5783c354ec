/*
 * Built as a chain: with, then setRequestCode and permissions, then request, with the state kept
 * per instance. The system's answer comes back through the static onRequestPermissionsResult,
 * which the activity has to forward to with its own arguments. Both paths end in execute, which
 * finds the callback by annotation and request code. permissions must be set before request is
 * called, because the check loops over that array.
 */
package com.caldeto.nim.uikit.support.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.caldeto.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.caldeto.nim.uikit.support.permission.annotation.OnMPermissionGranted;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: when all are granted already, the activity's method annotated
 * OnMPermissionGranted(requestCode) runs at once; otherwise the system is asked for the missing ones,
 * and its answer (onRequestPermissionsResult) runs that method or the one annotated OnMPermissionDenied.
 */
public class MPermission {

    private static final String TAG = "MPermission";

    private final Activity activity;
    private int requestCode;
    private String[] permissions;

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        // Only the permissions not yet held are passed to the system prompt.
        List<String> denied = findDeniedPermissions(activity, permissions);
        if (denied.isEmpty()) {
            // Everything is already granted, so the granted callback runs now, on the caller's
            // thread.
            execute(activity, requestCode, true);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array counts as denied. For [GRANTED, DENIED], the loop ends with false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        execute(activity, requestCode, granted);
    }

    public static void printMPermissionResult(boolean preRequest, Activity activity, String[] permissions) {
        // preRequest only chooses the word "before" or "after" in the heading line.
        Log.i(TAG, "----- MPermission result " + (preRequest ? "before" : "after") + " request:");
        for (String p : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
            Log.i(TAG, p + (granted ? ": granted" : ": denied"));
        }
    }

    private static List<String> findDeniedPermissions(Activity activity, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        return denied;
    }

    /**
     * Scans only the methods declared on the target's own class, and runs the first one whose
     * matching annotation value equals requestCode. The method is invoked with no arguments, so
     * annotated methods must take none. setAccessible lets them be private. A failure in the
     * callback is logged and not rethrown.
     */
    private static void execute(Object target, int requestCode, boolean granted) {
        for (Method method : target.getClass().getDeclaredMethods()) {
            OnMPermissionGranted a = method.getAnnotation(OnMPermissionGranted.class);
            OnMPermissionDenied d = method.getAnnotation(OnMPermissionDenied.class);
            if (granted ? a != null && a.value() == requestCode : d != null && d.value() == requestCode) {
                try {
                    method.setAccessible(true);
                    method.invoke(target);
                } catch (Exception e) {
                    Log.e(TAG, "permission callback failed", e);
                }
                return;
            }
        }
    }
}
