/*
 * Answers video queries from a SQLite table that each query first rebuilds from the video files
 * found under external storage, so new files appear without a media scan, unlike Android's media
 * provider, which lists only what was scanned or inserted.
 */
package com.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for Android's media provider (authority "media"), which is the host's and which
 * Robolectric lacks. On each query it brings a SQLite table of videos in line with the video files
 * under external storage, then answers through SQLiteQueryBuilder, which wraps the selection in
 * parentheses as the platform does. The start and the tests register it with
 * Robolectric.setupContentProvider(MediaStoreStub.class, "media").
 */
public class MediaStoreStub extends ContentProvider {

    private static final Map<String, String> VIDEO_TYPES = new HashMap<>();
    static {
        VIDEO_TYPES.put("mp4", "video/mp4");
        VIDEO_TYPES.put("3gp", "video/3gpp");
        VIDEO_TYPES.put("mkv", "video/x-matroska");
        VIDEO_TYPES.put("webm", "video/webm");
        VIDEO_TYPES.put("avi", "video/avi");
        VIDEO_TYPES.put("mov", "video/quicktime");
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                        + " _display_name TEXT, bucket_id INTEGER, bucket_display_name TEXT, datetaken INTEGER,"
                        + " date_added INTEGER, duration INTEGER, _size INTEGER, mime_type TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        SQLiteDatabase db = helper.getWritableDatabase();
        sync(db);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("video");
        String id = itemId(uri);
        if (id != null) {
            builder.appendWhere("_id = ");
            builder.appendWhereEscapeString(id);
        }
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete("video", selection, selectionArgs);
    }

    @Override
    public synchronized String getType(Uri uri) {
        String id = itemId(uri);
        if (id == null) {
            return "vnd.android.cursor.dir/video";
        }
        Cursor c = helper.getReadableDatabase().query("video", new String[]{"mime_type"}, "_id = ?",
                new String[]{id}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert always throws here, while Android's media provider accepts new rows.
        throw new UnsupportedOperationException("the table follows the files");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Update always throws here too, where Android's media provider applies the new values.
        throw new UnsupportedOperationException("the table follows the files");
    }

    @Override
    public void shutdown() {
        helper.close();
    }

    /** The id of content://media/external/video/media/ID, or null for the whole table. */
    private static String itemId(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? last : null;
    }

    /** Drops the rows of files that are gone or changed, then adds a row for each new file. */
    private void sync(SQLiteDatabase db) {
        Map<String, File> files = new HashMap<>();
        collect(Environment.getExternalStorageDirectory(), files);
        Cursor c = db.query("video", new String[]{"_id", "_data", "_size", "datetaken"}, null, null, null, null, null);
        while (c.moveToNext()) {
            File f = files.get(c.getString(1));
            if (f != null && f.length() == c.getLong(2) && f.lastModified() == c.getLong(3)) {
                files.remove(c.getString(1));
            } else {
                db.delete("video", "_id = ?", new String[]{c.getString(0)});
            }
        }
        c.close();
        for (File f : files.values()) {
            ContentValues v = new ContentValues();
            File parent = f.getParentFile();
            v.put("_data", f.getPath());
            v.put("_display_name", f.getName());
            v.put("bucket_id", parent.getPath().toLowerCase(Locale.ROOT).hashCode());
            v.put("bucket_display_name", parent.getName());
            v.put("datetaken", f.lastModified());
            v.put("date_added", f.lastModified() / 1000);
            v.put("duration", durationMs(f));
            v.put("_size", f.length());
            v.put("mime_type", VIDEO_TYPES.get(extension(f)));
            db.insert("video", null, v);
        }
    }

    private static void collect(File dir, Map<String, File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                collect(f, files);
            } else if (VIDEO_TYPES.containsKey(extension(f))) {
                files.put(f.getPath(), f);
            }
        }
    }

    private static String extension(File f) {
        String name = f.getName();
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    /** The duration that ffprobe reads, in ms; 0 when it can't read one. */
    private static long durationMs(File f) {
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "csv=p=0", f.getPath()).start();
            String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
            p.waitFor();
            return Math.round(Double.parseDouble(line.trim()) * 1000);
        } catch (Exception e) {
            return 0;
        }
    }
}
