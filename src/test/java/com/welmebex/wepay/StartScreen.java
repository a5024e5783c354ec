package com.welmebex.wepay;

import static com.caldeto.userapp.TestSupport.idle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.welmebex.wepay.ui.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command for the wallet demo's launcher screen. It creates
 * StartActivity under Robolectric and prints what the screen shows, top to bottom.
 *   mvn -B -q test -Dtest=StartScreen -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {
    @Test
    public void print() {
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        System.out.println("== " + a.getClass().getSimpleName() + " ==");
        print(a.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof Spinner) {
            System.out.println("[" + ((Spinner) v).getSelectedItem() + " ▾]");
        } else if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().length() > 0 ? t.getText().toString() : t.getHint() != null ? "(" + t.getHint() + ")" : "";
            System.out.println(v instanceof android.widget.EditText ? "[" + text + "]" : v instanceof android.widget.Button ? "<" + text + ">" : text);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
