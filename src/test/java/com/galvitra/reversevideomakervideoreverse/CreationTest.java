/*
 * Robolectric tests of My Creation. The screen should list the videos in the app folder newest
 * first and narrow the list with the action-bar search. A row is played from its background,
 * shared from its share button and, after Yes, deleted. A screen destroyed before its loading task
 * ends must get no adapter. The adapter's filter is also tested directly. creations() builds two
 * folder videos and one outside video with fixed times, then waits for the list.
 */
package com.galvitra.reversevideomakervideoreverse;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.adapter.MycreationListRecycleAdapter;
import com.model.VideoData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CreationTest extends AppCase {

    private File older, newer;

    /** Two videos in the app folder and one outside it; My Creation is loaded. */
    private MyCreationActivity creations() throws Exception {
        older = video(appFolder + "/Reverse_1.mp4", 1, 1_600_000_000_000L);
        newer = video(appFolder + "/Reverse_2.mp4", 1, 1_700_000_000_000L);
        // This newest file lies outside the app folder and must not appear, which shows the list
        // is limited to that folder.
        video(Environment.getExternalStorageDirectory() + "/DCIM/other.mp4", 1, 1_800_000_000_000L);
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recycler_view1)).getAdapter() != null);
        return activity;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Only attached child views are read, so the names are the rows laid out on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_videoName)).getText().toString());
        }
        return names;
    }

    @Test
    public void myCreationListsTheAppFolderNewestFirstAndSearchNarrowsIt() throws Exception {
        MyCreationActivity activity = creations();
        RecyclerView list = activity.findViewById(R.id.recycler_view1);
        assertEquals(Arrays.asList("Reverse_2.mp4", "Reverse_1.mp4"), names(list));

        // The first selection opens the search field in the action bar's custom view; the second,
        // further down, closes it.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        ((EditText) activity.getSupportActionBar().getCustomView().findViewById(R.id.edtSearch)).setText("SE_1");
        // The looper is run so the new search text is acted on. "SE_1" matches only Reverse_1.mp4,
        // and only because case is ignored, since that name holds "se_1".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Reverse_1.mp4"), names(list));

        list.getChildAt(0).findViewById(R.id.ll_background).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        // Under the search, the only row is the older video, so its path is the one played.
        assertEquals(older.getPath(), play.getStringExtra("videopath"));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the search brings back both videos, newest first.
        assertEquals(Arrays.asList("Reverse_2.mp4", "Reverse_1.mp4"), names(list));
    }

    @Test
    public void deleteAfterYesRemovesFileAndRowAndShareSendsTheFile() throws Exception {
        MyCreationActivity activity = creations();
        RecyclerView list = activity.findViewById(R.id.recycler_view1);

        // Without a search, row 0 is the newer video, Reverse_2.mp4.
        list.getChildAt(0).findViewById(R.id.btn_share).performClick();
        // The started intent is a chooser, and the send intent sits inside it as EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertEquals(Uri.fromFile(newer), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Deleted under a search, the video stays gone when the search is cleared.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        EditText search = activity.getSupportActionBar().getCustomView().findViewById(R.id.edtSearch);
        search.setText("SE_1");
        shadowOf(Looper.getMainLooper()).idle();
        // Under the search, row 0 is Reverse_1.mp4, so the delete targets the older video.
        list.getChildAt(0).findViewById(R.id.btn_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is run so the work done after Yes takes effect before the search is cleared.
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the search rebuilds the full list, which must no longer hold the deleted video.
        search.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(older.exists());
        assertEquals(Arrays.asList("Reverse_2.mp4"), names(list));
        list.getChildAt(0).findViewById(R.id.ll_background).performClick();
        assertEquals(newer.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("videopath"));
        Cursor rows = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Video.Media.DATA + " like ?", new String[]{"%" + appFolder + "%"}, null);
        assertEquals(1, rows.getCount());
        rows.close();
    }

    @Test
    public void aScreenLeftBeforeItsListLoadsGetsNoAdapter() throws Exception {
        video(appFolder + "/Reverse_1.mp4", 1, 1_600_000_000_000L);
        // mAdapter is static and outlives screens and tests, so it is cleared before the check at
        // the end.
        MyCreationActivity.mAdapter = null;
        // The loading task waits behind held until the screen is gone.
        CountDownLatch held = new CountDownLatch(1), loaded = new CountDownLatch(1);
        // AsyncTask's serial executor runs one task at a time, so this blocking task keeps queued
        // work from running until held is released.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        ActivityController<MyCreationActivity> left = Robolectric.buildActivity(MyCreationActivity.class).setup();
        // The screen is fully destroyed while any loading work it queued is still waiting.
        left.pause().stop().destroy();
        held.countDown();
        // A task queued after the loading task runs only after it, so loaded shows that the
        // background part has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        loaded.await();
        // The looper is run so the result of the loading task, if it posted one, reaches the
        // destroyed screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((RecyclerView) left.get().findViewById(R.id.recycler_view1)).getAdapter());
        assertNull(MyCreationActivity.mAdapter);
    }

    @Test
    public void filterIgnoresCaseAndEmptyTextRestoresAll() {
        MycreationListRecycleAdapter adapter = new MycreationListRecycleAdapter(app, new ArrayList<>(Arrays.asList(
                new VideoData("My_Clip.mp4", "", "/a", ""), new VideoData("other.mp4", "", "/b", ""))), null);
        // "clip" matches "My_Clip.mp4" with case ignored.
        adapter.filter("clip");
        assertEquals(1, adapter.getItemCount());
        // Neither name contains "x", so no rows are left.
        adapter.filter("x");
        assertEquals(0, adapter.getItemCount());
        // Empty text gives back both rows even after "x" left none, so filtering starts from the
        // full list each time.
        adapter.filter("");
        assertEquals(2, adapter.getItemCount());
    }
}
