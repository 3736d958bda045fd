/*
 * Before each test, this base class takes the Robolectric application and the app folder from
 * Utils.getPath, and registers MediaStoreStub under the "media" authority. After each test it
 * destroys the global ImageLoader if it was initialized. Test fixtures are built by calling the
 * ffmpeg and ffprobe executables on the host machine, so both must be on the PATH. waitFor is how
 * tests let background loading reach the main thread.
 */
package com.galvitra.reversevideomakervideoreverse;

import android.app.Application;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.stubs.MediaStoreStub;
import com.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the media-store stand-in registered, ffmpeg to make videos, and a wait that
 * lets AsyncTasks finish.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    Application app;
    String appFolder;

    @Before
    public void registerMediaStore() {
        app = RuntimeEnvironment.getApplication();
        appFolder = Utils.getPath(app);
        Robolectric.setupContentProvider(MediaStoreStub.class, "media");
    }

    @After
    public void destroyImageLoader() {
        // ImageLoader is a process-wide singleton, and destroying it gives each test an
        // uninitialized loader.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    /** Makes a testsrc video of the given seconds at 10 frames a second, with the given time. */
    static File video(String path, int seconds, long modified) throws Exception {
        File f = new File(path);
        f.getParentFile().mkdirs();
        run("ffmpeg", "-nostdin", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=duration=" + seconds + ":size=160x120:rate=10", "-pix_fmt", "yuv420p", f.getPath());
        // Writing the file sets its time to now, so the given time is applied afterwards; the
        // ordering tests depend on these times.
        f.setLastModified(modified);
        return f;
    }

    static String run(String... command) throws Exception {
        // Error output goes to the test log, and only the first line of standard output is kept.
        Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String out = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        // A non-zero exit fails the test, with the whole command as the message.
        assertEquals(Arrays.toString(command), 0, p.waitFor());
        return out;
    }

    static int frameCount(File video) throws Exception {
        // ffprobe decodes the first video stream and prints only its frame count, on one line.
        return Integer.parseInt(run("ffprobe", "-v", "error", "-count_frames", "-select_streams", "v:0",
                "-show_entries", "stream=nb_read_frames", "-of", "csv=p=0", video.getPath()).trim());
    }

    /** Runs the main looper until done holds, while background work goes on. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The wait gives up with an error after 60 seconds.
        long end = System.currentTimeMillis() + 60000;
        // The looper is run once before the first check, so results already posted count.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The sleep lets background threads make progress between looper runs.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
