/*
 * One test taps the right end of the font size slider and checks the stored step and size in
 * UserPreferences. It then opens the screen again to see that the size is kept. Finally it sends a
 * chat message and checks that the message text uses the same size.
 */
package com.caldeto.userapp.main.activity;

import static com.caldeto.userapp.TestSupport.follow;
import static com.caldeto.userapp.TestSupport.start;
import static com.caldeto.userapp.TestSupport.tap;
import static com.caldeto.userapp.TestSupport.type;
import static com.caldeto.userapp.TestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.caldeto.nim.uikit.business.preference.UserPreferences;
import com.caldeto.userapp.R;
import com.caldeto.userapp.session.SessionHelper;
import com.caldeto.userapp.session.activity.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The font size slider sets and keeps the chat font size. */
@RunWith(RobolectricTestRunner.class)
public class FontSizeTest {

    /**
     * Dispatches a tap at horizontal position x, vertically centred: a down event, then an up
     * event at the same point 50 ms later, with no move in between.
     */
    private static void touch(View v, float x) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, v.getHeight() / 2f, 0));
    }

    @Test
    public void slideToLargestThenReopen() {
        FontSizeActivity a = start(FontSizeActivity.class, null);
        TextView tv01 = a.findViewById(R.id.tv01);
        float before = tv01.getTextSize();
        View slider = a.findViewById(R.id.fsv_font_size);
        // The slider must already be laid out; at width 0, the touch at width - 1 would fall
        // outside it.
        assertTrue(slider.getWidth() > 0);

        // width - 1 is the last pixel inside the slider, which must select step "6", the largest
        // step.
        touch(slider, slider.getWidth() - 1);
        assertEquals("6", UserPreferences.getFontSizePoi());
        // 0.875 + 0.125 * 6 = 1.625 times the standard 16sp
        assertEquals(26f, Float.parseFloat(UserPreferences.getFontSize()), 0.01f);
        // Only a rise is checked, because the pixel size also depends on display density.
        assertTrue(tv01.getTextSize() > before);

        FontSizeActivity again = start(FontSizeActivity.class, null);
        // tv02 on a new instance shows the size that tv01 reached, so the choice outlives the
        // activity that made it.
        assertEquals(tv01.getTextSize(), ((TextView) again.findViewById(R.id.tv02)).getTextSize(), 0.01f);

        // the chat's text messages take the size
        user("我");
        // The chat is opened from the font screen and followed to the MessageActivity it starts,
        // so its message views are built with the saved preference in place.
        SessionHelper.startP2PSession(again, "f1");
        MessageActivity chat = follow(again, MessageActivity.class);
        type(chat.findViewById(R.id.message_input), "你好");
        tap(chat, R.id.action_send);
        TextView body = chat.findViewById(R.id.nim_message_item_text_body);
        // The sent text body must match tv01's enlarged size.
        assertEquals(tv01.getTextSize(), body.getTextSize(), 0.01f);
    }
}
