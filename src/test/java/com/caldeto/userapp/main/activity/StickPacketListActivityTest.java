/*
 * Drives the sticker pack list screen under Robolectric. With a user in place, it waits for the
 * two packs offered in the all list and downloads the first. It checks that the pack moves from
 * the all list to the mine list, with its files unpacked into the sticker cache. It then removes
 * the pack and checks that the unpacked folder and the cached zip are both gone.
 */
package com.caldeto.userapp.main.activity;

import static com.caldeto.userapp.TestSupport.user;
import static com.caldeto.userapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldeto.nim.uikit.common.util.log.sdk.util.FileUtils;
import com.caldeto.userapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StickPacketListActivityTest {

    @Before
    public void setUp() {
        // The activity needs a user created through TestSupport before it starts; the returned
        // user is not kept because no assertion reads its fields.
        user("表情");
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row through the adapter with no view to recycle, so the test does not
        // depend on which children the ListView has laid out.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void downloadUnpacksAPackAndDeleteRemovesIt() {
        StickPacketListActivity activity = Robolectric.buildActivity(StickPacketListActivity.class).setup().get();
        ListView all = activity.findViewById(R.id.all_listview);
        ListView mine = activity.findViewById(R.id.mute_listview);
        waitFor(() -> all.getAdapter().getCount() == 2);
        assertEquals(0, mine.getAdapter().getCount());
        assertEquals("cat", ((TextView) row(all, 0).findViewById(R.id.name_tv)).getText().toString());

        row(all, 0).findViewById(R.id.download_btn).performClick();
        waitFor(() -> mine.getAdapter().getCount() == 1 && all.getAdapter().getCount() == 1);
        String dir = FileUtils.getStickerAppCacheDir(activity);
        // The pack unpacks to cat/cat/cat_1.png under the app cache dir, next to a top-level
        // cat.png.
        assertTrue(new File(dir, "cat/cat/cat_1.png").isFile());
        assertTrue(new File(dir, "cat.png").isFile());
        assertEquals("cat", ((TextView) row(mine, 0).findViewById(R.id.name_tv)).getText().toString());
        assertEquals("dog", ((TextView) row(all, 0).findViewById(R.id.name_tv)).getText().toString());

        // In the mine list the same download_btn removes the pack: the counts return to 0 and 2,
        // and both the unpacked folder and the cached zip are deleted.
        row(mine, 0).findViewById(R.id.download_btn).performClick();
        waitFor(() -> mine.getAdapter().getCount() == 0 && all.getAdapter().getCount() == 2);
        assertFalse(new File(dir, "cat").exists());
        assertFalse(new File(FileUtils.getStickerZipCacheDir(activity), "cat.zip").exists());
    }
}
