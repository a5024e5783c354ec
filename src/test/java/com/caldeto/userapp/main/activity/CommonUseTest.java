/*
 * Exercises the general-settings screen. The add-me verification switch is saved to the stored
 * user through the server. The message and friend-circle reminder switches are saved as flags in
 * the IM user info extension, and each keeps the other's value. Clearing chats is checked by
 * sending a P2P message, confirming the clear dialog and querying the session's messages
 * afterwards. The other rows are followed to their screens, including an empty blacklist and a
 * chat-background picker with three choices.
 */
package com.caldeto.userapp.main.activity;

import static com.caldeto.userapp.TestSupport.follow;
import static com.caldeto.userapp.TestSupport.idleFor;
import static com.caldeto.userapp.TestSupport.reachable;
import static com.caldeto.userapp.TestSupport.start;
import static com.caldeto.userapp.TestSupport.tap;
import static com.caldeto.userapp.TestSupport.user;
import static com.caldeto.userapp.TestSupport.waitFor;
import static com.caldeto.userapp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caldeto.userapp.R;
import com.caldeto.userapp.contact.activity.BlackListActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** General settings: add-me verification, reminder switches, clearing chats, and its rows. */
@RunWith(RobolectricTestRunner.class)
public class CommonUseTest {

    private Store.User me;

    @Before
    public void setUp() {
        me = user("我");
    }

    /**
     * Rows share the toggle id, so the search is limited to the given row.
     */
    private static View toggle(CommonUseActivity a, int row) {
        return a.findViewById(row).findViewById(R.id.user_profile_toggle);
    }

    /**
     * Parses the JSON extension string on the current user's IM profile, where the reminder
     * switches keep their flags.
     */
    private JSONObject extension() {
        return JSON.parseObject(NIMClient.getService(UserService.class).getUserInfo(me.imAccount).getExtension());
    }

    @Test
    public void switchesAreSaved() {
        CommonUseActivity a = start(CommonUseActivity.class, null);
        // Waits for the verification toggle to carry a tag before tapping it, so the tap acts on
        // the state loaded for the user.
        waitFor(() -> toggle(a, R.id.add_verify_rly).getTag() != null);
        tap(toggle(a, R.id.add_verify_rly));        // verification on -> off
        waitFor(() -> "0".equals(me.fields.getString("is_add_need_verification")));

        // The reminder flags are checked right after each tap without waiting; turning the message
        // reminder off later leaves the friend-circle flag at 1, so each write keeps the other
        // key.
        tap(toggle(a, R.id.message_remind_rly));    // off -> on
        assertEquals("1", extension().getString("isMessageRemind"));
        tap(toggle(a, R.id.friend_circle_remind_rly));
        assertEquals("1", extension().getString("isFriendCircleRemind"));
        assertEquals("1", extension().getString("isMessageRemind"));
        tap(toggle(a, R.id.message_remind_rly));    // on -> off
        assertEquals("0", extension().getString("isMessageRemind"));
        assertEquals("1", extension().getString("isFriendCircleRemind"));
    }

    @Test
    public void clearChats() {
        MsgService msg = NIMClient.getService(MsgService.class);
        // Stores a text message in the P2P session with 100000 so there is history to clear.
        msg.sendMessage(MessageBuilder.createTextMessage("100000", SessionTypeEnum.P2P, "你好"), false);
        CommonUseActivity a = start(CommonUseActivity.class, null);
        assertTrue(reachable(a, R.id.clear_lly));
        tap(a, R.id.clear_lly);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_ok));
        waitForToast("聊天记录已清空");
        List<List<IMMessage>> left = new ArrayList<>();
        // The query reports through a callback, so its result is collected into a list and the
        // test waits for that list to fill.
        msg.queryMessageList("100000", SessionTypeEnum.P2P).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                left.add(result);
            }
        });
        waitFor(() -> !left.isEmpty());
        // After clearing, the session returns an empty message list.
        assertTrue(left.get(0).isEmpty());
    }

    @Test
    public void rowsOpenTheirScreens() {
        CommonUseActivity a = start(CommonUseActivity.class, null);
        tap(a, R.id.add_me_way_lly);
        follow(a, AddMeWayActivity.class);
        tap(a, R.id.font_size_lly);
        follow(a, FontSizeActivity.class);
        tap(a, R.id.blacklist_lly);
        BlackListActivity black = follow(a, BlackListActivity.class);
        // With no blocked contacts the list has no rows and the empty text is visible.
        assertEquals(0, ((ListView) black.findViewById(R.id.black_list_view)).getCount());
        assertEquals(View.VISIBLE, black.findViewById(R.id.empty_tv).getVisibility());

        tap(a, R.id.message_bg_lly);
        ChatBackgroundActivity bg = follow(a, ChatBackgroundActivity.class);
        RecyclerView list = bg.findViewById(R.id.bg_recycler);
        assertEquals(3, list.getAdapter().getItemCount());
        // The test idles so the background list's rows exist as children before the third one is
        // tapped.
        idleFor(100);
        tap(list.getChildAt(2));
        idleFor(100);
        // Choosing the third background shows its check mark and leaves the first one's hidden.
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.check_box_img).getVisibility());
        assertFalse(list.getChildAt(0).findViewById(R.id.check_box_img).getVisibility() == View.VISIBLE);
    }
}
