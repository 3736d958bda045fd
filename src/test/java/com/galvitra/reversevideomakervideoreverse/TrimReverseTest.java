/*
 * Drives the app's trim, reverse, play and list screens under Robolectric, checking the intents
 * passed between them and the files they leave under appFolder. EditVideoActivity hands the chosen
 * range to VideoReverseActivity as the ms extras start and end and fills appFolder/RevFile with
 * reversed frames. VideoReverseActivity encodes RevFile into a new video in appFolder, empties
 * RevFile, starts VideoViewActivity on it, and MyCreationActivity then lists it. The second test
 * fills RevFile itself, so it does not rely on the first having run; the last tests check the time
 * formatting and the range slider on their own.
 */
package com.galvitra.reversevideomakervideoreverse;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrimReverseTest extends AppCase {

    /** Stops System.exit from ending the test JVM; it throws instead. */
    private static class NoExit extends SecurityManager {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("System.exit(" + status + ")");
        }
    }

    private static String label(EditVideoActivity trim, int id) {
        return ((TextView) trim.findViewById(id)).getText().toString();
    }

    @Test
    @SuppressWarnings("removal")
    public void trimShowsTheRangeAndDoneLeavesItsFramesReversed() throws Exception {
        String clip = Environment.getExternalStorageDirectory() + "/DCIM/clip.mp4";
        video(clip, 3, 1_700_000_000_000L);
        EditVideoActivity trim = Robolectric.buildActivity(EditVideoActivity.class,
                new Intent().putExtra("videopath", clip)).setup().get();
        assertEquals("clip.mp4", label(trim, R.id.textfilename));

        // Gives the shadow player a 3000 ms duration for this path, which the prepared listener
        // reads to set the right pointer.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(clip);
        player.prepare();
        ShadowVideoView video = shadowOf((VideoView) trim.findViewById(R.id.videoView1));
        // The listener is called by hand with the prepared player, since the test has to supply
        // the prepare step that sets the pointers.
        video.getOnPreparedListener().onPrepared(player);
        assertEquals("00:00", label(trim, R.id.left_pointer));
        assertEquals("00:03", label(trim, R.id.right_pointer));

        ((VideoSliceSeekBarH) trim.findViewById(R.id.seek_bar)).setLeftProgress(1000);
        assertEquals("00:01", label(trim, R.id.left_pointer));

        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            trim.findViewById(R.id.btnDone).performClick();
            // The condition never holds; the test counts on the Done work calling System.exit(0),
            // which NoExit turns into the SecurityException caught below.
            waitFor(() -> false);
        } catch (SecurityException exit) {
            assertEquals("System.exit(0)", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }

        Intent reverse = shadowOf(trim).getNextStartedActivity();
        assertEquals(VideoReverseActivity.class.getName(), reverse.getComponent().getClassName());
        // The range reaches the reverse screen in ms: start 1000 from the slider and end 3000, the
        // whole duration set above.
        assertEquals(1000, reverse.getIntExtra("start", -1));
        assertEquals(3000, reverse.getIntExtra("end", -1));
        assertFalse(new File(appFolder, "Temp").exists());

        // The same range cut apart from the app: its last frame is RevFile's first.
        File cut = new File(app.getCacheDir(), "cut");
        cut.mkdirs();
        // "-ss 1 -t 2" is the same range in seconds: from 1000 ms, for 3000 - 1000 = 2000 ms.
        run("ffmpeg", "-nostdin", "-loglevel", "error", "-ss", "1", "-t", "2", "-i", clip, cut + "/%06d.jpg");
        String[] frames = cut.list();
        // The names are zero padded to six digits, so sorting by text also sorts by frame number.
        Arrays.sort(frames);
        File revFile = new File(appFolder, "RevFile");
        // RevFile must hold as many frames as the cut, and the bytes match only if the frames are
        // extracted with the same arguments.
        assertEquals(frames.length, revFile.list().length);
        assertArrayEquals(Files.readAllBytes(new File(cut, frames[frames.length - 1]).toPath()),
                Files.readAllBytes(new File(revFile, frames[0]).toPath()));
    }

    @Test
    public void reverseEncodesTheFramesIntoANewVideoListedInMyCreation() throws Exception {
        File revFile = new File(appFolder, "RevFile");
        revFile.mkdirs();
        File source = video(app.getCacheDir() + "/source.mp4", 2, 1_700_000_000_000L);
        // RevFile is filled directly here, so this test does not depend on the trim screen having
        // run first.
        run("ffmpeg", "-nostdin", "-loglevel", "error", "-i", source.getPath(), revFile + "/%06d.jpg");
        int frames = revFile.list().length;

        VideoReverseActivity reverse = Robolectric.buildActivity(VideoReverseActivity.class,
                new Intent().putExtra("start", 500).putExtra("end", 2400)).setup().get();
        // Reversing runs off the main thread; the activity finishing marks the end of the work.
        waitFor(reverse::isFinishing);

        Intent play = shadowOf(reverse).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        File out = new File(play.getStringExtra("videopath"));
        assertEquals(appFolder, out.getParent());
        // The new video must hold one frame per image that was in RevFile, counted before
        // reversing empties it.
        assertEquals(frames, frameCount(out));
        assertEquals(0, revFile.list().length);
        // The new path must have been handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(out.getPath()));

        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        RecyclerView list = creations.findViewById(R.id.recycler_view1);
        // The list is filled asynchronously; the child views can be read only once the adapter is
        // set.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(out.getName(),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_videoName)).getText().toString());
    }

    @Test
    public void reverseWithoutFramesSaysSoAndFinishes() throws Exception {
        // Nothing has put frames into RevFile here, so the activity shows a toast and finishes
        // without starting the player.
        VideoReverseActivity reverse = Robolectric.buildActivity(VideoReverseActivity.class,
                new Intent().putExtra("start", 1200).putExtra("end", 1900)).setup().get();
        waitFor(reverse::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No frames"));
        assertEquals(null, shadowOf(reverse).getNextStartedActivity());
    }

    @Test
    public void playerPlaysThePathAndBackReturns() {
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class,
                new Intent().putExtra("videopath", "/sdcard/x.mp4")).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals("/sdcard/x.mp4", video.getVideoPath());
        // START means play was called on the video view once the path was set.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void timeFormats() {
        // 125000 ms is 0 h 2 min 5 s; with true the hours and minutes are padded to two digits,
        // and with false only the seconds are.
        assertEquals("00:02:05", EditVideoActivity.getTimeForTrackFormat(125000, true));
        assertEquals("0:2:05", EditVideoActivity.getTimeForTrackFormat(125000, false));
        // 3725000 ms is 1 h 2 min 5 s.
        assertEquals("01:02:05", EditVideoActivity.getTimeForTrackFormat(3725000, true));
        assertEquals("02:05", EditVideoActivity.formatTimeUnit(125000));
        // formatTimeUnit gives minutes and seconds only, so 3700000 ms shows as 61 minutes 40 s
        // rather than carrying over into hours.
        assertEquals("61:40", EditVideoActivity.formatTimeUnit(3700000));
    }

    private static void touch(View view, int action, float x) {
        // The event is sent at y 10 with no meta state; only x and the action matter to these
        // tests.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0);
        view.onTouchEvent(e);
        e.recycle();
    }

    @Test
    public void sliderKeepsItsThumbsInsideTheRangeAndInOrder() {
        VideoSliceSeekBarH slider = new VideoSliceSeekBarH(app, null);
        // A 1020 px width: moving to x 510, half of it, puts a thumb at 5000, half of the 10000
        // maximum.
        slider.layout(0, 0, 1020, 40);
        final int[] told = new int[2];
        slider.setSeekBarChangeListener((left, right) -> {
            told[0] = left;
            told[1] = right;
        });
        slider.setMaxValue(10000);
        // Values outside 0..max are clamped: 20000 becomes 10000 and -5 becomes 0.
        slider.setRightProgress(20000);
        slider.setLeftProgress(-5);
        assertEquals(0, slider.getLeftProgress());
        assertEquals(10000, slider.getRightProgress());

        // Dragging the left thumb past the right one stops it there.
        touch(slider, MotionEvent.ACTION_DOWN, 0);
        touch(slider, MotionEvent.ACTION_MOVE, 5000);
        touch(slider, MotionEvent.ACTION_UP, 5000);
        // The listener reports both thumbs at 10000, because the left thumb cannot pass the right
        // one.
        assertArrayEquals(new int[]{10000, 10000}, told);

        // Both thumbs together: a touch on the left side takes the left thumb back.
        touch(slider, MotionEvent.ACTION_DOWN, 900);
        touch(slider, MotionEvent.ACTION_MOVE, 510);
        assertArrayEquals(new int[]{5000, 10000}, told);

        // While the video is playing, the slider ignores the drag on the right thumb, and the
        // right progress stays at 10000.
        slider.videoPlayingProgress(6000);
        touch(slider, MotionEvent.ACTION_DOWN, 1010);
        touch(slider, MotionEvent.ACTION_MOVE, 10);
        assertEquals(10000, slider.getRightProgress());
        // Once unblocked, a drag to x -300 moves the right thumb down only as far as the left
        // thumb at 5000.
        slider.setSliceBlocked(false);
        touch(slider, MotionEvent.ACTION_DOWN, 1010);
        touch(slider, MotionEvent.ACTION_MOVE, -300);
        assertArrayEquals(new int[]{5000, 5000}, told);
    }
}
