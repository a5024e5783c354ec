package com.caldeto.userapp.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.caldeto.userapp.R;
import com.caldeto.userapp.config.preference.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J17: wallet security: the lock way (gesture or none) and hiding the balance. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest extends AreaBTest {

    @Test
    public void privacySwitchHidesBalance() {
        SecurityActivity menu = open(SecurityActivity.class);
        assertEquals("未开启", text(menu.findViewById(R.id.is_open_privite)));
        tap(menu, R.id.rl_security_privite);
        SecurityPrivateActivity a = follow(menu, SecurityPrivateActivity.class);
        tap(a, R.id.user_profile_toggle);
        assertTrue(UserPreferences.getKeyIsPrivacy());
        menu = open(SecurityActivity.class);
        assertEquals("已开启", text(menu.findViewById(R.id.is_open_privite)));
        tap(a, R.id.user_profile_toggle);
        assertFalse(UserPreferences.getKeyIsPrivacy());
    }

    @Test
    public void gestureLockOnAndOff() throws Exception {
        me.fields.put("user_hand_paw", "1478");
        SecurityActivity menu = open(SecurityActivity.class);
        assertEquals("未开启", text(menu.findViewById(R.id.is_open_lock)));
        tap(menu, R.id.rl_security_lock);
        SecurityLockWayActivity way = follow(menu, SecurityLockWayActivity.class);
        assertEquals(View.VISIBLE, way.findViewById(R.id.iv_close).getVisibility());
        java.lang.reflect.Field has = SecurityLockWayActivity.class.getDeclaredField("hasGesture");
        has.setAccessible(true);
        until(() -> {
            try {
                return (Boolean) has.get(way);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });

        tap(way, R.id.fl_gesture);
        until(UserPreferences::getSecurityverification);
        assertEquals("1", me.fields.getString("is_securityverification"));
        assertEquals(View.VISIBLE, way.findViewById(R.id.iv_gesture).getVisibility());
        assertEquals("已开启", text(open(SecurityActivity.class).findViewById(R.id.is_open_lock)));

        tap(way, R.id.fl_close);
        until(() -> !UserPreferences.getSecurityverification());
        assertEquals("0", me.fields.getString("is_securityverification"));
        assertEquals(View.VISIBLE, way.findViewById(R.id.iv_close).getVisibility());
    }

    @Test
    public void gestureWithoutPasswordSetsOneFirst() {
        SecurityLockWayActivity way = open(SecurityLockWayActivity.class);
        wait(500);
        tap(way, R.id.fl_gesture);
        follow(way, SetPattartePayPswActivityActivity.class);
    }
}
