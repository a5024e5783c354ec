/*
 * Tests the discover tab of MainActivity against the fake backend. Two tests feed GPS positions
 * through Robolectric's shadow LocationManager. They check that a signed-in user's latitude and
 * longitude reach the server while the activity lives, and never reach it once the activity is
 * destroyed. The third test has another user like the user's post and waits for the badge on the
 * friend circle entry. It then follows each entry to the screen it starts, including the news web
 * page and its URL extra.
 */
package com.caldeto.userapp.main.fragment;

import static com.caldeto.userapp.TestSupport.idle;
import static com.caldeto.userapp.TestSupport.idleFor;
import static com.caldeto.userapp.TestSupport.post;
import static com.caldeto.userapp.TestSupport.postText;
import static com.caldeto.userapp.TestSupport.signIn;
import static com.caldeto.userapp.TestSupport.user;
import static com.caldeto.userapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caldeto.userapp.R;
import com.caldeto.userapp.main.activity.CircleNewsActivity;
import com.caldeto.userapp.main.activity.FriendCircleActivity;
import com.caldeto.userapp.main.activity.MainActivity;
import com.caldeto.userapp.main.activity.MineWebViewActivity;
import com.caldeto.userapp.main.activity.ScanQRActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {
    /** The device reports its position; the map SDK's own threads and timers run as time goes by. */
    private static void reportFix(LocationManager lm) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setAccuracy(5);
        // Wall-clock time and elapsed-realtime nanos are set to now, so the reported position is
        // no older than the clock.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(fix);
        // After the position is reported, 200 ms of fake time lets timers run; then every looper
        // is drained, so work posted to other threads' queues is handled too.
        idleFor(200);
        // Loopers are drained one by one; any that throws is skipped, so the rest still run.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            try {
                shadowOf(looper).idle();
            } catch (IllegalStateException ended) {
                // a released client's looper has quit
            }
        }
    }

    @Test
    public void oneLocationFixIsSentToTheServer() {
        Store.User alice = user("Alice");
        signIn(alice);
        // The activity is set up and left running; the location upload under test belongs to it,
        // and the activity object itself is not needed.
        Robolectric.buildActivity(MainActivity.class).setup();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // the device reports its position until the tab has sent it
        waitFor(() -> {
            // Each poll reports a new position, so the test does not depend on how many reports
            // come before the first upload; user_lat stays null on the server until that upload
            // lands.
            reportFix(lm);
            return alice.fields.getString("user_lat") != null;
        });
        // the fix comes in the map's coordinates: within a kilometre of the device's
        assertEquals(39.9, alice.fields.getDoubleValue("user_lat"), 0.01);
        assertEquals(116.4, alice.fields.getDoubleValue("user_long"), 0.01);
    }

    @Test
    public void noFixIsSentOnceTheAppIsClosed() {
        Store.User alice = user("Alice");
        signIn(alice);
        // The whole lifecycle runs to destroy before GPS is even enabled, so whatever location
        // client the activity made must already be released.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // the device goes on reporting its position for three seconds
        long end = System.currentTimeMillis() + 3000;
        // Positions are reported in a busy loop for three real seconds, not fake time, giving any
        // leftover client many chances to upload.
        while (System.currentTimeMillis() < end) {
            reportFix(lm);
        }
        assertNull(alice.fields.getString("user_lat"));
    }

    @Test
    public void aLikeOnMyPostShowsTheBadgeAndTheEntriesOpenTheirScreens() throws Exception {
        Store.User bob = user("Bob");
        Store.User alice = user("Alice");
        // Sets isFriendCircleRemind to 1 in the current user's extension field before the post is
        // made and Alice is signed in.
        NIMClient.getService(UserService.class).updateUserInfo(
                Collections.singletonMap(UserInfoFieldEnum.EXTEND, "{\"isFriendCircleRemind\":\"1\"}"));
        // postText returns the new post's id, which the like below refers to as dynamict_id.
        int postId = postText(alice, "Sunset");
        signIn(alice);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = main.findViewById(R.id.friend_news_num);
        // No likes exist yet, so the badge starts hidden.
        assertEquals(View.GONE, badge.getVisibility());

        JSONObject like = new JSONObject();
        like.put("user_id", bob.imAccount);
        like.put("dynamict_id", postId);
        // Bob likes Alice's post on the server; the badge must then appear by itself with the
        // count 1.
        post(bob, "add_like", like);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        main.findViewById(R.id.ll_friend_circle).performClick();
        Intent toCircle = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendCircleActivity.class.getName(), toCircle.getComponent().getClassName());
        // The intent the entry started is built into a real FriendCircleActivity. It shows the
        // same one new message and opens CircleNewsActivity from its news row.
        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class, toCircle).setup().get();
        assertEquals("1条新消息", ((TextView) circle.findViewById(R.id.news_num)).getText().toString());
        circle.findViewById(R.id.friend_circle_news_layout).performClick();
        assertEquals(CircleNewsActivity.class.getName(), shadowOf(circle).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.ll_scan).performClick();
        assertEquals(ScanQRActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.ll_news).performClick();
        // The news entry's started intent is read only after the main looper is idled.
        idle();
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(MineWebViewActivity.class.getName(), news.getComponent().getClassName());
        // The expected URL is the information page path on the host the tests run against, passed
        // in the mine extra.
        assertEquals("http://127.0.0.1:8081/web/jump/page/information", news.getStringExtra("mine"));
    }
}
