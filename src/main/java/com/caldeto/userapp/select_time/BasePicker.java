/*
 * Base class for pickers shown in a dialog pinned to the bottom of the window, with a confirm
 * button above a horizontal row of PickerView columns. Subclasses call createPickerView once for
 * each column and implement onConfirm, which runs when confirm is tapped, just before the dialog
 * closes. An optional Interceptor can change each column and its layout params before the column
 * is added.
 */
package com.caldeto.userapp.select_time;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 选择器基类：底部对话框，放置若干个PickerView和确定按钮
 */
public abstract class BasePicker {

    protected final Context mContext;
    /**
     * Set the interceptor before createPickerView is called, because columns that were already
     * added are never passed to it.
     */
    protected Interceptor mInterceptor;
    protected final LinearLayout mPickerContainer;
    private final Dialog mPickerDialog;

    public interface Interceptor {
        /**
         * 每个PickerView加入布局前回调，可修改其属性和布局参数
         */
        void intercept(PickerView pickerView, LinearLayout.LayoutParams layoutParams);
    }

    public BasePicker(Context context) {
        mContext = context;
        mPickerDialog = new Dialog(context);
        mPickerContainer = new LinearLayout(context);
        mPickerContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            // onConfirm runs while the dialog is still showing, so it can read the columns' values
            // before they close.
            onConfirm();
            mPickerDialog.dismiss();
        });
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(mPickerContainer);
        mPickerDialog.setContentView(root);
        mPickerDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * 创建一个PickerView，经拦截器处理后加入布局，tag为其类型
     */
    protected PickerView createPickerView(int tag) {
        PickerView pickerView = new PickerView(mContext);
        pickerView.setTag(tag);
        // A width of 0 with a weight of 1 gives each column an equal share of the row, unless the
        // interceptor changes the params.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        if (mInterceptor != null) {
            mInterceptor.intercept(pickerView, params);
        }
        mPickerContainer.addView(pickerView, params);
        return pickerView;
    }

    protected abstract void onConfirm();

    public Dialog getPickerDialog() {
        return mPickerDialog;
    }

    public void show() {
        mPickerDialog.show();
    }
}
