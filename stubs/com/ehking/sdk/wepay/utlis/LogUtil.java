// Stand-in for the wallet SDK's logger.
package com.ehking.sdk.wepay.utlis;

import android.util.Log;

public class LogUtil {
    public static boolean debug;

    public static void d(String msg) {
        if (debug) Log.d("WalletPay", msg);
    }
}
