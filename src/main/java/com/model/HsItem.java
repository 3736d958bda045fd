/*
 * Holds a path, a file name and an availability flag, set by the constructor with path first.
 */
package com.model;

public class HsItem
{
    public String filename;
    public String path;
    public boolean isAvailable;

    public HsItem(String path, String filename, boolean isAvailable) {
        this.filename = filename;
        this.path = path;
        this.isAvailable = isAvailable;
    }

}
