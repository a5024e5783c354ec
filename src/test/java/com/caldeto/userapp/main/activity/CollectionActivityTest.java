/*
 * Tests the favourites screen, with entries added straight to the test server through
 * FavouriteRoutes. Started through its static start, a tap returns the tapped entry as a result.
 * Otherwise taps open a viewer chosen by the entry's type. A confirmed long press deletes an entry
 * on the server, and an empty list shows the blank text. Audio playback stops when the list is
 * bound again, and repeated taps leave one playing player. In each test the list shows the last
 * added favourite at position 0, the reverse of the order of adding.
 */
package com.caldeto.userapp.main.activity;

import static com.caldeto.userapp.TestSupport.idleFor;
import static com.caldeto.userapp.TestSupport.user;
import static com.caldeto.userapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.caldeto.nim.uikit.business.bean.CollectionList;
import com.caldeto.nim.uikit.business.session.activity.WatchVideoActivity;
import com.caldeto.userapp.R;
import com.caldeto.userapp.contact.activity.UserProfileActivity;
import com.caldeto.userapp.session.activity.FileDownloadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import backend.FavouriteRoutes;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    private Store.User user;

    @Before
    public void setUp() {
        user = user("收藏者");
    }

    /**
     * Adds one favourite owned by this user; every entry gets the local name a.txt, and size may
     * be null, while the file entry's size shows as KB and media entries carry two comma-separated
     * numbers.
     */
    private void favourite(String type, String content, String size) {
        JSONObject item = new JSONObject();
        item.put("collectionType", type);
        item.put("collectionContent", content);
        item.put("collectionFromId", user.imAccount);
        item.put("collectionLocalName", "a.txt");
        item.put("collectionLocalSize", size);
        FavouriteRoutes.add(user, item);
    }

    /**
     * Waits until the adapter holds exactly count items, then measures and lays the list out at
     * 1080 by 4000 so rows get view holders and real positions for clicks and touches.
     */
    private RecyclerView list(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * Clicks the row and returns the next activity the screen started, or null when it started
     * none.
     */
    private Intent tap(Activity activity, RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pickModeReturnsTheTappedFavourite() {
        favourite(CollectionList.TYPE_TEXT, "first note", null);
        favourite(CollectionList.TYPE_TEXT, "second note", null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The static start is called from a bare host activity with 7, and the intent that call
        // produced is used to build the screen under test.
        CollectionActivity.start(host, 7);
        Intent started = shadowOf(host).getNextStartedActivity();
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class, started).setup().get();

        RecyclerView list = list(activity, 2);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_collect_content);
        // The second note, added last, sits at position 0.
        assertEquals("second note", first.getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // In this mode a tap finishes the screen with RESULT_OK and the tapped entry as a
        // serializable extra under KEY_DATA.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CollectionList.DataBean.CollectionListBean picked = (CollectionList.DataBean.CollectionListBean)
                shadowOf(activity).getResultIntent().getSerializableExtra(CollectionActivity.KEY_DATA);
        assertEquals("second note", picked.getCollection_content());
    }

    @Test
    public void tapsOpenTheFavouriteByItsType() {
        // Added as card, file, video, location and image, so the list shows image at 0, location
        // at 1, video at 2, file at 3 and card at 4.
        favourite(CollectionList.TYPE_CARD, user.imAccount, null);
        favourite(CollectionList.TYPE_FILE, "http://127.0.0.1:8081/files/a.txt", "12");
        favourite(CollectionList.TYPE_VIDEO, "http://127.0.0.1:8081/files/v.mp4", "720,1280");
        favourite(CollectionList.TYPE_LOCATION, "{\"latitude\":30.5,\"longitude\":120.25,\"title\":\"西湖\"}", null);
        favourite(CollectionList.TYPE_IMAGE, "http://127.0.0.1:8081/files/p.png", "1080,1920");
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView list = list(activity, 5);

        Intent picture = tap(activity, list, 0);
        assertEquals(BigPictureActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8081/files/p.png", picture.getStringExtra("INTENT_EXTRA_IMAGE"));
        Intent map = tap(activity, list, 1);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The location opens an ACTION_VIEW whose data starts with geo: and the stored latitude
        // and longitude; the data string is also the failure message.
        assertTrue(map.getDataString(), map.getDataString().startsWith("geo:30.5,120.25"));
        assertEquals(WatchVideoActivity.class.getName(), tap(activity, list, 2).getComponent().getClassName());
        TextView size = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.message_item_file_status_label);
        // The file favourite's size of 12 is shown with a KB suffix.
        assertEquals("12KB", size.getText().toString());
        assertEquals(FileDownloadActivity.class.getName(), tap(activity, list, 3).getComponent().getClassName());
        Intent card = tap(activity, list, 4);
        assertEquals(UserProfileActivity.class.getName(), card.getComponent().getClassName());
        // The card's content is an account id, passed on to the profile screen as EXTRA_ACCOUNT.
        assertEquals(user.imAccount, card.getStringExtra("EXTRA_ACCOUNT"));
    }

    @Test
    public void longPressDeletesAfterConfirming() {
        favourite(CollectionList.TYPE_TEXT, "keep", null);
        favourite(CollectionList.TYPE_TEXT, "drop", null);
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView list = list(activity, 2);

        // Position 0 holds drop, added last; long-pressing it and confirming the dialog removes
        // it.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_normal_ok).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        // A fresh screen loads from the server again, so only keep being left proves the delete
        // was saved and not only taken out of the adapter.
        CollectionActivity again = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView fresh = list(again, 1);
        TextView left = fresh.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_collect_content);
        assertEquals("keep", left.getText().toString());
    }

    @Test
    public void noFavouritesShowsTheBlankText() {
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        // With no favourites, the test waits for the empty-state layout to become visible and then
        // checks its no-favourites text.
        waitFor(() -> activity.findViewById(R.id.ll_view).getVisibility() == View.VISIBLE);
        assertEquals("暂无收藏",
                ((TextView) activity.findViewById(R.id.tv_description)).getText().toString());
    }

    @Test
    public void aLongPressOnlyAsksToDelete() {
        favourite(CollectionList.TYPE_CARD, user.imAccount, null);
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView list = list(activity, 1);
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        // A real touch down and up, held 200 ms past the long-press timeout, goes through the
        // list's own touch handling rather than performLongClick; the dialog must show and no
        // activity may start, so the release does not also count as a tap that opens the card's
        // profile.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, item.getTop() + 20, 0));
        idleFor(ViewConfiguration.getLongPressTimeout() + 200);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, item.getTop() + 20, 0));
        idleFor(100);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** An audio favourite above a text one; the players the screen makes go into players. */
    private RecyclerView audioList(List<MediaPlayer> players) {
        String url = "http://127.0.0.1:8081/files/voice.aac";
        // Registers the URL with the shadow media player as 75000 ms long with a 50 ms preparation
        // delay, so preparing it succeeds in the test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(75000, 50));
        // Each MediaPlayer the screen creates is collected here so its state can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        favourite(CollectionList.TYPE_TEXT, "drop", null);
        // Added after the text entry, the audio entry sits at position 0 and the text entry at 1.
        favourite(CollectionList.TYPE_AUDIO, url, "75000");
        return list(Robolectric.buildActivity(CollectionActivity.class).setup().get(), 2);
    }

    private static boolean playing(MediaPlayer player) {
        return shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
    }

    @Test
    public void audioStopsWhenTheListIsBoundAgain() {
        List<MediaPlayer> players = new ArrayList<>();
        RecyclerView list = audioList(players);
        // Tapping play and idling 300 ms, past the 50 ms preparation, must leave the first player
        // in STARTED.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.message_item_audio_pay_btn).performClick();
        idleFor(300);
        assertTrue(playing(players.get(0)));

        // Deleting the text entry at position 1 changes the adapter; laying out again rebinds the
        // audio row, and its player must then no longer be in STARTED.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_ok).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.layout(0, 0, 1080, 4000);
        idleFor(300);
        assertFalse(playing(players.get(0)));
    }

    @Test
    public void aSecondTapWhilePreparingLeavesOnePlayer() {
        List<MediaPlayer> players = new ArrayList<>();
        RecyclerView list = audioList(players);
        View play = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.message_item_audio_pay_btn);
        // Two taps before the 50 ms preparation ends must leave exactly one player in STARTED.
        play.performClick();
        play.performClick();
        idleFor(300);
        assertEquals(1, players.stream().filter(CollectionActivityTest::playing).count());
    }
}
