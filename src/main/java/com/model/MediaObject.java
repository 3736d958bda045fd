package com.model;

/**
 * One MediaStore row of an album: its id, file path, display name and content URI.
 */
public class MediaObject
{
    long id;
    String path, name, videouri;

    public MediaObject(long id, String path, String name, String videouri)
    {
        this.id = id;
        this.path = path;
        this.name = name;
        this.videouri = videouri;
    }

    public String getPath()
    {
        return path;
    }

    public String getvideouri()
    {
        return videouri;
    }
}
