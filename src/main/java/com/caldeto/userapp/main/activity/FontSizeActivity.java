/*
 * Lets the user pick a text size on a FontSizeView slider and previews it on two sample TextViews.
 * The computed size and the slider position are saved in UserPreferences and restored the next
 * time the screen opens. getResources pins fontScale to 1, so the system font setting does not
 * change any size on this screen.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.caldeto.nim.uikit.business.preference.UserPreferences;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.nim.uikit.common.util.sys.ScreenUtil;
import com.caldeto.userapp.R;
import com.caldeto.userapp.main.view.FontSizeView;

/**
 * 字号设置
 */
public class FontSizeActivity extends BaseActivity {

    private float fontSizeScale;
    private TextView tv01;
    private TextView tv02;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FontSizeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.font_size_activity);
        initView();
    }

    public void initView() {
        tv01 = findViewById(R.id.tv01);
        tv02 = findViewById(R.id.tv02);
        // The size is saved as a float string by the slider callback, so it is parsed back with
        // parseFloat.
        if (!TextUtils.isEmpty(UserPreferences.getFontSize())) {
            tv01.setTextSize(Float.parseFloat(UserPreferences.getFontSize()));
            tv02.setTextSize(Float.parseFloat(UserPreferences.getFontSize()));
        }
        if (!TextUtils.isEmpty(UserPreferences.getFontSizePoi())) {
            // Writes to a static field of FontSizeView, so the value is shared by every
            // FontSizeView instance.
            FontSizeView.defaultPosition = Integer.parseInt(UserPreferences.getFontSizePoi());
        }
        FontSizeView fsvFontSize = findViewById(R.id.fsv_font_size);
        fsvFontSize.setChangeCallbackListener(new FontSizeView.OnChangeCallbackListener() {
            @Override
            public void onChangeListener(int selectPosition) {
                int standerFontSize = getResources().getDimensionPixelSize(R.dimen.sp_stander);

                // each step enlarges the standard size by 12.5%, starting at 87.5%
                fontSizeScale = (float) (0.875 + 0.125 * selectPosition);

                // The standard dimension is converted from px to sp before scaling, because
                // setTextSize(int) takes sp. For example, if the standard converts to 16 sp,
                // position 2 gives 1.125 × 16 = 18.
                float scale = fontSizeScale * ScreenUtil.px2sp(FontSizeActivity.this, standerFontSize);

                // The preview uses the value cut to an int, but the full float is saved and later
                // restored with parseFloat.
                changeTextSize((int) scale);
                UserPreferences.saveFontSize("" + scale);
                UserPreferences.saveFontSizePoi(selectPosition + "");

            }
        });
    }

    private void changeTextSize(int newTextSize) {
        tv01.setTextSize(newTextSize);
        tv02.setTextSize(newTextSize);
    }

    @Override
    public Resources getResources() {
        //禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // fontScale is reset on every call, so sp dimensions, including sp_stander above, resolve
        // as if the system font scale were 1.
        configuration.fontScale = 1;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
