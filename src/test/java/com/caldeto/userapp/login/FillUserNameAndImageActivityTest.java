package com.caldeto.userapp.login;

import static com.caldeto.userapp.TestSupport.follow;
import static com.caldeto.userapp.TestSupport.newPhone;
import static com.caldeto.userapp.TestSupport.server;
import static com.caldeto.userapp.TestSupport.tap;
import static com.caldeto.userapp.TestSupport.type;
import static com.caldeto.userapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.media.imagepicker.ui.ImageGridActivity;
import com.caldeto.userapp.R;
import com.caldeto.userapp.main.activity.MainActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class FillUserNameAndImageActivityTest {

    @Test
    public void pickedAvatarIsUploadedAndSavedWithTheNickname() throws Exception {
        Store.User user = server().store.addUser(newPhone(), "secret1");
        DemoCache.setAccount(String.valueOf(user.id));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        FillUserNameAndImageActivity fill = Robolectric.buildActivity(FillUserNameAndImageActivity.class).setup().get();

        // tap the avatar: the picker opens (it ignores a second open within 800 ms); the user picks a picture
        Thread.sleep(800);
        tap(fill, R.id.iv_header);
        ShadowActivity.IntentForResult toPicker = shadowOf(fill).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), toPicker.intent.getComponent().getClassName());
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, toPicker.intent).setup().get();
        File picture = File.createTempFile("avatar", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        Intent album = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(album, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        assertTrue(picker.isFinishing());
        shadowOf(fill).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        type(fill, R.id.item_detail, "林小满");
        waitFor(() -> picture.length() > 0 && fillImagePath(fill).startsWith("http"));
        tap(fill, R.id.btn_enter_main);

        MainActivity main = follow(fill, MainActivity.class);
        assertEquals("林小满", ((TextView) main.findViewById(R.id.me_name)).getText().toString());
        assertEquals(fillImagePath(fill), NimUIKit.getUserInfoProvider().getUserInfo(user.imAccount).getAvatar());
    }

    private static String fillImagePath(FillUserNameAndImageActivity fill) {
        try {
            java.lang.reflect.Field f = FillUserNameAndImageActivity.class.getDeclaredField("imagePath");
            f.setAccessible(true);
            return (String) f.get(fill);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
