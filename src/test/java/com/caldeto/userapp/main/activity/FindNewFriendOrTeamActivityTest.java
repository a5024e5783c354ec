/*
 * Robolectric tests drive the find-friend-or-team screen against the test server's store. Each
 * test seeds users or teams, then opens the activity through search, which types a query and waits
 * for the result list. It then clicks a row's action label and checks the dialog, toast or friend
 * state that follows. Friend mode or team mode is chosen by the boolean extra that search puts on
 * the launching intent. The last two tests bind one row view to a different position and back, to
 * check that per-row state follows the item rather than the reused view.
 */
package com.caldeto.userapp.main.activity;

import static com.caldeto.userapp.TestSupport.idle;
import static com.caldeto.userapp.TestSupport.imLogin;
import static com.caldeto.userapp.TestSupport.newPhone;
import static com.caldeto.userapp.TestSupport.server;
import static com.caldeto.userapp.TestSupport.text;
import static com.caldeto.userapp.TestSupport.toast;
import static com.caldeto.userapp.TestSupport.user;
import static com.caldeto.userapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldeto.userapp.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class FindNewFriendOrTeamActivityTest {

    /**
     * The searching account, created in setUp before every test, so each search runs as this user.
     */
    private Store.User me;

    @Before
    public void setUp() {
        me = user("我");
    }

    /**
     * Opens the activity in friend or team mode and checks that the title matches the mode. It
     * types the query and waits until the list has an adapter holding exactly count rows, so a
     * test expecting 1 row stalls in waitFor if the search returns 0 or 2.
     */
    private ListView search(boolean friend, String text, int count) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FindNewFriendOrTeamActivity.class)
                .putExtra("FIND_NEW_FRIEND", friend);
        FindNewFriendOrTeamActivity activity = Robolectric.buildActivity(FindNewFriendOrTeamActivity.class, intent).setup().get();
        assertEquals(friend ? "找朋友" : "找群", ((TextView) activity.findViewById(R.id.title_bar)).getText().toString());
        ((EditText) activity.findViewById(R.id.search_friend_edit)).setText(text);
        ListView list = activity.findViewById(R.id.search_friend_lv);
        // The adapter can still be unset before the search response arrives, so null is checked
        // before counting.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * Builds the first position's view with no view to reuse, so the row is fresh and does not
     * depend on what the ListView itself has laid out.
     */
    private static View row(ListView list) {
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void findByPhoneAndAskToBeFriends() {
        Store.User other = server().store.addUser("13800001111", "pw");
        other.nickname = "小明";
        View row = row(search(true, "13800001111", 1));
        assertEquals("小明", ((TextView) row.findViewById(R.id.tv_nick_friend_search)).getText().toString());
        TextView add = row.findViewById(R.id.tv_add_friend_search);
        assertEquals("添加", add.getText().toString());

        add.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog verify = ShadowDialog.getLatestDialog();
        ((EditText) verify.findViewById(R.id.easy_alert_dialog_edit_text)).setText("我是小红");
        verify.findViewById(R.id.easy_dialog_positive_btn).performClick();
        waitFor(() -> "添加好友请求发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Sending only asks, so the other user is still not a friend after the success toast.
        assertTrue(!NIMClient.getService(FriendService.class).isMyFriend(other.imAccount));
    }

    @Test
    public void findByUserCodeAndAddDirectly() {
        Store.User other = server().store.addUser("13800002222", "pw");
        other.fields.put("user_code", "xiaogang");
        other.fields.put("is_add_need_verification", "0");
        TextView add = row(search(true, "xiaogang", 1)).findViewById(R.id.tv_add_friend_search);
        add.performClick();
        waitFor(() -> NIMClient.getService(FriendService.class).isMyFriend(other.imAccount));
        assertEquals("添加好友请求发送成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findATeamByNameAndJoin() {
        // owner1 creates the team, so the user made afterwards is an outsider who can apply to it.
        imLogin("owner1");
        Map<TeamFieldEnum, Serializable> fields = Collections.singletonMap(TeamFieldEnum.Name, "读书会");
        NIMClient.getService(TeamService.class).createTeam(fields, new ArrayList<>());
        // Switches back to the searching account; the row must then offer 申请入群 rather than a
        // joined label.
        user("我");
        View row = row(search(false, "读书", 1));
        assertEquals("读书会", ((TextView) row.findViewById(R.id.tv_nick_friend_search)).getText().toString());
        TextView apply = row.findViewById(R.id.tv_add_friend_search);
        assertEquals("申请入群", apply.getText().toString());

        apply.performClick();
        // No approval step is taken here, so the toast alone shows that the join went through.
        waitFor(() -> "已加入群 读书会".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anAskedUserStaysAskedWhenItsRowIsReused() {
        // The second user's user_code equals the first user's phone, so one query matches both
        // users and the list has 2 rows.
        String phone = newPhone();
        server().store.addUser(phone, "pw").nickname = "小红";
        server().store.addUser(newPhone(), "pw").fields.put("user_code", phone);
        ListView list = search(true, phone, 2);
        View row = row(list);
        TextView add = row.findViewById(R.id.tv_add_friend_search);
        add.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog is cancelled, yet position 0 must stay marked as asked (checked below), so
        // the mark comes from the click itself.
        ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_negative_btn).performClick();

        // scrolled: the row shows the other user, then the asked one again
        list.getAdapter().getView(1, row, list);
        // Binding position 1 into the same view must reset the label to white and clickable;
        // rebinding position 0 must make it unclickable again.
        assertEquals(row.getResources().getColor(R.color.white), add.getCurrentTextColor());
        assertTrue(add.isClickable());
        list.getAdapter().getView(0, row, list);
        assertFalse(add.isClickable());
    }

    @Test
    public void aReusedRowAppliesOnlyForItsOwnTeam() {
        // owner2 creates 摄影社, so the searching user is not in it; 我 then creates 摄影角 and is a
        // member of it.
        imLogin("owner2");
        NIMClient.getService(TeamService.class).createTeam(Collections.singletonMap(TeamFieldEnum.Name, "摄影社"), new ArrayList<>());
        user("我");
        NIMClient.getService(TeamService.class).createTeam(Collections.singletonMap(TeamFieldEnum.Name, "摄影角"), new ArrayList<>());
        ListView list = search(false, "摄影", 2);
        View row = row(list);
        // Result order is not fixed, so the test locates 摄影社 by its text: index 0 if the first row
        // shows it, otherwise 1.
        int other = "摄影社".equals(text(row.findViewById(R.id.tv_nick_friend_search))) ? 0 : 1;
        // Binding the other team first gives this view that team's click behaviour before it is
        // reused.
        list.getAdapter().getView(other, row, list);

        // scrolled: the row now shows the user's own team
        list.getAdapter().getView(1 - other, row, list);
        // Rebound to the user's own team, the label reads 已入群, and clicking it must not apply for
        // the team the view showed before.
        TextView label = row.findViewById(R.id.tv_add_friend_search);
        assertEquals("已入群", label.getText().toString());
        label.performClick();
        // idle runs the queued work, so a wrongly sent application would already have raised its
        // toast.
        idle();
        assertNotEquals("已加入群 摄影社", toast());
    }
}
