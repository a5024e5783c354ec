/*
 * Checks what the QR scanner does with an image chosen from the album. The scan helper opens the
 * scanner, intercepts the gallery picker and hands back a GLImage built from qrFile, so each test
 * decides the decoded text. JSON with user_id leads to that user's profile, and JSON with group_id
 * and group_code leads to the team join screen or, for a member, to the team chat. Links, plain
 * text and an image without a code give the invalid-code toast. Outcomes are read from the started
 * intents and the latest toast, and teams come from the team helper, which briefly logs in as a
 * separate owner.
 */
package com.caldeto.userapp.main.activity;

import static com.caldeto.userapp.TestSupport.imLogin;
import static com.caldeto.userapp.TestSupport.qrFile;
import static com.caldeto.userapp.TestSupport.server;
import static com.caldeto.userapp.TestSupport.user;
import static com.caldeto.userapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.media.model.GLImage;
import com.caldeto.userapp.R;
import com.caldeto.userapp.contact.activity.UserProfileActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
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
import java.util.EnumMap;
import java.util.Map;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ScanQRActivityTest {

    /**
     * The scanning user, created by setUp before each test.
     */
    private Store.User me;

    @Before
    public void setUp() {
        me = user("扫码者");
    }

    /** Opens the scanner, picks the image holding text from the album. */
    private ScanQRActivity scan(String text) throws Exception {
        // setup() takes the scanner through create, start and resume, so its gallery button
        // responds to clicks.
        ScanQRActivity activity = Robolectric.buildActivity(ScanQRActivity.class).setup().get();
        activity.findViewById(R.id.btn_gallery).performClick();
        // The picker is started for a result; its intent is kept so the result is delivered to
        // that same request.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Also drains the plain started-activity queue, so later peekNextStartedActivity checks
        // see only what the scan result starts.
        shadowOf(activity).getNextStartedActivity();
        ArrayList<GLImage> picked = new ArrayList<>();
        picked.add(new GLImage(qrFile(text)));
        // Delivers RESULT_OK with the picked image list under "extra_result_items", which the
        // scanner then decodes.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("extra_result_items", picked));
        return activity;
    }

    /**
     * Creates a team as owner-<name>, with an extension JSON when one is given, and looks its id
     * up by name; the last match wins, and null comes back if none is found. It then logs back in
     * as the cached account, so the scanning user is not a member.
     */
    private static String team(String name, String extension) {
        imLogin("owner-" + name);
        Map<TeamFieldEnum, Serializable> fields = new EnumMap<>(TeamFieldEnum.class);
        fields.put(TeamFieldEnum.Name, name);
        if (extension != null) {
            fields.put(TeamFieldEnum.Extension, extension);
        }
        NIMClient.getService(TeamService.class).createTeam(fields, new ArrayList<>());
        String id = null;
        for (Team t : com.netease.nimlib.sdk.ImStore.findTeams(name)) {
            id = t.getId();
        }
        imLogin(DemoCache.getAccount());
        return id;
    }

    @Test
    public void aUsersCodeOpensTheirProfile() throws Exception {
        Store.User other = server().store.addUser("13900004444", "pw");
        // The code is JSON holding the other user's id under "user_id".
        ScanQRActivity activity = scan("{\"user_id\":\"" + other.id + "\"}");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile opens for that account given as a string id, and the scanner finishes after
        // a user code.
        assertEquals(String.valueOf(other.id), profile.getStringExtra("EXTRA_ACCOUNT"));
        assertTrue(activity.isFinishing());
        UserProfileActivity user = Robolectric.buildActivity(UserProfileActivity.class, profile).setup().get();
        // From the opened profile, starting a chat leads to MessageActivity.
        user.findViewById(R.id.begin_chat).performClick();
        Intent chat = shadowOf(user).getNextStartedActivity();
        assertEquals(com.caldeto.userapp.session.activity.MessageActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void aUserWhoClosedQrAddingIsNotOpened() throws Exception {
        Store.User other = server().store.addUser("13900005555", "pw");
        // "is_add_method_qrcode" set to "0" marks the user as refusing friends by QR code; the
        // scanner shows the refusal toast and stays open.
        other.fields.put("is_add_method_qrcode", "0");
        ScanQRActivity activity = scan("{\"user_id\":\"" + other.id + "\"}");
        waitFor(() -> "该用户限制通过二维码加好友".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aTeamsCodeLeadsToJoiningIt() throws Exception {
        String tid = team("跑步团", null);
        // A team code carries the team id in both group_id and group_code.
        ScanQRActivity activity = scan("{\"group_id\":\"" + tid + "\",\"group_code\":\"" + tid + "\"}");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanTeamResultActivity.class.getName(), result.getComponent().getClassName());

        ScanTeamResultActivity join = Robolectric.buildActivity(ScanTeamResultActivity.class, result).setup().get();
        assertEquals("跑步团", ((TextView) join.findViewById(R.id.team_name)).getText().toString());
        // Joining shows a toast with the team name and makes the scanning account a member.
        join.findViewById(R.id.register_commit_btn).performClick();
        waitFor(() -> "已加入群 跑步团".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(NIMClient.getService(TeamService.class).getTeam(tid).isMyTeam());
    }

    @Test
    public void aTeamWithItsCodeOffOrAnUnreadableImageIsRefused() throws Exception {
        // The extension {"isQRCodeOn":"0"} switches the team's code off, so scanning it is
        // refused.
        String tid = team("夜跑团", "{\"isQRCodeOn\":\"0\"}");
        scan("{\"group_id\":\"" + tid + "\",\"group_code\":\"" + tid + "\"}");
        waitFor(() -> "群主已禁用通过群二维码加群".equals(ShadowToast.getTextOfLatestToast()));

        ScanQRActivity activity = Robolectric.buildActivity(ScanQRActivity.class).setup().get();
        activity.findViewById(R.id.btn_gallery).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        ArrayList<GLImage> picked = new ArrayList<>();
        // An empty temporary PNG is picked by hand instead of through scan, so the image holds no
        // code at all.
        picked.add(new GLImage(java.io.File.createTempFile("none", ".png").getPath()));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("extra_result_items", picked));
        waitFor(() -> "无效二维码".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aWebLinkOrPlainTextIsAnInvalidCode() throws Exception {
        // A link decodes as text but is not one of the app's JSON codes, so it is rejected and the
        // scanner stays open.
        ScanQRActivity activity = scan("https://www.example.com/page");
        waitFor(() -> "无效二维码".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!activity.isFinishing());
        // Resetting toasts makes the next wait depend on the plain-text scan rather than the toast
        // already shown.
        ShadowToast.reset();
        scan("see you at noon");
        waitFor(() -> "无效二维码".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aMemberScanningTheirTeamGoesToItsChat() throws Exception {
        String tid = team("聊天团", null);
        // Applying to join as the scanning account makes it a member, so the same kind of team
        // code now opens the team chat instead of the join screen.
        NIMClient.getService(TeamService.class).applyJoinTeam(tid, null);
        ScanQRActivity activity = scan("{\"group_id\":\"" + tid + "\",\"group_code\":\"" + tid + "\"}");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.caldeto.userapp.session.activity.MessageActivity.class.getName(), chat.getComponent().getClassName());
    }
}
