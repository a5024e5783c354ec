/*
 * Robolectric tests for the friends' circle feed against the test server. Posts, likes and
 * comments are seeded through postText and post as one user, then another user signs in and acts
 * through the row buttons and the comment box at the bottom. The feed fills from network
 * responses, so checks use waitForText and waitForRowText. Many tests build a fresh
 * FriendCircleActivity to prove that the server kept a change. Further tests cover the cover
 * picture upload through the picker chain, paging, commenting on a deleted post, rejecting an
 * empty comment and deleting one's own post.
 */
package com.caldeto.userapp.main.activity;

import static com.caldeto.userapp.TestSupport.findText;
import static com.caldeto.userapp.TestSupport.idle;
import static com.caldeto.userapp.TestSupport.layout;
import static com.caldeto.userapp.TestSupport.newPhone;
import static com.caldeto.userapp.TestSupport.post;
import static com.caldeto.userapp.TestSupport.postText;
import static com.caldeto.userapp.TestSupport.row;
import static com.caldeto.userapp.TestSupport.server;
import static com.caldeto.userapp.TestSupport.signIn;
import static com.caldeto.userapp.TestSupport.user;
import static com.caldeto.userapp.TestSupport.waitFor;
import static com.caldeto.userapp.TestSupport.waitForRowText;
import static com.caldeto.userapp.TestSupport.waitForText;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caldeto.nim.uikit.common.media.imagepicker.ui.ImageGridActivity;
import com.caldeto.userapp.R;
import com.luck.picture.lib.PictureSelector;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class FriendCircleActivityTest {
    @Test
    public void likeCommentAndReplyOnAFriendsPost() throws Exception {
        Store.User bob = user("Bob");
        Store.User alice = user("Alice");
        // postText returns the new post's id, which is used as dynamict_id to attach Bob's
        // comment.
        int postId = postText(bob, "Bob at the sea");
        JSONObject comment = new JSONObject();
        comment.put("user_id", bob.imAccount);
        comment.put("dynamict_id", postId);
        comment.put("repl_content", "Water is cold");
        comment.put("reply_type", "2");
        post(bob, "add_comment", comment);
        // Everything below runs as Alice, so her like and comments appear under her name.
        signIn(alice);

        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        assertNull("no action bar over the screen's own title bar", circle.getSupportActionBar());
        assertEquals("返回", circle.findViewById(R.id.iv_back).getContentDescription());
        assertEquals("拍照", circle.findViewById(R.id.btn_add_circe).getContentDescription());
        View row = row(waitForText(circle, "Bob at the sea"));

        row.findViewById(R.id.tv_like).performClick();
        // A like puts Alice in the favourites line and turns the like label into 取消, which takes
        // the like back.
        waitForRowText(circle, "Bob at the sea", R.id.tv_favorts, "Alice");
        waitForRowText(circle, "Bob at the sea", R.id.tv_like, "取消");

        // The row is looked up again instead of reusing row, since the list may have rebound it
        // after the like.
        row(waitForText(circle, "Bob at the sea")).findViewById(R.id.tv_comment).performClick();
        idle();
        // idle runs the posted work that opens the comment box at the bottom of the screen.
        assertEquals(View.VISIBLE, circle.findViewById(R.id.editTextBodyLl).getVisibility());
        ((EditText) circle.findViewById(R.id.circleEt)).setText("Looks fun");
        circle.findViewById(R.id.sendIv).performClick();
        waitForText(circle, "Alice: Looks fun");

        // Tapping Bob's comment makes the next comment a reply to Bob, shown with 回复 between the
        // two names.
        waitForText(circle, "Bob: Water is cold").performClick();
        idle();
        ((EditText) circle.findViewById(R.id.circleEt)).setText("Swim anyway");
        circle.findViewById(R.id.sendIv).performClick();
        waitForText(circle, "Alice回复Bob: Swim anyway");

        // a fresh load shows what the server kept
        FriendCircleActivity again = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        waitForText(again, "Alice回复Bob: Swim anyway");
        // Fresh load: the like and the reply must come from the server, not from the earlier
        // screen's state.
        View kept = row(waitForText(again, "Bob at the sea"));
        assertEquals("Alice", ((TextView) kept.findViewById(R.id.tv_favorts)).getText().toString());
        // The delete label stays hidden because the post belongs to Bob, not Alice.
        assertEquals(View.GONE, kept.findViewById(R.id.tv_delete).getVisibility());

        // a second tap takes the like back
        kept.findViewById(R.id.tv_like).performClick();
        // After the only like is taken back, the favourites line is expected to match null.
        waitForRowText(again, "Bob at the sea", R.id.tv_favorts, null);

        // a user who never set a name comments under the account, at once and as the server keeps it
        Store.User nameless = server().store.addUser(newPhone(), "secret1");
        signIn(nameless);
        FriendCircleActivity theirs = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        row(waitForText(theirs, "Bob at the sea")).findViewById(R.id.tv_comment).performClick();
        idle();
        ((EditText) theirs.findViewById(R.id.circleEt)).setText("Me too");
        theirs.findViewById(R.id.sendIv).performClick();
        waitForText(theirs, nameless.imAccount + ": Me too");
        waitForText(Robolectric.buildActivity(FriendCircleActivity.class).setup().get(), nameless.imAccount + ": Me too");
    }

    @Test
    public void coverPictureIsUploadedAndKept() throws Exception {
        Store.User alice = user("Alice");
        signIn(alice);
        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        // Tapping the cover opens a choice dialog; its 从相册选择 option starts the in-app image picker
        // for a result.
        circle.findViewById(R.id.circle_top_bg).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(circle).getNextStartedActivityForResult();
        // The picker is built from the exact intent the circle sent. It starts PictureSelector for
        // a result, which is answered with one three-byte temp file.
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, toPicker.intent).setup().get();
        File picture = File.createTempFile("cover", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // The picker's result code and intent are fed back to the circle under its original
        // request, which closes the chain.
        shadowOf(circle).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The upload ends with a files address saved in Alice's user_dynamic_img; String.valueOf
        // keeps the check working while the field is still null.
        waitFor(() -> String.valueOf(alice.fields.getString("user_dynamic_img")).startsWith("http://127.0.0.1:8081/files/"));
    }

    @Test
    public void theNextPageLoadsWhenPulledUp() throws Exception {
        Store.User alice = user("Alice");
        // Eleven posts, numbered 0 to 10. The first page shows post 10 but not post 0, so it holds
        // fewer than eleven posts.
        for (int i = 0; i <= 10; i++) {
            postText(alice, "Page post " + i);
        }
        signIn(alice);
        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        waitForText(circle, "Page post 10");
        assertEquals(null, findText(circle.getWindow().getDecorView(), "Page post 0"));
        ((RefreshLayout) circle.findViewById(R.id.toDealRefreshLayout)).autoLoadMore();
        waitForText(circle, "Page post 0");
        assertNotNull(findText(circle.getWindow().getDecorView(), "Page post 10"));
    }

    @Test
    public void aCommentOnAPostDeletedMeanwhileIsNotShown() throws Exception {
        Store.User bob = user("Bob");
        Store.User alice = user("Alice");
        int postId = postText(bob, "Soon gone");
        signIn(alice);
        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        View row = row(waitForText(circle, "Soon gone"));
        JSONObject delete = new JSONObject();
        delete.put("dynamict_id", postId);
        // Bob deletes the post on the server after Alice's list has loaded, so her screen still
        // shows it.
        post(bob, "delete_dynamict", delete);

        row.findViewById(R.id.tv_comment).performClick();
        idle();
        ((EditText) circle.findViewById(R.id.circleEt)).setText("Too late");
        circle.findViewById(R.id.sendIv).performClick();
        // Waits until the OkGo client has no running calls, so the comment request has ended
        // before idle and layout update the screen.
        waitFor(() -> OkGo.CLIENT.dispatcher().runningCallsCount() == 0);
        idle();
        layout(circle);
        assertNull(findText(circle.getWindow().getDecorView(), "Alice: Too late"));
        // The typed text stays in the box, since the comment was not accepted.
        assertEquals("Too late", ((EditText) circle.findViewById(R.id.circleEt)).getText().toString());
    }

    @Test
    public void emptyCommentIsNotSent() throws Exception {
        Store.User bob = user("Bob");
        Store.User alice = user("Alice");
        postText(bob, "Quiet day");
        signIn(alice);
        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        row(waitForText(circle, "Quiet day")).findViewById(R.id.tv_comment).performClick();
        ((EditText) circle.findViewById(R.id.circleEt)).setText("   ");
        circle.findViewById(R.id.sendIv).performClick();
        assertEquals("评论内容不能为空...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, circle.findViewById(R.id.editTextBodyLl).getVisibility());
    }

    @Test
    public void deleteOwnPostAfterConfirming() throws Exception {
        Store.User alice = user("Alice");
        postText(alice, "Keep me");
        postText(alice, "Delete me later");
        signIn(alice);
        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        // Deleting asks for confirmation first, and dialog_normal_ok confirms. The row is gone
        // after layout, and a fresh load shows Keep me without the deleted post, so the server
        // removed it.
        row(waitForText(circle, "Delete me later")).findViewById(R.id.tv_delete).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_ok).performClick();
        idle();
        layout(circle);
        assertEquals(null, findText(circle.getWindow().getDecorView(), "Delete me later"));

        FriendCircleActivity again = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        waitForText(again, "Keep me");
        assertEquals(null, findText(again.getWindow().getDecorView(), "Delete me later"));
    }
}
