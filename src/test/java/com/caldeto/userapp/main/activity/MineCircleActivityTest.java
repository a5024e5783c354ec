/*
 * Robolectric tests for one person's circle page (MineCircleActivity), the notice list
 * (CircleNewsActivity) and the post detail (CircleDetailActivity), using server data seeded
 * through post and postText. Each test follows the intents a screen starts and builds the next
 * activity from the captured intent. The lists fill from responses, so checks use waitFor and
 * waitForText. The last two tests refresh a list after the server side changes: one after the only
 * post is deleted, and one after a like reaches an empty notice list.
 */
package com.caldeto.userapp.main.activity;

import static com.caldeto.userapp.TestSupport.findText;
import static com.caldeto.userapp.TestSupport.idle;
import static com.caldeto.userapp.TestSupport.layout;
import static com.caldeto.userapp.TestSupport.post;
import static com.caldeto.userapp.TestSupport.postText;
import static com.caldeto.userapp.TestSupport.row;
import static com.caldeto.userapp.TestSupport.signIn;
import static com.caldeto.userapp.TestSupport.user;
import static com.caldeto.userapp.TestSupport.waitFor;
import static com.caldeto.userapp.TestSupport.waitForRowText;
import static com.caldeto.userapp.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caldeto.userapp.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MineCircleActivityTest {
    @Test
    public void aFriendsCircleOpensFromTheirAvatar() throws Exception {
        Store.User dan = user("Dan");
        Store.User alice = user("Alice");
        postText(dan, "Morning run");
        signIn(alice);
        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        // Tapping the avatar starts a circle page whose "data" extra is the poster's imAccount.
        row(waitForText(circle, "Morning run")).findViewById(R.id.hv_head).performClick();
        Intent toDan = shadowOf(circle).getNextStartedActivity();
        assertEquals(dan.imAccount, toDan.getStringExtra("data"));

        MineCircleActivity mine = Robolectric.buildActivity(MineCircleActivity.class, toDan).setup().get();
        waitForText(mine, "Dan");
        // The post was made today, so its date column shows today's date as day digits, month
        // digits and 月.
        waitForRowText(mine, "Morning run", R.id.tv_today, new SimpleDateFormat("ddMM月").format(new Date()));
        // The notices button is hidden on someone else's page.
        assertEquals(View.GONE, mine.findViewById(R.id.btn_news).getVisibility());
    }

    @Test
    public void noticesOfLikesAndRepliesOpenThePostAndClear() throws Exception {
        Store.User erin = user("Erin");
        Store.User alice = user("Alice");
        int postId = postText(alice, "My new bike");
        JSONObject act = new JSONObject();
        act.put("user_id", erin.imAccount);
        act.put("dynamict_id", postId);
        // The same JSON object is reused. After the like is posted, comment fields are added and
        // the object is posted again as a comment on the same post.
        post(erin, "add_like", act);
        act.put("repl_content", "Fast one");
        act.put("reply_type", "2");
        post(erin, "add_comment", act);
        signIn(alice);

        // Alice's own page, with "data" set to her account, so the notices button is available.
        MineCircleActivity mine = Robolectric.buildActivity(MineCircleActivity.class,
                new Intent().putExtra("data", alice.imAccount)).setup().get();
        waitForText(mine, "My new bike");
        mine.findViewById(R.id.btn_news).performClick();
        idle();
        // The notices button opens a dialog whose tv_see_news option starts CircleNewsActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_see_news).performClick();
        Intent toNews = shadowOf(mine).getNextStartedActivity();
        assertEquals(CircleNewsActivity.class.getName(), toNews.getComponent().getClassName());

        CircleNewsActivity news = Robolectric.buildActivity(CircleNewsActivity.class, toNews).setup().get();
        View reply = row(waitForText(news, "Fast one"));
        assertEquals("Erin", ((TextView) reply.findViewById(R.id.tv_name)).getText().toString());
        // Two notices are listed: Erin's like and Erin's comment.
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) news.findViewById(R.id.budget_rv)).getAdapter().getItemCount());

        // a notice opens its post, with the like and the comment
        reply.performClick();
        Intent toDetail = shadowOf(news).getNextStartedActivity();
        // The notice passes its post id as dynamict_id, which the detail screen is built from.
        assertEquals(postId, toDetail.getIntExtra("dynamict_id", 0));
        CircleDetailActivity detail = Robolectric.buildActivity(CircleDetailActivity.class, toDetail).setup().get();
        waitForRowText(detail, "My new bike", R.id.tv_favorts, "Erin");
        waitForText(detail, "Erin: Fast one");

        // clearing empties the list
        news.findViewById(R.id.btm_clear).performClick();
        // Clearing shows the empty view ll_view with 暂无消息; layout then confirms the old row is
        // gone.
        waitFor(() -> news.findViewById(R.id.ll_view).getVisibility() == View.VISIBLE);
        assertEquals("暂无消息", ((TextView) news.findViewById(R.id.tv_description)).getText().toString());
        layout(news);
        assertNull(findText(news.getWindow().getDecorView(), "Fast one"));
    }

    @Test
    public void aPullAfterTheLastPostIsDeletedEmptiesTheList() throws Exception {
        Store.User alice = user("Alice");
        int postId = postText(alice, "Only post");
        signIn(alice);
        MineCircleActivity mine = Robolectric.buildActivity(MineCircleActivity.class,
                new Intent().putExtra("data", alice.imAccount)).setup().get();
        waitForText(mine, "Only post");
        // deleted from her other phone
        JSONObject delete = new JSONObject();
        delete.put("dynamict_id", postId);
        // The server deletes the post while the page still shows it.
        post(alice, "delete_dynamict", delete);
        ((RefreshLayout) mine.findViewById(R.id.toDealRefreshLayout)).autoRefresh();
        // layout runs again inside the condition each time, so findText sees the list after the
        // refresh rebinds it.
        waitFor(() -> {
            layout(mine);
            return findText(mine.getWindow().getDecorView(), "Only post") == null;
        });
    }

    @Test
    public void aNewNoticeShowsWhenTheEmptyNoticeListIsPulledDown() throws Exception {
        Store.User erin = user("Erin");
        Store.User alice = user("Alice");
        int postId = postText(alice, "Quiet post");
        signIn(alice);
        CircleNewsActivity news = Robolectric.buildActivity(CircleNewsActivity.class).setup().get();
        // Waits until the empty view shows, so the first load has ended empty before the like is
        // added.
        waitFor(() -> news.findViewById(R.id.ll_view).getVisibility() == View.VISIBLE);
        JSONObject like = new JSONObject();
        like.put("user_id", erin.imAccount);
        like.put("dynamict_id", postId);
        post(erin, "add_like", like);
        ((RefreshLayout) news.findViewById(R.id.toDealRefreshLayout)).autoRefresh();
        waitForText(news, "Erin");
    }
}
