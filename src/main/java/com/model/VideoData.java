package com.model;

/**
 * One video of My Creation: its name, thumbnail URI, file path and duration label.
 */
public class VideoData
{
    String videoName, videoThumbUri, videoPath, duration;

    public VideoData(String videoName, String videoThumbUri, String videoPath, String duration)
    {
        this.videoName = videoName;
        this.videoThumbUri = videoThumbUri;
        this.videoPath = videoPath;
        this.duration = duration;
    }

    public String getVideoName()
    {
        return videoName;
    }

    public String getVideoThumbUri()
    {
        return videoThumbUri;
    }

    public String getvideoPath()
    {
        return videoPath;
    }
}
