package com.utils;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.galvitra.reversevideomakervideoreverse.R;
import com.model.MediaObject;
import com.model.MediaType;

import java.util.ArrayList;

/**
 * Shared state and helpers: the app folder, the album's videos, MediaStore rows and labels.
 */
public class Utils
{
    /** Album positions after which GallaryListActivity inserts an ad row. */
    public static ArrayList<Integer> addViewPosition = new ArrayList<Integer>();
    /** Videos of the album that was tapped last, shown by GallaryPhotosActivity. */
    public static ArrayList<MediaObject> cursorData = new ArrayList<MediaObject>();

    /** The app folder in external storage, named by R.string.foldername. */
    public static String getPath(Context context)
    {
        return Environment.getExternalStorageDirectory().getPath() + "/"
                + context.getResources().getString(R.string.foldername);
    }

    public static boolean isInternetConnected(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** One MediaObject per remaining row of the cursor, with the row's content URI. */
    public static ArrayList<MediaObject> extractMediaList(Cursor cursor, MediaType mediaType)
    {
        ArrayList<MediaObject> list = new ArrayList<MediaObject>();
        Uri base = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        while (cursor.moveToNext()) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
            list.add(new MediaObject(id,
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)),
                    Uri.withAppendedPath(base, Long.toString(id)).toString()));
        }
        return list;
    }

    /** The row's _ID as text. */
    public static String getId(Cursor cursor)
    {
        return Long.toString(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
    }

    /** The column's duration in ms as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String getTime(Cursor cursor, String column)
    {
        long seconds = cursor.getLong(cursor.getColumnIndexOrThrow(column)) / 1000;
        if (seconds >= 3600) {
            return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public static int getScreenWidth()
    {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
