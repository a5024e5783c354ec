/*
 * Exercises the profile settings screen for a freshly signed-in user: editing nickname and gender,
 * setting the user code once, showing and saving the personal QR code, and replacing the avatar
 * with a picked image. setUp creates the user through TestSupport.user, which signs it in, before
 * it builds the activity, so the screen works on that account. Each test taps a row and builds the
 * screen that tap started from its intent, or answers the dialog or the result it awaits, by hand.
 * It then checks the IM user info, the backend store or the row's shown value after a pause and
 * resume.
 */
package com.caldeto.userapp.contact.activity;

import static com.caldeto.userapp.TestSupport.qrFile;
import static com.caldeto.userapp.TestSupport.user;
import static com.caldeto.userapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldeto.nim.uikit.common.media.model.GLImage;
import com.caldeto.userapp.R;
import com.caldeto.userapp.main.activity.FindNewFriendOrTeamActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class UserProfileSettingActivityTest {

    /**
     * A new user per test; its imAccount keys the IM lookups and its phone is the search term in
     * the nickname test.
     */
    private Store.User me;
    /**
     * Kept so that tests can pause and resume the same screen and read the values it shows
     * afterwards.
     */
    private ActivityController<UserProfileSettingActivity> controller;
    private UserProfileSettingActivity activity;

    @Before
    public void setUp() {
        me = user("设置者");
        controller = Robolectric.buildActivity(UserProfileSettingActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Read after the edit screens have finished, so the update being checked has already been
     * sent.
     */
    private NimUserInfo info() {
        return NIMClient.getService(UserService.class).getUserInfo(me.imAccount);
    }

    /**
     * Every setting row holds its own R.id.value child, so the lookup goes through the row id
     * first to reach the right one.
     */
    private TextView value(int row) {
        return activity.findViewById(row).findViewById(R.id.value);
    }

    @Test
    public void editTheNicknameAndGender() {
        activity.findViewById(R.id.nick_layout).performClick();
        // Robolectric records the started editor instead of opening it, so the test builds it from
        // that intent.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        PersonNameEditActivity nameEdit = Robolectric.buildActivity(PersonNameEditActivity.class, edit).setup().get();
        ((EditText) nameEdit.findViewById(R.id.edit_text)).setText("新名字");
        nameEdit.findViewById(R.id.edit_save).performClick();
        // The editor finishing marks the end of its save; only then is the name read back.
        waitFor(nameEdit::isFinishing);
        assertEquals("新名字", info().getName());
        // A friend search by phone shows that the new name is also what other users find.
        FindNewFriendOrTeamActivity find = Robolectric.buildActivity(FindNewFriendOrTeamActivity.class,
                new Intent().putExtra("FIND_NEW_FRIEND", true)).setup().get();
        ((EditText) find.findViewById(R.id.search_friend_edit)).setText(me.phone);
        ListView found = find.findViewById(R.id.search_friend_lv);
        // Exactly one match is expected, since the phone comes from newPhone and no other user has
        // it.
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        assertEquals("新名字", ((TextView) found.getAdapter().getView(0, null, found)
                .findViewById(R.id.tv_nick_friend_search)).getText().toString());

        // The rows are read again only after this pause and resume, so the new name is checked as
        // the screen shows it on return.
        controller.pause().resume();
        assertEquals("新名字", value(R.id.nick_layout).getText().toString());
        activity.findViewById(R.id.sex_layout).performClick();
        UserProfileEditItemActivity gender = Robolectric.buildActivity(UserProfileEditItemActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        gender.findViewById(R.id.gender_female).performClick();
        waitFor(gender::isFinishing);
        controller.pause().resume();
        assertEquals("女", value(R.id.sex_layout).getText().toString());
    }

    @Test
    public void theUserCodeCanBeSetOnce() {
        activity.findViewById(R.id.own_id_number_layout).performClick();
        // The editor is started after asynchronous work, so the test waits for the started intent
        // instead of taking it at once.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        PersonIDEditActivity idEdit = Robolectric.buildActivity(PersonIDEditActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) idEdit.findViewById(R.id.edit_text)).setText("sheding");
        idEdit.findViewById(R.id.edit_save).performClick();
        waitFor(idEdit::isFinishing);

        controller.pause().resume();
        waitFor(() -> "sheding".equals(value(R.id.own_id_number_layout).getText().toString()));
        View row = activity.findViewById(R.id.own_id_number_layout);
        // Once the code is set, the row's arrow is gone.
        assertEquals(View.GONE, row.findViewById(R.id.img_more).getVisibility());
        // The row is measured and laid out at 320 by 52 pixels so that the positions of the value
        // and the label can be compared.
        row.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(52, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 320, 52);
        assertTrue("the value keeps clear of its label", value(R.id.own_id_number_layout).getLeft() > row.findViewById(R.id.attribute).getRight());
        // A second tap must be refused with a toast instead of opening the editor again.
        activity.findViewById(R.id.own_id_number_layout).performClick();
        waitFor(() -> "您已经修改过他信号，不能再修改".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myQrCodeIsShownAndSaved() throws Exception {
        activity.findViewById(R.id.my_code_layout).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the expiry label's prefix is checked, so the date itself may vary.
        assertTrue(((TextView) dialog.findViewById(R.id.mine_pop_time_tv)).getText().toString().startsWith("有效期至 20"));
        dialog.findViewById(R.id.mine_pop_save_tv).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到 "));
        // The toast's prefix "图片已保存到 " is 7 characters (six ideographs and a space), so what
        // follows it is the saved file's path.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring(7));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void aPickedImageBecomesTheAvatar() throws Exception {
        activity.findViewById(R.id.head_layout).performClick();
        // The head row starts an image picker for a result; the test answers with a list of
        // GLImage under "extra_result_items" instead of running the picker.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        ArrayList<GLImage> picked = new ArrayList<>();
        // qrFile serves only as a source of a real PNG file on disk.
        picked.add(new GLImage(qrFile("avatar")));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("extra_result_items", picked));
        waitFor(() -> "头像更新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(info().getAvatar() != null && !info().getAvatar().isEmpty());
        // The uploaded avatar must be the same in the IM user info and in the backend's user
        // record.
        assertEquals(info().getAvatar(), me.avatar);
    }
}
