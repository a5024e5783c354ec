/*
 * Drives the add-me-way screen against the stored user on the test server. It seeds the group way
 * as off and checks one row's title. It then flips three toggles and waits for each matching field
 * on the user to take its new value. The QR-code way is left untouched.
 */
package com.caldeto.userapp.main.activity;

import static com.caldeto.userapp.TestSupport.start;
import static com.caldeto.userapp.TestSupport.tap;
import static com.caldeto.userapp.TestSupport.text;
import static com.caldeto.userapp.TestSupport.user;
import static com.caldeto.userapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.caldeto.userapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/** The ways others may add me, loaded from and saved to the server. */
@RunWith(RobolectricTestRunner.class)
public class AddMeWayTest {

    private Store.User me;

    @Before
    public void setUp() {
        me = user("我");
    }

    /**
     * Every row layout holds a toggle with the same id, so the search is narrowed to the given row
     * first.
     */
    private static View toggle(AddMeWayActivity a, int row) {
        return a.findViewById(row).findViewById(R.id.user_profile_toggle);
    }

    @Test
    public void closeAndReopenWays() {
        me.fields.put("is_add_method_group", "0");
        AddMeWayActivity a = start(AddMeWayActivity.class, null);
        assertEquals("他信号", text(a.findViewById(R.id.add_way_number_rly).findViewById(R.id.user_profile_title)));
        // The test waits until the code row's toggle carries a tag before any tap, and takes that
        // as the point where the loaded settings are on the toggles.
        waitFor(() -> toggle(a, R.id.add_way_code_rly).getTag() != null);

        tap(toggle(a, R.id.add_way_number_rly));   // on -> off
        waitFor(() -> "0".equals(me.fields.getString("is_add_method_id")));
        tap(toggle(a, R.id.add_way_team_rly));     // off -> on
        waitFor(() -> "1".equals(me.fields.getString("is_add_method_group")));
        tap(toggle(a, R.id.add_way_phone_rly));    // on -> off
        waitFor(() -> "0".equals(me.fields.getString("is_add_method_mobile")));
        // The QR-code way was never tapped, so no field for it may have been written.
        assertEquals(null, me.fields.get("is_add_method_qrcode"));
    }
}
