/*
 * Holds one entry of the video album list: bucket id and name, date taken, a file path, a content
 * URI and a video count, plus isAdd, which marks extra entries inserted as ad slots.
 */
package com.model;

public class GalleryPhotoAlbum
{
    long bucketId;
    String bucket;

    String date,imguri,data;
    private int totalCount;

    /**
     * Stays false for real albums; GallaryListActivity sets it true only for the ad entries it
     * adds.
     */
    boolean isAdd = false;

    public int getTotalCount()
    {
        return totalCount;
    }

    public void setTotalCount(int totalCount)
    {
        this.totalCount = totalCount;
    }

    public long getbucketId()
    {
        return bucketId;
    }

    public void setbucketId(long bucketId)
    {
        this.bucketId = bucketId;
    }

    public String getbucket()
    {
        return bucket;
    }

    public void setbucket(String bucket)
    {
        this.bucket = bucket;
    }


    public String getdate()
    {
        return date;
    }

    public void setUri(String imguri)
    {
        this.imguri = imguri;
    }
    public String getUri()
    {
        return imguri;
    }

    public void setdate(String date)
    {
        this.date = date;
    }

    public String getdata()
    {
        return data;
    }

    public void setdata(String data)
    {
        this.data = data;
    }

    public void setad(boolean bol)
    {
        this.isAdd = bol;
    }

    public boolean getadd(){
        return isAdd;
    }
}
