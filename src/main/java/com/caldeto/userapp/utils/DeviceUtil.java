package com.caldeto.userapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldeto.nim.uikit.common.DemoCache;

import java.util.UUID;

/**
 * This installation's device id (sent at login so the server can tell a changed phone).
 */
public class DeviceUtil {

    public static String getDeviceID() {
        SharedPreferences sp = DemoCache.getContext().getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
