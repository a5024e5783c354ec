/*
 * Walks a new user through the nickname-and-avatar screen from start to finish: a refused
 * permission request, then a granted one, the image picker, the album grid, the crop step and
 * finally the main screen. The test fills a fake media provider with one PNG, so the album holds a
 * single picture. It builds each screen from the intent the previous one started and hands each
 * result back with receiveResult, because Robolectric records these starts without running them.
 * answerPermissions delivers the permission dialog's answer, and fillImagePath reads the screen's
 * private imagePath by reflection, both to wait for the upload and to compare it with the avatar
 * the IM kit holds.
 */
package com.caldeto.userapp.login;

import static com.caldeto.userapp.TestSupport.follow;
import static com.caldeto.userapp.TestSupport.idle;
import static com.caldeto.userapp.TestSupport.idleFor;
import static com.caldeto.userapp.TestSupport.layout;
import static com.caldeto.userapp.TestSupport.newPhone;
import static com.caldeto.userapp.TestSupport.server;
import static com.caldeto.userapp.TestSupport.tap;
import static com.caldeto.userapp.TestSupport.type;
import static com.caldeto.userapp.TestSupport.waitFor;
import static com.caldeto.userapp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.media.imagepicker.ui.ImageGridActivity;
import com.caldeto.userapp.R;
import com.caldeto.userapp.main.activity.MainActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.adapter.PictureImageGridAdapter;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class FillUserNameAndImageActivityTest {

    @Test
    public void pickedAvatarIsUploadedAndSavedWithTheNickname() throws Exception {
        // The user exists only on the backend; the kit's cached account is set to its id as a
        // string, with no IM login.
        Store.User user = server().store.addUser(newPhone(), "secret1");
        DemoCache.setAccount(String.valueOf(user.id));
        // the device's gallery holds one picture
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        ContentValues values = new ContentValues();
        // Only the display name is set at insert time; the media columns are filled by the update
        // below, once the bytes exist.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "me.png");
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        // 1600 is 40 × 40 pixels: i % 40 gives the column and i / 40 the row, so i = 41 paints
        // pixel (1, 1) with colour 41 × 7919 = 324679.
        for (int i = 0; i < 1600; i++) {
            image.setRGB(i % 40, i / 40, i * 7919); // noise, so that the file is over the picker's 1 KB
        }
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            ImageIO.write(image, "png", out);
        }
        values.clear(); // what the media scanner fills in
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        // The recorded size is a fixed 4096 bytes, not the written file's length.
        values.put(MediaStore.MediaColumns.SIZE, 4096);
        values.put(MediaStore.MediaColumns.WIDTH, 40);
        values.put(MediaStore.MediaColumns.HEIGHT, 40);
        RuntimeEnvironment.getApplication().getContentResolver().update(uri, values, null, null);
        FillUserNameAndImageActivity fill = Robolectric.buildActivity(FillUserNameAndImageActivity.class).setup().get();

        // tap the avatar: the system asks for storage and camera; refused, a toast says so and no picker opens
        tap(fill, R.id.iv_header);
        answerPermissions(fill, PackageManager.PERMISSION_DENIED);
        waitForToast("未全部授权，部分功能可能无法正常运行！");
        // answerPermissions has already taken the permission request's intent, so null here means
        // no picker was started.
        assertNull(shadowOf(fill).getNextStartedActivityForResult());
        // tap again and allow: the picker opens at once (it ignores a second open within 800 ms)
        Thread.sleep(800);
        tap(fill, R.id.iv_header);
        answerPermissions(fill, PackageManager.PERMISSION_GRANTED);
        // After the grant, the picker's start is the next result-awaiting intent, with no second
        // permission intent before it.
        ShadowActivity.IntentForResult toPicker = shadowOf(fill).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), toPicker.intent.getComponent().getClassName());

        // the picker's grid (its screens are declared): the user ticks the picture, confirms and crops it
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, toPicker.intent).setup().get();
        // The picker grid at once starts the album screen for a result, which the test builds from
        // that intent.
        ShadowActivity.IntentForResult toAlbum = shadowOf(picker).getNextStartedActivityForResult();
        PictureSelectorActivity album = Robolectric.buildActivity(PictureSelectorActivity.class, toAlbum.intent).setup().get();
        RecyclerView gallery = album.findViewById(com.luck.picture.lib.R.id.picture_recycler);
        PictureImageGridAdapter cells = (PictureImageGridAdapter) gallery.getAdapter();
        // The album loads the single picture from the provider asynchronously.
        waitFor(() -> cells.getSize() == 1);
        // Without this layout the recycler has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        layout(album);
        // When the album shows a camera cell first, the picture sits at position 1, otherwise at
        // 0.
        gallery.findViewHolderForAdapterPosition(cells.isShowCamera() ? 1 : 0).itemView
                .findViewById(com.luck.picture.lib.R.id.btnCheck).performClick();
        // the picker starts no screen within 800 ms of the last one it started (the album)
        Thread.sleep(800);
        // The sleep moves the wall clock and idleFor moves the looper's clock, both by 800 ms,
        // before the confirm tap.
        idleFor(800);
        tap(album, com.luck.picture.lib.R.id.picture_tv_ok);
        ShadowActivity.IntentForResult toCrop = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), toCrop.intent.getComponent().getClassName());
        Robolectric.buildActivity(UCropActivity.class, toCrop.intent).setup();
        // the crop screen opens; its bitmap cutting needs native graphics, so its answer (the cut file) is handed back as it would
        File cut = File.createTempFile("cut", ".png");
        ImageIO.write(image, "png", cut);
        // The cut file's URI goes back to the album, which started the crop, as its OK result.
        shadowOf(album).receiveResult(toCrop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cut)));
        waitFor(album::isFinishing);
        // The album's result is passed on to the picker that started it, and the picker must
        // finish on receiving it.
        shadowOf(picker).receiveResult(toAlbum.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertTrue(picker.isFinishing());
        // The picker's result reaches the fill screen under the original request, which starts the
        // avatar upload.
        shadowOf(fill).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        type(fill, R.id.item_detail, "林小满");
        // imagePath turns into an http URL only when the upload has answered, so entering before
        // this would save no avatar.
        waitFor(() -> fillImagePath(fill).startsWith("http"));
        tap(fill, R.id.btn_enter_main);

        MainActivity main = follow(fill, MainActivity.class);
        assertEquals("林小满", ((TextView) main.findViewById(R.id.me_name)).getText().toString());
        // The avatar the IM kit holds for the user must be the URL the upload returned.
        assertEquals(fillImagePath(fill), NimUIKit.getUserInfoProvider().getUserInfo(user.imAccount).getAvatar());
    }

    /** The user's answer in the system's permission dialog. */
    private static void answerPermissions(FillUserNameAndImageActivity fill, int answer) {
        // The last request gives the permission names and the request code the answer must carry.
        ShadowActivity.PermissionsRequest request = shadowOf(fill).getLastRequestedPermission();
        // The request goes through a result-awaiting start whose action ends in
        // REQUEST_PERMISSIONS; taking it here keeps it from being mistaken for a picker start
        // later.
        assertTrue(shadowOf(fill).getNextStartedActivityForResult().intent.getAction().endsWith("REQUEST_PERMISSIONS"));
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, answer);
        // Permissions are granted on the application only for an allow, so later permission checks
        // match the answer.
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // The answer carries the names and results under the extras of the platform's permission
        // result intent, one result per requested name.
        Intent answered = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Activity routes a result whose who string is "@android:requestPermissions:" to
        // onRequestPermissionsResult under the request's code; the method is not public, hence the
        // reflection.
        ReflectionHelpers.callInstanceMethod(Activity.class, fill, "dispatchActivityResult",
                ClassParameter.from(String.class, "@android:requestPermissions:"), ClassParameter.from(int.class, request.requestCode),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, answered), ClassParameter.from(String.class, "dialog"));
        idle();
    }

    private static String fillImagePath(FillUserNameAndImageActivity fill) {
        try {
            // imagePath is private to the screen, so it is read by reflection; a renamed field
            // fails the test with IllegalStateException.
            java.lang.reflect.Field f = FillUserNameAndImageActivity.class.getDeclaredField("imagePath");
            f.setAccessible(true);
            return (String) f.get(fill);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
