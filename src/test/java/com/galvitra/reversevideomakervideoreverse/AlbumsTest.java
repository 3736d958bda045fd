/*
 * Robolectric tests of the album flow. Real video files are made with ffmpeg in DCIM/Camera and
 * Movies, with fixed modification times. The tests then open GallaryListActivity and check its
 * rows, the tap that fills Utils.cursorData, the album grid and the start of the trim screen. The
 * Utils cursor helpers are checked against a MatrixCursor.
 */
package com.galvitra.reversevideomakervideoreverse;

import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.model.MediaObject;
import com.model.MediaType;
import com.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlbumsTest extends AppCase {

    private String root;

    /** Camera holds two videos, Movies one newer video; the list is loaded. */
    private GallaryListActivity albumsOfTwoFolders() throws Exception {
        root = Environment.getExternalStorageDirectory().getPath();
        video(root + "/DCIM/Camera/a.mp4", 1, 1_600_000_000_000L);
        video(root + "/DCIM/Camera/b.mp4", 1, 1_600_000_100_000L);
        video(root + "/Movies/c.mp4", 1, 1_700_000_000_000L);
        GallaryListActivity albums = Robolectric.buildActivity(GallaryListActivity.class).setup().get();
        // The test polls, running the main looper between checks, until albums.adapter is set,
        // rather than reading the list right after setup.
        waitFor(() -> albums.adapter != null);
        return albums;
    }

    /** Taps the album's row in the list and returns the intent that it starts. */
    private Intent tapAlbum(GallaryListActivity albums, String name) {
        ListView list = albums.findViewById(R.id.listView);
        for (int p = 0; p < list.getCount(); p++) {
            // Row p is matched to arrayListAlbums.get(p), so this only finds an album whose list
            // position equals its index in that static list.
            if (name.equals(GallaryListActivity.arrayListAlbums.get(p).getbucket())) {
                list.performItemClick(null, p, p);
                return shadowOf(albums).getNextStartedActivity();
            }
        }
        // The message is the album name that no row matched.
        throw new AssertionError(name);
    }

    @Test
    public void albumsShowOneRowPerFolderNewestFirstAndTapFillsTheAlbum() throws Exception {
        GallaryListActivity albums = albumsOfTwoFolders();
        ListView list = albums.findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        for (int p = 0; p < list.getCount(); p++) {
            View row = list.getAdapter().getView(p, null, list);
            // Rows whose ll_content is hidden are not album rows and are left out of the
            // comparison.
            if (row.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE) {
                rows.add(((TextView) row.findViewById(R.id.textViewList)).getText() + " "
                        + ((TextView) row.findViewById(R.id.textViewTotal)).getText());
            }
        }
        // Movies comes first because its one video is newer than both Camera videos; each label is
        // the folder name followed by its video count.
        assertEquals(Arrays.asList("Movies 1", "Camera 2"), rows);

        Intent open = tapAlbum(albums, "Camera");
        assertEquals(GallaryPhotosActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Camera", open.getStringExtra("AlubumName"));
        assertEquals(2, Utils.cursorData.size());
        // b.mp4 was modified 100 seconds after a.mp4 and is expected at index 0, so an album's
        // videos are also ordered newest first.
        assertEquals(root + "/DCIM/Camera/b.mp4", Utils.cursorData.get(0).getPath());

        albums.findViewById(R.id.btnBack).performClick();
        assertTrue(albums.isFinishing());
    }

    @Test
    public void albumGridShowsItsVideosAndTapOpensTrim() throws Exception {
        Intent open = tapAlbum(albumsOfTwoFolders(), "Camera");
        // The grid screen is built with the very intent the list started, after the tap has filled
        // Utils.cursorData for Camera.
        GallaryPhotosActivity photos = Robolectric.buildActivity(GallaryPhotosActivity.class, open).setup().get();
        GridView grid = photos.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Camera", ((TextView) photos.findViewById(R.id.textAlbumName)).getText().toString());

        grid.performItemClick(null, 1, 1);
        Intent trim = shadowOf(photos).getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(root + "/DCIM/Camera/a.mp4", trim.getStringExtra("videopath"));

        photos.findViewById(R.id.btnBack).performClick();
        assertTrue(photos.isFinishing());
    }

    @Test
    public void mediaRowsAndTimeLabels() {
        // The columns carry the raw MediaStore names that Utils looks up with
        // getColumnIndexOrThrow.
        MatrixCursor rows = new MatrixCursor(new String[]{"_id", "_data", "_display_name", "duration"});
        rows.addRow(new Object[]{7, "/sdcard/Movies/a.mp4", "a.mp4", 65_900});
        rows.addRow(new Object[]{9, "/sdcard/Movies/b.mp4", "b.mp4", 3_723_000});
        // extractMediaList reads with moveToNext, and a fresh cursor stands before its first row,
        // so both rows are read.
        List<MediaObject> list = Utils.extractMediaList(rows, MediaType.VIDEO);
        assertEquals(2, list.size());
        assertEquals("/sdcard/Movies/b.mp4", list.get(1).getPath());
        // The URI is the external video content URI with the row's id, 9, appended.
        assertEquals("content://media/external/video/media/9", list.get(1).getvideouri());

        // extractMediaList leaves the cursor past the last row, so it is moved back before the
        // single-row helpers are called.
        rows.moveToFirst();
        assertEquals("7", Utils.getId(rows));
        // 65,900 ms truncates to 65 s, which is 1 min 5 s; the 900 ms are dropped.
        assertEquals("01:05", Utils.getTime(rows, "duration"));
        rows.moveToNext();
        // 3,723,000 ms is 3,723 s, at least 3,600, so the hour form is used: 1 h, 2 min, 3 s.
        assertEquals("1:02:03", Utils.getTime(rows, "duration"));
        rows.close();
    }
}
