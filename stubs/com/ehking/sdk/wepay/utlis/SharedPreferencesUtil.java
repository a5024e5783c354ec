// Stand-in for the wallet SDK's preference helper: one SharedPreferences file per name.
package com.ehking.sdk.wepay.utlis;

import android.content.Context;

public class SharedPreferencesUtil {
    public static void savePreference(Context context, String name, String key, String value) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getPreference(Context context, String name, String key) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
    }
}
