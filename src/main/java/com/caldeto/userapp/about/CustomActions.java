/*
 * Declares one static method that takes a Button and does nothing with it.
 */
package com.caldeto.userapp.about;

import android.widget.Button;

public class CustomActions {

    public static void customButton(final Button button) {
    }
}
