/*
 * Shows a message dialog that can't be cancelled, then opens the code-login screen after either
 * button, since isOk is ignored.
 */
package com.caldeto.userapp.common;

import android.content.Context;

import com.caldeto.userapp.common.dialog.CommonToastDialog;
import com.caldeto.userapp.login.LoginByCodeActivity;

//登出相关
public class LoginUtils {

    //登出到登陆界面
    public static void loginOut(Context context, String toast){
        CommonToastDialog toastDialog=new CommonToastDialog(context, toast);
        toastDialog.setCancelable(false);
        toastDialog.show();
        // Setting this after show() is fine, because the listener is read only at click time.
        toastDialog.setOnOkclickListener(new CommonToastDialog.onOkclickListener() {
            @Override
            public void onClick(boolean isOk) {
                LoginByCodeActivity.start(context,true);
            }
        });
    }
}
