/*
 * Runs a 60-second countdown on a verification-code button. While counting, the button is
 * disabled, grayed out and shows the seconds left. At the end it is re-enabled with its blue
 * background and its original prompt.
 */
package com.caldeto.userapp.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.caldeto.userapp.R;

public class TimeDownUtil {

    public static void getTimeMin(final TextView button) {
        //倒计时60秒，一次1秒
        CountDownTimer time = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                button.setEnabled(false);
                button.setBackgroundResource(R.drawable.gray_btn);
                // l is the milliseconds left, so 59000 shows 59.
                button.setText(l / 1000 + "秒之后重新获取");
            }

            public void onFinish() {
                button.setText("获取验证码");
                button.setEnabled(true);
                button.setBackgroundResource(R.drawable.blue_btn);
            }

        };
        time.start();
    }
}
