package com.caldeto.userapp.main.activity;

import static com.caldeto.userapp.TestSupport.idle;
import static com.caldeto.userapp.TestSupport.layout;
import static com.caldeto.userapp.TestSupport.row;
import static com.caldeto.userapp.TestSupport.signIn;
import static com.caldeto.userapp.TestSupport.user;
import static com.caldeto.userapp.TestSupport.waitFor;
import static com.caldeto.userapp.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.caldeto.userapp.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class AddCircleActivityTest {
    private FriendCircleActivity circle;
    private ShadowActivity.IntentForResult toAdd;
    private AddCircleActivity add;

    @Before
    public void openThePostScreenFromTheFeed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Store.User carol = user("Carol");
        signIn(carol);
        circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        circle.findViewById(R.id.btn_add_circe).performClick();
        toAdd = shadowOf(circle).getNextStartedActivityForResult();
        assertEquals(AddCircleActivity.class.getName(), toAdd.intent.getComponent().getClassName());
        add = Robolectric.buildActivity(AddCircleActivity.class, toAdd.intent).setup().get();
    }

    @Test
    public void textPictureAndPlaceArePostedAndShowInTheFeed() throws Exception {
        ((EditText) add.findViewById(R.id.idea_content)).setText("Lunch by the lake");
        pick(media("lake.png", "image/png"));
        assertEquals(2, ((RecyclerView) add.findViewById(R.id.ImgList)).getAdapter().getItemCount());

        // the place: the nearby search lists two places, the user takes the second
        add.findViewById(R.id.btn_select_location).performClick();
        ShadowActivity.IntentForResult toSearch = shadowOf(add).getNextStartedActivityForResult();
        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class, toSearch.intent).setup().get();
        ArrayList<PoiItem> pois = new ArrayList<>();
        pois.add(poi("Lake Park"));
        pois.add(poi("Lake Cafe"));
        search.onPoiSearched(PoiResult.createPagedResult(null, null, null, null, 20, 1, pois), 1000);
        row(waitForText(search, "Lake Cafe")).performClick();
        search.findViewById(R.id.btn_confirm).performClick();
        assertTrue(search.isFinishing());
        shadowOf(add).receiveResult(toSearch.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("Lake Cafe", ((TextView) add.findViewById(R.id.tv_location)).getText().toString());

        add.findViewById(R.id.btn_confirm).performClick();
        waitFor(add::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        shadowOf(circle).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), null);

        View row = row(waitForText(circle, "Lunch by the lake"));
        assertEquals("Lake Cafe", ((TextView) row.findViewById(R.id.tv_location)).getText().toString());
        ViewGroup images = row.findViewById(R.id.item_images);
        assertEquals(1, images.getChildCount());

        // J35: a tap on the picture opens it big; a tap on the big picture closes it
        images.getChildAt(0).performClick();
        Intent big = shadowOf(circle).getNextStartedActivity();
        assertEquals(BigPictureActivity.class.getName(), big.getComponent().getClassName());
        assertTrue(big.getStringExtra("INTENT_EXTRA_IMAGE").startsWith("http://127.0.0.1:8081/files/"));
        BigPictureActivity picture = Robolectric.buildActivity(BigPictureActivity.class, big).setup().get();
        picture.findViewById(R.id.iv_photo).performClick();
        assertTrue(picture.isFinishing());
    }

    @Test
    public void aVideoIsUploadedWithItsPosterAndPlays() throws Exception {
        ((EditText) add.findViewById(R.id.idea_content)).setText("Waves");
        pick(media("waves.mp4", "video/mp4"));
        add.findViewById(R.id.btn_confirm).performClick();
        waitFor(add::isFinishing);
        shadowOf(circle).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), null);

        View row = row(waitForText(circle, "Waves"));
        View video = row.findViewById(R.id.fl_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        video.performClick();
        Intent play = shadowOf(circle).getNextStartedActivity();
        assertEquals(CircleVideoActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("data").endsWith(".mp4"));
        assertTrue(play.getStringExtra("orig_image_list").endsWith(".png"));

        // J35: the player closes with its back button
        CircleVideoActivity player = Robolectric.buildActivity(CircleVideoActivity.class, play).setup().get();
        player.findViewById(R.id.btn_back).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void nothingToPostIsRefused() {
        add.findViewById(R.id.btn_confirm).performClick();
        idle();
        assertEquals("发表内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());
    }

    /** Taps the "add" cell and picks the media in the picture selector. */
    private void pick(LocalMedia media) throws InterruptedException {
        Thread.sleep(1000); // the selector ignores a second open within 0.8 s (one from another test)
        layout(add);
        RecyclerView grid = add.findViewById(R.id.ImgList);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fiv).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(add).getNextStartedActivityForResult();
        assertNotNull(toPicker);
        assertEquals(188, toPicker.requestCode);
        shadowOf(add).receiveResult(toPicker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    private static LocalMedia media(String name, String mimeType) throws Exception {
        File file = new File(Files.createTempDirectory("media").toFile(), name);
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setRealPath(file.getAbsolutePath());
        media.setCompressPath(file.getAbsolutePath());
        media.setMimeType(mimeType);
        return media;
    }

    private static PoiItem poi(String title) {
        PoiItem item = new PoiItem(title, new LatLonPoint(30.25, 120.15), title, "");
        item.setProvinceName("Zhejiang");
        item.setCityName("Hangzhou");
        item.setAdName("Xihu");
        return item;
    }
}
