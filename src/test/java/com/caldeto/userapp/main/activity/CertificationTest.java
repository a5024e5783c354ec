/*
 * Checks real-name certification against the stored user. The entry screen refuses a name without
 * an ID number, then saves both to the user's fields and leads to a success screen that closes on
 * its button. A second test seeds name and ID number and checks the already-certified screen shows
 * them with the document type. It then removes them through the dialog from the more button, which
 * clears both fields and finishes the screen.
 */
package com.caldeto.userapp.main.activity;

import static com.caldeto.userapp.TestSupport.follow;
import static com.caldeto.userapp.TestSupport.start;
import static com.caldeto.userapp.TestSupport.started;
import static com.caldeto.userapp.TestSupport.tap;
import static com.caldeto.userapp.TestSupport.text;
import static com.caldeto.userapp.TestSupport.type;
import static com.caldeto.userapp.TestSupport.user;
import static com.caldeto.userapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.caldeto.userapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Real-name certification, shown and removed. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    private Store.User me;

    @Before
    public void setUp() {
        me = user("我");
    }

    @Test
    public void certifyWithNameAndIdCard() {
        GoToCirtificationActivity a = start(GoToCirtificationActivity.class, null);
        type(a.findViewById(R.id.name_layout), "张三");
        tap(a, R.id.btn_next);
        // The toast for missing information is read right after the tap, with no wait, so the
        // check for an empty ID number happens on the screen itself.
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());

        type(a.findViewById(R.id.document_num_layout), "110101199003071234");
        tap(a, R.id.btn_next);
        // The test waits for the ID number to reach the stored user, then for a started activity,
        // before following to the success screen and checking the saved name.
        waitFor(() -> "110101199003071234".equals(me.fields.getString("user_idcard")));
        waitFor(() -> started() != null);
        SuccessCirtificationActivity done = follow(a, SuccessCirtificationActivity.class);
        assertEquals("张三", me.fields.getString("user_name"));
        tap(done, R.id.btn_next);
        assertTrue(done.isFinishing());
    }

    @Test
    public void showAndRemoveCertification() {
        me.fields.put("user_name", "李四");
        me.fields.put("user_idcard", "440101198001010011");
        CertificationAlreadyActivity a = start(CertificationAlreadyActivity.class, null);
        // Waiting for the seeded name in the name row marks the point where the server's data is
        // shown; the ID number and the document type are then read without waiting.
        waitFor(() -> text(a.findViewById(R.id.name_layout).findViewById(R.id.item_detail)).equals("李四"));
        assertEquals("440101198001010011", text(a.findViewById(R.id.document_num_layout).findViewById(R.id.item_detail)));
        assertEquals("身份证", text(a.findViewById(R.id.document_type_layout).findViewById(R.id.item_detail)));

        tap(a, R.id.btn_more);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.tv_unbind));
        waitFor(a::isFinishing);
        // Confirming unbind closes the dialog as well as the screen, and both seeded fields then
        // read back as null on the user.
        assertFalse(dialog.isShowing());
        assertNull(me.fields.get("user_idcard"));
        assertNull(me.fields.get("user_name"));
    }
}
