package com.caldeto.userapp.main.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caldeto.userapp.R;
import com.caldeto.userapp.config.preference.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J17: wallet security: hide the balance. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest extends AreaBTest {

    @Test
    public void privacySwitchHidesBalance() {
        SecurityPrivateActivity a = open(SecurityPrivateActivity.class);
        assertFalse(UserPreferences.getKeyIsPrivacy());
        tap(a, R.id.user_profile_toggle);
        assertTrue(UserPreferences.getKeyIsPrivacy());
        tap(a, R.id.user_profile_toggle);
        assertFalse(UserPreferences.getKeyIsPrivacy());
    }
}
