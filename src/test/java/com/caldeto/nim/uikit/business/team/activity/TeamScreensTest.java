/*
 * Robolectric tests that drive the team screens through their views and check the resulting team
 * state through TeamService. The screens covered are management, the manager list, the mute list,
 * the QR code and the team chat's menu. setUp runs before each test and creates a team with the
 * owner and two members. Each test starts a screen from a bare host Activity through its static
 * start method, then builds it from the intent the host recorded. pick plays the contact selector
 * those screens open for a result and returns the chosen accounts to them.
 */
package com.caldeto.nim.uikit.business.team.activity;

import static com.caldeto.userapp.TestSupport.idle;
import static com.caldeto.userapp.TestSupport.user;
import static com.caldeto.userapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldeto.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.userapp.R;
import com.caldeto.userapp.session.activity.MessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TeamScreensTest {

    private String me;
    private String tid;
    private ArrayList<String> members;

    @Before
    public void setUp() {
        // me is the owner's account, taken from the test user; the team is created with m1 and m2
        // only.
        me = user("群主").imAccount;
        Map<TeamFieldEnum, Serializable> fields = new EnumMap<>(TeamFieldEnum.class);
        fields.put(TeamFieldEnum.Name, "工作群");
        // The team starts with this extension JSON, which later tests check for added flags.
        fields.put(TeamFieldEnum.Extension, "{\"init\":\"1\"}");
        NIMClient.getService(TeamService.class).createTeam(fields, Arrays.asList("m1", "m2"));
        // Looks the new team up by name; if several teams match, the loop keeps the last id.
        for (Team t : com.netease.nimlib.sdk.ImStore.findTeams("工作群")) {
            tid = t.getId();
        }
        // The three accounts handed to the screens, with the owner first.
        members = new ArrayList<>(Arrays.asList(me, "m1", "m2"));
    }

    private Team team() {
        return NIMClient.getService(TeamService.class).getTeam(tid);
    }

    /** Picks accounts in the contact selector the activity opened, and hands the result back. */
    private void pick(Activity from, String... accounts) {
        // Consumes the launch the screen made for a result, so each pick needs a fresh launch from
        // that screen.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        ContactSelectActivity selector = Robolectric.buildActivity(ContactSelectActivity.class, request.intent).setup().get();
        ListView list = selector.findViewById(com.caldeto.nim.uikit.R.id.contact_list_view);
        // Rows may load after setup, so the scan starts only once the list has at least one.
        waitFor(() -> list.getAdapter().getCount() > 0);
        for (String account : accounts) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                // Matches on the nickname text of each row; every row with that text is clicked,
                // and an account without a row is skipped.
                if (account.equals(((TextView) row.findViewById(R.id.tv_nickname)).getText().toString())) {
                    list.performItemClick(row, i, i);
                }
            }
        }
        selector.findViewById(R.id.btnSelect).performClick();
        // Delivers the selector's result code and intent back to the calling screen as its
        // activity result.
        shadowOf(from).receiveResult(request.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }

    @Test
    public void switchesAndHandingOverOwnership() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen under test is built from the intent that start recorded on the host.
        TeamManageActivity.start(host, tid, members, true, false);
        TeamManageActivity manage = Robolectric.buildActivity(TeamManageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // Each switch sits inside its own row, so the row id picks which one is clicked: QR code
        // first, then admit-all-invite.
        manage.findViewById(R.id.code_rly).findViewById(R.id.user_profile_toggle).performClick();
        manage.findViewById(R.id.admit_all_invite_rly).findViewById(R.id.user_profile_toggle).performClick();
        idle();
        // The extension is passed as the failure message so that a mismatch shows the actual JSON.
        assertTrue(team().getExtension(), team().getExtension().contains("\"isQRCodeOn\":\"1\""));
        assertEquals(TeamInviteModeEnum.All, team().getTeamInviteMode());

        manage.findViewById(R.id.change_own_lly).performClick();
        // The owner's own account is picked along with m1; the test expects m1 to end up as Owner.
        pick(manage, me, "m1");
        waitFor(() -> "群转让成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(TeamMemberType.Owner, NIMClient.getService(TeamService.class).getTeamMember(tid, "m1").getType());
        // After a successful handover the management screen closes itself.
        assertTrue(manage.isFinishing());
    }

    @Test
    public void managersAreAddedFromTheMembers() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TeamManagerListActivity.start(host, tid, members);
        TeamManagerListActivity managers = Robolectric.buildActivity(TeamManagerListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        GridView grid = managers.findViewById(R.id.team_member_grid_view);
        // Two tiles before adding, with the add tile at position 0; adding m2 raises the count to
        // three.
        assertEquals(2, grid.getAdapter().getCount());

        View add = grid.getAdapter().getView(0, null, grid);
        assertEquals("添加", ((TextView) add.findViewById(R.id.textViewName)).getText().toString());
        // A positive intrinsic width shows that the add tile's image holds a real drawable.
        assertTrue("the add tile's art has a size", ((ImageView) add.findViewById(R.id.imageViewHeader)).getDrawable().getIntrinsicWidth() > 0);
        add.findViewById(R.id.imageViewHeader).performClick();
        pick(managers, "m2");
        waitFor(() -> grid.getAdapter().getCount() == 3);
        assertEquals(TeamMemberType.Manager, NIMClient.getService(TeamService.class).getTeamMember(tid, "m2").getType());
    }

    @Test
    public void muteAMemberThenEveryone() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TeamMuteListActivity.start(host, tid, members, true, false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        TeamMuteListActivity mute = Robolectric.buildActivity(TeamMuteListActivity.class, intent).setup().get();
        ListView all = mute.findViewById(R.id.all_listview);
        ListView muted = mute.findViewById(R.id.mute_listview);
        // The all list shows two rows for the three accounts.
        assertEquals(2, all.getAdapter().getCount());

        // Clicking the row marks its member, and mute_btn then applies the marks.
        all.getAdapter().getView(0, null, all).findViewById(R.id.mute_item_lly).performClick();
        mute.findViewById(R.id.mute_btn).performClick();
        idle();
        assertEquals(1, muted.getAdapter().getCount());
        assertEquals(1, NIMClient.getService(TeamService.class).queryMutedTeamMembers(tid).size());

        TextView everyone = mute.findViewById(R.id.right_btn);
        // The same button switches its label between mute-all and unmute-all; after the press, two
        // members are muted and the extension carries muteAll 1.
        assertEquals("全体禁言", everyone.getText().toString());
        everyone.performClick();
        idle();
        assertEquals("解除全体禁言", everyone.getText().toString());
        assertEquals(2, NIMClient.getService(TeamService.class).queryMutedTeamMembers(tid).size());
        assertTrue(team().getExtension().contains("\"muteAll\":\"1\""));
    }

    @Test
    public void moveAllKeepsNoHiddenChoiceAndAnEmptyListStillWritesTheFlags() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TeamMuteListActivity.start(host, tid, members, true, false);
        TeamMuteListActivity mute = Robolectric.buildActivity(TeamMuteListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ListView all = mute.findViewById(R.id.all_listview);
        all.getAdapter().getView(0, null, all).findViewById(R.id.mute_item_lly).performClick();
        // Two presses switch mute-all on and back off, after the first row has been marked.
        mute.findViewById(R.id.right_btn).performClick();
        mute.findViewById(R.id.right_btn).performClick();
        idle();
        mute.findViewById(R.id.mute_btn).performClick();
        idle();
        assertEquals("rows come back unchecked, so nobody is muted", 0,
                NIMClient.getService(TeamService.class).queryMutedTeamMembers(tid).size());

        // A member list holding only the owner; one press of the all-mute button is expected to
        // write both flags into the extension, each as 0.
        TeamMuteListActivity.start(host, tid, new ArrayList<>(Arrays.asList(me)), true, false);
        TeamMuteListActivity owners = Robolectric.buildActivity(TeamMuteListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        owners.findViewById(R.id.right_btn).performClick();
        idle();
        assertTrue(team().getExtension(), team().getExtension().contains("\"ignoreMuteNotification\":\"0\""));
        assertTrue(team().getExtension(), team().getExtension().contains("\"muteAll\":\"0\""));
    }

    @Test
    public void theTeamsQrCode() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupQRCodeActivity.start(host, tid);
        GroupQRCodeActivity qr = Robolectric.buildActivity(GroupQRCodeActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView account = qr.findViewById(R.id.my_code_account_tv);
        // The account text is checked through waitFor rather than at once, because the screen
        // fills it in after setup.
        waitFor(() -> tid.equals(account.getText().toString()));
        assertEquals("工作群", ((TextView) qr.findViewById(R.id.my_code_nick_tv)).getText().toString());
    }

    @Test
    public void theTeamChatOpensManagementAndTheQrCode() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NimUIKit.startTeamSession(host, tid);
        // The chat screen is built from the intent the team session start recorded on the host.
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        chat.findViewById(R.id.action_team_manage).performClick();
        // The test does not assume the management launch happens at once and waits until some
        // activity has been started.
        waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent manage = shadowOf(chat).getNextStartedActivity();
        assertEquals(TeamManageActivity.class.getName(), manage.getComponent().getClassName());
        // The three accounts of the team made in setUp are forwarded as memberAccounts.
        assertEquals(3, manage.getStringArrayListExtra("memberAccounts").size());
        chat.findViewById(R.id.action_team_qr).performClick();
        // The QR action's launch is checked straight away, with no wait.
        assertEquals(GroupQRCodeActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }
}
