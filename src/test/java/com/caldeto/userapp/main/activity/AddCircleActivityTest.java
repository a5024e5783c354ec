/*
 * Tests posting to the friend-circle feed through the real picker, location-search, preview and
 * player screens under Robolectric. Setup grants storage permissions, seeds a fake media store
 * with two images and two videos, signs a user in and opens the feed. It then follows the feed's
 * add button into AddCircleActivity, built from the intent the feed started for a result. Each
 * test picks media through pick, which drives PictureSelectorActivity and hands its result back,
 * then submits. When a post succeeds, the post screen's result is passed back to the feed so the
 * new row can be checked. When it fails, the test checks that the screen stays open, keeps its
 * draft and still has a clickable confirm button.
 */
package com.caldeto.userapp.main.activity;

import static com.caldeto.userapp.TestSupport.idle;
import static com.caldeto.userapp.TestSupport.layout;
import static com.caldeto.userapp.TestSupport.row;
import static com.caldeto.userapp.TestSupport.server;
import static com.caldeto.userapp.TestSupport.signIn;
import static com.caldeto.userapp.TestSupport.user;
import static com.caldeto.userapp.TestSupport.waitFor;
import static com.caldeto.userapp.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.userapp.R;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.adapter.PictureImageGridAdapter;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.thread.PictureThreadUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class AddCircleActivityTest {
    /**
     * The feed that launched the post screen; results reach it only through receiveResult calls in
     * the tests.
     */
    private FriendCircleActivity circle;
    /**
     * The feed's launch of the post screen for a result, kept so the post screen's result can be
     * returned under the same intent.
     */
    private ShadowActivity.IntentForResult toAdd;
    private AddCircleActivity add;

    @Before
    public void openThePostScreenFromTheFeed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // With checkActivities(true), starting an activity that is not declared in the manifest
        // fails, so every screen these tests open must really be registered.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // the device's gallery: two pictures and two videos
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        media("lake.png", "image/png");
        media("shore.png", "image/png");
        media("waves.mp4", "video/mp4");
        media("clip.avi", "video/avi");
        Store.User carol = user("Carol");
        signIn(carol);
        circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        circle.findViewById(R.id.btn_add_circe).performClick();
        toAdd = shadowOf(circle).getNextStartedActivityForResult();
        assertEquals(AddCircleActivity.class.getName(), toAdd.intent.getComponent().getClassName());
        // The post screen is built from the very intent the feed started, so it gets the same
        // extras the feed passed.
        add = Robolectric.buildActivity(AddCircleActivity.class, toAdd.intent).setup().get();
    }

    @Test
    public void textPictureAndPlaceArePostedAndShowInTheFeed() throws Exception {
        ((EditText) add.findViewById(R.id.idea_content)).setText("Lunch by the lake");
        pick("lake", "shore");
        RecyclerView picked = add.findViewById(R.id.ImgList);
        // Two picked pictures give three cells: the two pictures plus the add cell.
        assertEquals(3, picked.getAdapter().getItemCount());

        // a tap on a picked picture opens the picker's preview of the picks (not within 0.8 s of the last open)
        Thread.sleep(1000);
        // Lays the screen out so the list has view holders that findViewHolderForAdapterPosition
        // can return.
        layout(add);
        // Clears the earlier picker launch, so the next started activity read below is the
        // preview.
        shadowOf(add).clearNextStartedActivities();
        // Position 1 holds the second picked picture, so the preview opens on it and its counter
        // reads 2/2.
        picked.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fiv).performClick();
        Intent preview = shadowOf(add).getNextStartedActivity();
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertNotNull(waitForText(Robolectric.buildActivity(PictureExternalPreviewActivity.class, preview).setup().get(), "2/2"));

        // the place: the nearby search lists two places, the user takes the second
        add.findViewById(R.id.btn_select_location).performClick();
        ShadowActivity.IntentForResult toSearch = shadowOf(add).getNextStartedActivityForResult();
        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class, toSearch.intent).setup().get();
        ArrayList<PoiItem> pois = new ArrayList<>();
        pois.add(poi("Lake Park"));
        pois.add(poi("Lake Cafe"));
        // The search result is handed straight to the screen's callback with two places, rather
        // than coming from a live search.
        search.onPoiSearched(PoiResult.createPagedResult(null, null, null, null, 20, 1, pois), 1000);
        // Clicking the row that holds Lake Cafe selects the second of the two places.
        row(waitForText(search, "Lake Cafe")).performClick();
        search.findViewById(R.id.btn_confirm).performClick();
        assertTrue(search.isFinishing());
        // Robolectric does not pass results between activities, so the search's result code and
        // intent are returned to the post screen by hand.
        shadowOf(add).receiveResult(toSearch.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("Lake Cafe", ((TextView) add.findViewById(R.id.tv_location)).getText().toString());

        add.findViewById(R.id.btn_confirm).performClick();
        // The screen finishes only after the post goes through, so the test polls for it.
        waitFor(add::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // The result intent is null, so the feed has only the result code to act on before the new
        // row is looked for.
        shadowOf(circle).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), null);

        View row = row(waitForText(circle, "Lunch by the lake"));
        assertEquals("Lake Cafe", ((TextView) row.findViewById(R.id.tv_location)).getText().toString());
        ViewGroup images = row.findViewById(R.id.item_images);
        // Two image children, one for each picked picture.
        assertEquals(2, images.getChildCount());

        // A tap on the picture opens it big; a tap on the big picture closes it
        images.getChildAt(0).performClick();
        Intent big = shadowOf(circle).getNextStartedActivity();
        assertEquals(BigPictureActivity.class.getName(), big.getComponent().getClassName());
        // The image address points at the test server's files path, which shows the pictures were
        // uploaded rather than kept as local paths.
        assertTrue(big.getStringExtra("INTENT_EXTRA_IMAGE").startsWith("http://127.0.0.1:8081/files/"));
        BigPictureActivity picture = Robolectric.buildActivity(BigPictureActivity.class, big).setup().get();
        picture.findViewById(R.id.iv_photo).performClick();
        assertTrue(picture.isFinishing());
    }

    @Test
    public void aVideoIsUploadedWithItsPosterAndPlays() throws Exception {
        ((EditText) add.findViewById(R.id.idea_content)).setText("Waves");
        pick("waves");
        add.findViewById(R.id.btn_confirm).performClick();
        waitFor(add::isFinishing);
        shadowOf(circle).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), null);

        View row = row(waitForText(circle, "Waves"));
        View video = row.findViewById(R.id.fl_video);
        // A video post shows the video frame in its feed row.
        assertEquals(View.VISIBLE, video.getVisibility());
        video.performClick();
        Intent play = shadowOf(circle).getNextStartedActivity();
        assertEquals(CircleVideoActivity.class.getName(), play.getComponent().getClassName());
        // The player intent carries the uploaded .mp4 under data and its poster image, a .png,
        // under orig_image_list.
        assertTrue(play.getStringExtra("data").endsWith(".mp4"));
        assertTrue(play.getStringExtra("orig_image_list").endsWith(".png"));

        // The player closes with its back button
        CircleVideoActivity player = Robolectric.buildActivity(CircleVideoActivity.class, play).setup().get();
        player.findViewById(R.id.btn_back).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void aPostTheServerRefusesKeepsItsDraft() throws Exception {
        // the account was closed on another phone meanwhile: the server refuses the post
        server().store.removeUser(server().store.userById(DemoCache.getAccount()));
        ((EditText) add.findViewById(R.id.idea_content)).setText("Draft to keep");
        add.findViewById(R.id.btn_confirm).performClick();
        // Polls until that toast is the latest, since the answer arrives after the click returns.
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!add.isFinishing());
        assertEquals("Draft to keep", ((EditText) add.findViewById(R.id.idea_content)).getText().toString());
        // Confirm must be clickable again after the failed request, so the user can retry.
        assertTrue(add.findViewById(R.id.btn_confirm).isClickable());
    }

    @Test
    public void aVideoOfAnotherFormatIsRefusedAndConfirmCanBeTappedAgain() throws Exception {
        // clip is the avi video seeded in setup; the refusal toast is matched by its prefix only.
        pick("clip");
        add.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("不支持"));
        assertTrue(!add.isFinishing());
        assertTrue(add.findViewById(R.id.btn_confirm).isClickable());
    }

    @Test
    public void nothingToPostIsRefused() {
        add.findViewById(R.id.btn_confirm).performClick();
        idle();
        assertEquals("发表内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());
    }

    /** Taps the "add" cell, ticks the media named in the picker's own grid and confirms. */
    private void pick(String... names) throws InterruptedException {
        Thread.sleep(1000); // the selector ignores a second open within 0.8 s (one from another test)
        // Lays the post screen out so the add cell has a view holder to click.
        layout(add);
        RecyclerView grid = add.findViewById(R.id.ImgList);
        // Position 0 is tapped as the add cell.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fiv).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(add).getNextStartedActivityForResult();
        // The picker must be started for a result with request code 188; the result is handed back
        // under that same launch.
        assertEquals(188, toPicker.requestCode);
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, toPicker.intent).setup().get();
        RecyclerView gallery = picker.findViewById(com.luck.picture.lib.R.id.picture_recycler);
        PictureImageGridAdapter cells = (PictureImageGridAdapter) gallery.getAdapter();
        // Waits until the picker has loaded all four seeded files before any of them are ticked.
        waitFor(() -> cells.getSize() == 4);
        layout(picker);
        for (String name : names) {
            List<LocalMedia> data = cells.getData();
            for (int i = 0; i < data.size(); i++) {
                // Names match by file-name prefix, so "lake" ticks lake.png, and a prefix shared
                // by several files ticks each of them.
                if (data.get(i).getFileName().startsWith(name)) {
                    // Data index i sits at adapter position i + 1; for example, the file at index
                    // 0 is clicked at position 1.
                    gallery.findViewHolderForAdapterPosition(i + 1).itemView // 0 is the camera
                            .findViewById(com.luck.picture.lib.R.id.btnCheck).performClick();
                }
            }
        }
        // as a user would, confirm once the picker has done loading (a load that ends later cancels its pool's tasks)
        ThreadPoolExecutor io = (ThreadPoolExecutor) PictureThreadUtils.getIoPool();
        // The load is done only when the IO pool has no running task and an empty queue.
        waitFor(() -> io.getActiveCount() == 0 && io.getQueue().isEmpty());
        idle();
        picker.findViewById(com.luck.picture.lib.R.id.picture_tv_ok).performClick();
        waitFor(picker::isFinishing);
        // Returns the picker's result code and intent to the post screen under the picker's own
        // launch intent.
        shadowOf(add).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Puts a file into the device's media store, as a camera or a download would. */
    private static void media(String name, String mimeType) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The MIME type chooses the collection: "video/mp4" goes into the video table and
        // "image/png" into the image table.
        boolean video = mimeType.startsWith("video");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        Uri uri = resolver.insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(new byte[2048]); // the picker lists no file under 1 KB
        }
        // what the media scanner fills in
        values.clear();
        // The media type, size and dimensions are written in a second update, after the bytes.
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, video ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        values.put(MediaStore.MediaColumns.SIZE, 2048);
        values.put(MediaStore.MediaColumns.WIDTH, 40);
        values.put(MediaStore.MediaColumns.HEIGHT, 30);
        // Videos get a 5000 duration and images 0.
        values.put(MediaStore.MediaColumns.DURATION, video ? 5000 : 0);
        resolver.update(uri, values, null, null);
    }

    private static PoiItem poi(String title) {
        // Every test place has the same coordinates and differs only by title, which is how the
        // search screen's rows are found.
        PoiItem item = new PoiItem(title, new LatLonPoint(30.25, 120.15), title, "");
        item.setProvinceName("Zhejiang");
        item.setCityName("Hangzhou");
        item.setAdName("Xihu");
        return item;
    }
}
