/*
 * Robolectric test of creating a team from the main screen: pick two friends, name the team, land
 * in its chat. Robolectric starts no activity on its own. Each step's intent is taken from main's
 * shadow, built into a real activity, driven, and its result handed back with reply, after which
 * main starts the next step. The flow goes from contact selector to name screen to message screen,
 * and the team is finally looked up by name.
 */
package com.caldeto.userapp.team;

import static com.caldeto.userapp.TestSupport.user;
import static com.caldeto.userapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldeto.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.caldeto.nim.uikit.common.activity.NewTeamNameActivity;
import com.caldeto.userapp.R;
import com.caldeto.userapp.main.activity.CollectionActivity;
import com.caldeto.userapp.main.activity.MainActivity;
import com.caldeto.userapp.session.activity.MessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.team.model.Team;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeamCreateFromMeTabTest {

    /** Hands the started activity's result back to main, as the system would. */
    private static void reply(MainActivity main, Intent request, Activity done) {
        // Copies the finished activity's result code and data into main as the answer to request,
        // so main's result handling runs as on a device; call it only after done has set its
        // result.
        shadowOf(main).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    @Test
    public void friendsAndANameMakeATeamWhoseChatOpens() {
        user("发起人");
        for (String friend : new String[]{"f1", "f2"}) {
            // Friends are added directly with no verification, so the selector offers exactly
            // these two.
            NIMClient.getService(FriendService.class).addFriend(new AddFriendData(friend, VerifyType.DIRECT_ADD, null));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.me_row_collection).performClick();
        // getNextStartedActivity also removes this intent from the queue, so the later reads see
        // only the team flow.
        assertEquals(CollectionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.me_row_create_team).performClick();
        Intent toSelector = shadowOf(main).getNextStartedActivity();
        ContactSelectActivity selector = Robolectric.buildActivity(ContactSelectActivity.class, toSelector).setup().get();
        ListView list = selector.findViewById(R.id.contact_list_view);
        // The contact list fills asynchronously; the wait for two rows also shows that only the
        // two friends are offered.
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        selector.findViewById(R.id.btnSelect).performClick();
        // The selection goes back to main, which then starts the name screen.
        reply(main, toSelector, selector);

        Intent toName = shadowOf(main).getNextStartedActivity();
        NewTeamNameActivity name = Robolectric.buildActivity(NewTeamNameActivity.class, toName).setup().get();
        // The count shows the two picked friends; the creator is not included here.
        assertEquals("2个群成员", ((TextView) name.findViewById(R.id.num_new_team_tv)).getText().toString());
        ((EditText) name.findViewById(R.id.search_contact_et)).setText("周末群");
        name.findViewById(R.id.right_bar).performClick();
        reply(main, toName, name);

        // Team creation is asynchronous; peek waits without taking the intent, which the next line
        // consumes.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        Team team = null;
        // Keeps the last team carrying the name; if none matches, team stays null and the member
        // count call throws.
        for (Team t : com.netease.nimlib.sdk.ImStore.findTeams("周末群")) {
            team = t;
        }
        // Three members: the creator plus the two friends.
        assertEquals(3, team.getMemberCount());
    }
}
