package com.model;

/**
 * The trim screen's video file and selected range, start and stop in milliseconds.
 */
public class markVideoPlayerState
{
    String filename;
    int start, stop;

    public String getFilename()
    {
        return filename;
    }

    public void setFilename(String filename)
    {
        this.filename = filename;
    }

    public int getStart()
    {
        return start;
    }

    public void setStart(int start)
    {
        this.start = start;
    }

    public int getStop()
    {
        return stop;
    }

    public void setStop(int stop)
    {
        this.stop = stop;
    }
}
