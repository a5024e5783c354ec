/*
 * Base activity that locks the screen to portrait, colours the status bar white in light mode and
 * passes permission results on to MPermission. On each resume it makes the btn_back view, if
 * present, finish the activity. All instances share one lazily created main-thread Handler, which
 * the keyboard helpers use to delay showing the soft keyboard.
 */
package com.caldeto.nim.uikit.common.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.caldeto.nim.uikit.R;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.util.sys.StatusBarUtil;
import com.caldeto.nim.uikit.support.permission.MPermission;

public class BaseActivity extends AppCompatActivity {

    public Context context;
    /**
     * Static, so every subclass instance posts to the same Handler.
     */
    private static Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setStatusBar(R.color.white);
        context = this;
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBar(int colorId) {
        // The translucent flag is cleared and system bar drawing is enabled because
        // setStatusBarColor has no effect without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//如果 API level 是大于等于 21(Android 5) 时
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(colorId));//改变状态栏的颜色
        }
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(null);
        }
        //设置系统栏白天模式
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subclasses call setContentView after super.onCreate, so btn_back exists only by resume
        // time. The listener is simply reattached on each resume.
        setTitleBack();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void setTitleBack(){
        View backButton = findViewById(R.id.btn_back);
        // Layouts without btn_back are left alone.
        if (backButton == null)
            return;
        ImageView imageView = (ImageView) findViewById(R.id.btn_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showToast(String msg){
        ToastHelper.showToast(context,msg);
    }
    protected final Handler getHandler() {
        if (BaseActivity.handler == null) {
            // The Handler is built on the main looper, so posted runnables run on the UI thread
            // whichever thread first calls this method.
            BaseActivity.handler = new Handler(getMainLooper());
        }
        return BaseActivity.handler;
    }

    protected void showKeyboardDelayed(final View viewToFocus) {
        if(viewToFocus != null){
            viewToFocus.requestFocus();
        }
        // After 200 ms the keyboard opens only if the view still holds focus, or if no view was
        // given.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(viewToFocus == null || viewToFocus.isFocused()){
                    showKeyboard(true);
                }
            }
        }, 200L);
    }

    protected void showKeyboard(boolean isToShow) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isToShow) {

            // With nothing focused, the input method is toggled forcibly, because showSoftInput
            // needs a target view.
            if (getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                imm.showSoftInput(getCurrentFocus(), 0);
            }
        } else {
            // Hiding needs a window token, so nothing happens when no view has focus.
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
