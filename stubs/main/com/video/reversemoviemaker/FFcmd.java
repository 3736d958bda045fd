package com.video.reversemoviemaker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the app's native ffmpeg wrapper, which can't be had: it runs Debian's ffmpeg
 * program (apt package ffmpeg) with the same arguments and waits for it to end.
 */
public class FFcmd
{
    /** Cuts durationSeconds from startSeconds of the video in into images named by outPattern. */
    public boolean videotoimages(String in, String outPattern, String startSeconds, String durationSeconds)
    {
        return run("-ss", startSeconds, "-t", durationSeconds, "-i", in, outPattern);
    }

    /** Encodes the images named by inPattern, in number order, at frameRate (may be "n/d") into out. */
    public boolean imagestovideo(String inPattern, String frameRate, String out)
    {
        return run("-framerate", frameRate, "-i", inPattern, "-pix_fmt", "yuv420p", out);
    }

    private boolean run(String... args)
    {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-y", "-loglevel", "error"));
        command.addAll(Arrays.asList(args));
        try {
            return new ProcessBuilder(command).redirectOutput(ProcessBuilder.Redirect.INHERIT)
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start().waitFor() == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
