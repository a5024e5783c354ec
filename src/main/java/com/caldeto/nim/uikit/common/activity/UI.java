package com.caldeto.nim.uikit.common.activity;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.caldeto.nim.uikit.common.util.sys.StatusBarUtil;

/**
 * Base of the uikit screens: a white status bar with dark icons, and typed view lookup.
 */
public class UI extends AppCompatActivity {

    public void setWhiteBgActionBar() {
        getWindow().setStatusBarColor(Color.WHITE);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }
}
