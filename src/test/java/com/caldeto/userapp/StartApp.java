/*
 * Launches the app's launcher activity under Robolectric after starting the backend server, then
 * prints each visible, non-empty text on its first screen. start resolves the launch intent from
 * the package manager and builds that activity through setup and visible. It then hands the
 * window's decor view to print, which walks the view tree depth first in child order.
 */
package com.caldeto.userapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * Starts the app as the launcher does (Robolectric, against the stand-ins) and prints the texts
 * its first screen shows: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        BackendServer.ensureStarted();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent's component names the first activity's class, and the unchecked cast
        // here is why the method suppresses that warning.
        Class<? extends Activity> first = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // visible() attaches and shows the window, so the isShown and getGlobalVisibleRect checks
        // in print can report views as on screen.
        Activity activity = Robolectric.buildActivity(first, launcher).setup().visible().get();
        System.out.println("[app] " + first.getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A text is printed only when it is shown, at least partly inside the window and not
        // empty, so hidden or clipped views are skipped.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().length() > 0) {
            System.out.println("[app]   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
