/*
 * Lists the device's video albums and opens the chosen one. onCreate clears the static album list
 * and starts loadVideo. On a background thread, loadVideo queries one MediaStore row per bucket
 * and builds GalleryPhotoAlbum entries, adding an extra ad-marked entry after every tenth album
 * when the device is online. Back on the main thread, it binds the list through GallarylistAdapter
 * using the shared ImageLoader. Tapping a row refills Utils.cursorData with that album's videos
 * and opens GallaryPhotosActivity with the album name.
 */
package com.galvitra.reversevideomakervideoreverse;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.adapter.GallarylistAdapter;
import com.model.GalleryPhotoAlbum;
import com.model.MediaType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.utils.Utils;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class GallaryListActivity extends AppCompatActivity {

    ListView listView;
    GallarylistAdapter adapter;
    ImageView btnBack;
    /**
     * Set in onCreate and returned by gallary(); it is null until an instance has been created.
     */
    public static GallaryListActivity gallaryList;
    public static ImageLoader imgLoader;

    public static Uri images;
    /**
     * Static, so it outlives the activity; onCreate clears it before reloading so that entries are
     * not added twice.
     */
    public static ArrayList<GalleryPhotoAlbum> arrayListAlbums = new ArrayList<GalleryPhotoAlbum>();
    ProgressDialog pd=null;
    private Toolbar toolbar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallary_list);
        // Must run before loadVideo.onPostExecute hands imgLoader to the adapter.
        initImageLoader();

        listView = findViewById(R.id.listView);

        gallaryList = this;

        arrayListAlbums.clear();
        new loadVideo().execute();

        btnBack=findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }



    public static GallaryListActivity gallary(){
        return gallaryList;
    }

    private void initImageLoader()
    {

        imgLoader = ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder() .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options).build();
        imgLoader.init(config);
    }


    private void getPhotoList()
    {
        String[] projection = new String[] { MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATE_TAKEN,MediaStore.Video.Media.DATA,MediaStore.Video.Media._ID };

        images = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Log.v("uri6", ""+images);

        // The provider puts the selection inside parentheses, so this reads WHERE (1) GROUP BY
        // 1,(2). That groups on the first two projected columns, bucket id and name, and the order
        // puts the bucket with the newest video first.
        Cursor cur = getContentResolver().query(images,
                projection, // Which columns to return
                "1) GROUP BY 1,(2", // One row per bucket
                null, // Selection arguments (none)
                "MAX(datetaken) DESC" // Ordering
        );

        // Fills addViewPosition with 0, 10, 20 and so on. For 25 rows it adds 0, 10, 20 and 30,
        // then stops because 30 > 25.
        Utils.addViewPosition.clear();
        int temp = 0;
        for (int i = 0; i < cur.getCount(); i++) {
            Utils.addViewPosition.add(temp);
            if (temp > cur.getCount())
                break;
            temp =temp+ 10;
        }

        if (cur.moveToFirst())
        {
            int arrIndex = 0;
            String bucket,data;
            String date,imguri;
            int id;
            int bucketColumn = cur.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int dateColumn = cur.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
            int dataColumn = cur.getColumnIndex(MediaStore.Video.Media.DATA);
            int bucketIdColumn = cur.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);

            int idColumn = cur.getColumnIndex(MediaStore.Video.Media._ID);
            do
            {
                bucket = cur.getString(bucketColumn);
                date = cur.getString( dateColumn);
                data = cur.getString( dataColumn);

                id = cur.getInt(idColumn);
                imguri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Integer.toString(id)).toString();

                // The id is read as an int and then widened to long.
                long bucketId = cur.getInt( bucketIdColumn);
                // Rows without a bucket name are skipped and do not advance arrIndex.
                if (bucket != null && bucket.length() > 0)
                {
                    GalleryPhotoAlbum obj_model = new GalleryPhotoAlbum();
                    obj_model.setbucketId(bucketId);
                    obj_model.setbucket(bucket);
                    obj_model.setdate(date);
                    obj_model.setdata(data);
                    obj_model.setUri(imguri);
                    obj_model.setad(false);
                    obj_model.setTotalCount(photoCountByAlbum(bucket));
                    photoCountByAlbum(bucket);
                    Log.d("contrd",""+bucket);
                    arrayListAlbums.add(obj_model);

                    // When online, an entry marked as an ad, copying this album's fields, follows
                    // album number 0, 10, 20 and so on.
                    if (Utils.isInternetConnected(this) && Utils.addViewPosition.contains(arrIndex))
                    {
                        GalleryPhotoAlbum adModel = new GalleryPhotoAlbum();
                        adModel.setbucketId(bucketId);
                        adModel.setbucket(bucket);
                        adModel.setdate(date);
                        adModel.setdata(data);
                        adModel.setTotalCount(photoCountByAlbum(bucket));
                        adModel.setad(true);

                        arrayListAlbums.add(adModel);
                    }
                    arrIndex++;

                }
            }
            while (cur.moveToNext());

        }
        cur.close();

    }

    /**
     * Matches on bucket display name, so buckets that share a name are counted together; returns 0
     * when nothing matches or the query throws.
     */
    private int photoCountByAlbum(String album)
    {

        try{
            Cursor cur;
            String where = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
            cur = getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, where, new String[] { album },MediaStore.Video.Media.DATE_TAKEN+" DESC");
            int count = cur.getCount();
            cur.close();
            if(count>0) {
                return count;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return 0;

    }


    /**
     * Appends rather than replaces, so the caller clears Utils.cursorData first; videos come in
     * newest-taken-first order.
     */
    private void initPhotoImages(final String album)
    {

        try{
            Cursor cur;

            String where = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";

            cur = getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,null, where, new String[] { album },MediaStore.Video.Media.DATE_TAKEN+" DESC");
            if(cur.getCount()>0){

                Utils.cursorData.addAll(Utils.extractMediaList(cur, MediaType.VIDEO));
                Log.d("cursorsize",""+Utils.cursorData.size());
            }



        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Runs getPhotoList off the main thread behind a non-cancelable dialog; doInBackground returns
     * null and onPostExecute ignores the value.
     */
    private class loadVideo extends AsyncTask<Void,Void,Boolean> {

        @Override
        protected void onPreExecute() {
            pd=new ProgressDialog(GallaryListActivity.this);
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            getPhotoList();
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean)
        {
            pd.dismiss();
            // The click position p indexes arrayListAlbums, ad entries included.
            adapter = new GallarylistAdapter(getApplicationContext(), arrayListAlbums,imgLoader);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> a, View v, int p, long id) {

                    // Cleared so that the next screen sees only this album's videos.
                    Utils.cursorData.clear();
                    initPhotoImages(arrayListAlbums.get(p).getbucket());

                    Intent i = new Intent(getApplicationContext(), GallaryPhotosActivity.class);
                    i.putExtra("AlubumName", arrayListAlbums.get(p).getbucket());
                    startActivity(i);
                }
            });


        }
    }
}
