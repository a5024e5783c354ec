/*
 * Covers the wallet security menu: the balance privacy switch, kept in UserPreferences, and the
 * gesture lock, kept both in UserPreferences and in the user's "is_securityverification" field on
 * the backend. Tests move between screens with tap and follow, and start SecurityActivity again to
 * read its on/off labels after a change.
 */
package com.caldeto.userapp.main.activity;

import static com.caldeto.userapp.TestSupport.follow;
import static com.caldeto.userapp.TestSupport.idleFor;
import static com.caldeto.userapp.TestSupport.start;
import static com.caldeto.userapp.TestSupport.tap;
import static com.caldeto.userapp.TestSupport.text;
import static com.caldeto.userapp.TestSupport.user;
import static com.caldeto.userapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.caldeto.userapp.R;
import com.caldeto.userapp.config.preference.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/** Wallet security: the lock way (gesture or none) and hiding the balance. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    /**
     * Reassigned by setUp before each test; gesture tests seed its "user_hand_paw" field.
     */
    private Store.User me;

    @Before
    public void setUp() {
        me = user("我");
    }

    @Test
    public void privacySwitchHidesBalance() {
        SecurityActivity menu = start(SecurityActivity.class, null);
        assertEquals("未开启", text(menu.findViewById(R.id.is_open_privite)));
        tap(menu, R.id.rl_security_privite);
        SecurityPrivateActivity a = follow(menu, SecurityPrivateActivity.class);
        tap(a, R.id.user_profile_toggle);
        assertTrue(UserPreferences.getKeyIsPrivacy());
        // A newly started menu is used to read the label, which now shows the privacy switch on.
        menu = start(SecurityActivity.class, null);
        assertEquals("已开启", text(menu.findViewById(R.id.is_open_privite)));
        // The toggle on the privacy screen that is still open switches privacy back off.
        tap(a, R.id.user_profile_toggle);
        assertFalse(UserPreferences.getKeyIsPrivacy());
    }

    @Test
    public void gestureLockOnAndOff() {
        // A stored gesture of 1478 lets the gesture row turn the lock on directly.
        me.fields.put("user_hand_paw", "1478");
        SecurityActivity menu = start(SecurityActivity.class, null);
        assertEquals("未开启", text(menu.findViewById(R.id.is_open_lock)));
        tap(menu, R.id.rl_security_lock);
        SecurityLockWayActivity way = follow(menu, SecurityLockWayActivity.class);
        assertEquals(View.VISIBLE, way.findViewById(R.id.iv_close).getVisibility());
        // once the screen knows a gesture is set, the gesture row turns the lock on (before, it asks for a new gesture)
        waitFor(() -> {
            tap(way, R.id.fl_gesture);
            // Taking the started intent here clears it, so the next round judges only the next
            // tap.
            if (shadowOf(way).getNextStartedActivity() != null) {
                return false;
            }
            waitFor(() -> way.findViewById(R.id.iv_gesture).getVisibility() == View.VISIBLE);
            return true;
        });
        // The lock state is stored both locally and on the backend as "1".
        assertTrue(UserPreferences.getSecurityverification());
        assertEquals("1", me.fields.getString("is_securityverification"));
        assertEquals("已开启", text(start(SecurityActivity.class, null).findViewById(R.id.is_open_lock)));

        // The close row turns the lock off in both places, stored as "0", and keeps the close
        // option marked.
        tap(way, R.id.fl_close);
        waitFor(() -> !UserPreferences.getSecurityverification());
        assertEquals("0", me.fields.getString("is_securityverification"));
        assertEquals(View.VISIBLE, way.findViewById(R.id.iv_close).getVisibility());
    }

    @Test
    public void gestureWithoutPasswordSetsOneFirst() {
        // With no "user_hand_paw" stored, idling 500 ms lets the screen settle; the gesture row
        // then leads to the pay-password check that comes before setting a gesture.
        SecurityLockWayActivity way = start(SecurityLockWayActivity.class, null);
        idleFor(500);
        tap(way, R.id.fl_gesture);
        follow(way, SetPattartePayPswActivityActivity.class);
    }
}
