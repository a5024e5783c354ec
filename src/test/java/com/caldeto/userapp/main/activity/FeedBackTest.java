/*
 * Checks the feedback screen. Empty or too-short text is refused with a toast, and a full
 * submission carries the text, the phone and the picked images to the server. Images come back
 * from the image picker as a result holding GLImage items. After submitting, the stored opinion is
 * read from SettingsRoutes.OPINIONS, and each image URL is fetched to compare its bytes with the
 * file that was picked.
 */
package com.caldeto.userapp.main.activity;

import static com.caldeto.userapp.TestSupport.idleFor;
import static com.caldeto.userapp.TestSupport.reachable;
import static com.caldeto.userapp.TestSupport.start;
import static com.caldeto.userapp.TestSupport.tap;
import static com.caldeto.userapp.TestSupport.text;
import static com.caldeto.userapp.TestSupport.type;
import static com.caldeto.userapp.TestSupport.user;
import static com.caldeto.userapp.TestSupport.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caldeto.nim.uikit.common.media.imagepicker.ui.ImageGridActivity;
import com.caldeto.nim.uikit.common.media.model.GLImage;
import com.caldeto.userapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import backend.SettingsRoutes;
import backend.Store;
import okhttp3.OkHttpClient;

/** Feedback with text, a phone and up to four images. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    private Store.User me;

    @Before
    public void setUp() {
        me = user("我");
    }

    @Test
    public void tooShortIsRefused() {
        FeedBackActivity a = start(FeedBackActivity.class, null);
        tap(a, R.id.change_pw_commit);
        assertEquals("请填写反馈内容!", ShadowToast.getTextOfLatestToast());
        // Seven characters, counting the spaces on each side, fall under the 10-character minimum.
        type(a.findViewById(R.id.feedback_content), "  太短了  ");
        tap(a, R.id.change_pw_commit);
        assertEquals("反馈内容不得小于10个字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendWithTwoImages() throws Exception {
        FeedBackActivity a = start(FeedBackActivity.class, null);
        String content = "聊天记录偶尔加载很慢，希望优化一下";
        type(a.findViewById(R.id.feedback_content), content);
        // The counter shows the text's length out of 240, which is 17/240 for this content.
        assertEquals(content.length() + "/240", text(a.findViewById(R.id.num_tv)));
        type(a.findViewById(R.id.phone_et), me.phone);

        tap(a, R.id.add_image_iv);
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<GLImage> images = new ArrayList<>();
        // Two small files with different bytes, so each uploaded image can be matched to its
        // source by content.
        byte[][] bytes = {{1, 2, 3}, {4, 5, 6, 7}};
        for (byte[] b : bytes) {
            File f = File.createTempFile("feedback", ".jpg");
            Files.write(f.toPath(), b);
            images.add(new GLImage(f.getPath()));
        }
        // Feeds the picker result back as though two images were chosen; the counter then reads
        // 2/4 and the grid holds two items.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("extra_result_items", images));
        assertEquals("2/4", text(a.findViewById(R.id.nume_pic_tv)));
        assertEquals(2, ((android.widget.GridView) a.findViewById(R.id.gv_feedback)).getCount());

        assertTrue(reachable(a, R.id.change_pw_commit));
        tap(a, R.id.change_pw_commit);
        waitForToast("提交成功，感谢您反馈意见");
        // The last opinion stored on the server is the one just sent.
        JSONObject sent = SettingsRoutes.OPINIONS.get(SettingsRoutes.OPINIONS.size() - 1);
        assertEquals(content, sent.getString("opinion_content"));
        assertEquals(me.phone, sent.getString("opinion_phone"));
        assertEquals(me.imAccount, sent.getString("opinion_user_id"));
        JSONArray imgs = sent.getJSONArray("opinion_img");
        assertEquals(2, imgs.size());
        OkHttpClient http = new OkHttpClient();
        for (int i = 0; i < 2; i++) {
            String url = imgs.getJSONObject(i).getString("img");
            // Each stored URL is fetched over HTTP and must return the bytes of the file at the
            // same index, so the images keep the order they were picked in.
            try (okhttp3.Response r = http.newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
                assertArrayEquals(bytes[i], r.body().bytes());
            }
        }
        // The test idles 500 ms before checking that the screen is finishing after the successful
        // submit.
        idleFor(500);
        assertTrue(a.isFinishing());
    }
}
