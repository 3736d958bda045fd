package com.model;

/**
 * Kind of media that Utils.extractMediaList reads from a MediaStore cursor.
 */
public enum MediaType
{
    VIDEO
}
