package com.caldeto.userapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Shared steps of the area A tests: type, tap, wait for the async result. */
public final class AreaATestSupport {

    private AreaATestSupport() {
    }

    public static BackendServer server() {
        return BackendServer.ensureStarted();
    }

    /** A phone number no other test uses. */
    public static String newPhone() {
        return "139" + String.format("%08d", new Random().nextInt(100_000_000));
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds (at most 10 s). */
    public static boolean waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /** Waits for the activity to start one of cls and returns that intent. */
    public static Intent waitForStarted(Activity activity, Class<?> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(cls.getName()))) {
                shadowOf(activity).getNextStartedActivity();
                next = shadowOf(activity).peekNextStartedActivity();
            }
            found[0] = next;
            return next != null;
        });
        return found[0];
    }

    public static boolean waitForToast(String text) {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the phone, taps "get code" and returns the code the server sent. */
    public static String requestCode(Activity activity, int phoneId, int getCodeId, String phone) {
        type(activity, phoneId, phone);
        String before = server().store.lastCode(phone);
        tap(activity, getCodeId);
        waitFor(() -> server().store.lastCode(phone) != null && !server().store.lastCode(phone).equals(before));
        return server().store.lastCode(phone);
    }
}
