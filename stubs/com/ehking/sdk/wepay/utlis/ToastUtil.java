// Stand-in for the wallet SDK's toast helper.
package com.ehking.sdk.wepay.utlis;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
