/*
 * Builds a loading dialog with a transparent background from the progressdialog layout and
 * progress_dialog style. It shows the given text, or the info_loading string when no text is
 * passed. Each call creates a new dialog, which the caller must show and dismiss.
 */
package com.caldeto.userapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.caldeto.userapp.R;

public class LoadingDialogUtil {

    public static Dialog getInstance(Context context, String msg) {
        return  createLoadingDialog(context, msg);
    }

    public static Dialog getInstance(Context context) {
        String msg = context.getString(R.string.info_loading);
        return  createLoadingDialog(context, msg);
    }

    private static Dialog createLoadingDialog(Context context, String msg) {//加载时对话框
        Dialog loadingDialog = new Dialog(context, R.style.progress_dialog);// 创建自定义样式dialog
        loadingDialog.setContentView(R.layout.progressdialog);// 设置布局

        // setCancelable(true) lets the back key dismiss the dialog.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);//点击其他区域不能取消
        // Clears the window background so only the layout's own shape shows.
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView txtProgressDialogMsg = (TextView) loadingDialog
                .findViewById(R.id.id_tv_loadingmsg);
        txtProgressDialogMsg.setText(msg);

        return loadingDialog;

    }
}
