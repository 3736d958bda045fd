/*
 * Lists the app's saved videos. On creation it makes sure the output folder exists, sets up the
 * image loader, and starts a background task. The task queries MediaStore for videos whose path
 * contains the folder name and appends them to the static videoDataList. When it finishes, a new
 * adapter over that list goes on the RecyclerView and into the static mAdapter, which the search
 * bar filters as the user types. callIntent opens the player for a given index in videoDataList.
 */
package com.galvitra.reversevideomakervideoreverse;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.adapter.MycreationListRecycleAdapter;
import com.model.VideoData;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("NewApi")
public class MyCreationActivity extends AppCompatActivity {

    EditText edtSearch;
    Toolbar mToolbar;
    ListView list;
    ImageLoader imgLoader;
    File f;
    /**
     * Toggled by handleMenuSearch; true while the search field replaces the toolbar title.
     */
    Boolean isSearchOpened = false;
    ImageView btnBack;
    /**
     * Assigned in onPrepareOptionsMenu, which runs before any item can be selected, so
     * handleMenuSearch can change its icon.
     */
    private MenuItem mSearchAction;
    /**
     * Null until the load task finishes; each load replaces it with a new adapter.
     */
    public static MycreationListRecycleAdapter mAdapter;
    RecyclerView myRecycleView;
    /**
     * Static so code outside this activity can reach the loaded entries.
     */
    public static ArrayList<VideoData> videoDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_mycreation);

        createFolderProject();
        findById();
        String folderName = getResources().getString(R.string.foldername);
        // This is the same path createFolderProject just built, so the check below normally finds
        // the folder present; f keeps a handle to it.
        f = new File(Environment.getExternalStorageDirectory() + "/"
                + folderName);
        if (!f.exists()) {
            f.mkdirs();
        }

        initImageLoader();

        // Reset before the task starts so that repeated creations do not append duplicates to the
        // shared static list.
        videoDataList = new ArrayList<>();

        new loadCursordata().execute();

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();

            }
        });

    }

    void createFolderProject() {
        String filepath = Environment.getExternalStorageDirectory().getPath()
                + "/" + getResources().getString(R.string.foldername);
        File file = new File(filepath);

        if (!file.exists()) {
            file.mkdirs();
        }
    }

    void findById() {

        myRecycleView = findViewById(R.id.recycler_view1);
        LinearLayoutManager linearlayout = new LinearLayoutManager(MyCreationActivity.this);
        myRecycleView.setLayoutManager(linearlayout);
    }

    /**
     * Toggles the search UI. Opening swaps the title for the search_bar custom view, focuses it,
     * shows the keyboard and filters on each edit. Closing hides the keyboard, restores the title
     * and search icon, and filters with an empty string so every item shows again.
     */
    protected void handleMenuSearch() {
        ActionBar action = getSupportActionBar();
        if (isSearchOpened) { // test if the search is open
            Log.e("", "search open");
            // hides the keyboard
            View focusedView = getCurrentFocus();
            if (null != focusedView) {
                InputMethodManager imm = (InputMethodManager) getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }

            action.setDisplayShowCustomEnabled(false); // disable a custom
            // view inside the
            // actionbar
            action.setDisplayShowTitleEnabled(true); // show the title in
            // the action bar
            mSearchAction.setIcon(getResources().getDrawable(
                    R.drawable.ic_search));
            // Closing the search shows the whole list again.
            mAdapter.filter("");
            // Returning false lets the click go on to onOptionsItemSelected, so each later tap
            // clears the filter and still reaches handleMenuSearch to reopen the search.
            mSearchAction.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    mAdapter.filter("");
                    return false;
                }
            });
            isSearchOpened = false;
        } else { // open the search entry
            Log.e("", "search close");

            action.setDisplayShowCustomEnabled(true); // enable it to
            // display a
            // custom view the
            // action bar.
            action.setCustomView(R.layout.search_bar);// add the custom
            // view
            action.setDisplayShowTitleEnabled(false); // hide the title

            // setCustomView inflates a fresh search_bar on each opening, so this field and the
            // watcher added below belong to the current view.
            edtSearch = action.getCustomView().findViewById(
                    R.id.edtSearch); // the text editor

            edtSearch.requestFocus();

            // open the keyboard focused in the edtSearch
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edtSearch, InputMethodManager.SHOW_IMPLICIT);

            // add the listener so it will tries to search when the user
            // changes the text

            edtSearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence arg0, int start,
                                          int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Lower-cased with the device locale before filtering; typing "Clip" filters
                    // with "clip".
                    String text = edtSearch.getText().toString()
                            .toLowerCase(Locale.getDefault());
                    mAdapter.filter(text);

                }
            });

            mSearchAction.setIcon(getResources()
                    .getDrawable(R.drawable.ic_close));
            isSearchOpened = true;
        }
    }

    /**
     * Runs on the load task's background thread. Matches rows whose DATA path contains the folder
     * name anywhere, since LIKE has % on both sides, newest DATE_ADDED first. It appends one
     * VideoData per row with a positive SIZE and skips rows reporting 0 bytes. Returns false only
     * when the query yields no rows.
     */
    private boolean getVideoList() {
        boolean isSuccess = true;
        Uri
                allVideosuri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String foldername = getResources().getString(R.string.foldername);
        String[] projections = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.SIZE};

        // managedQuery ties the cursor to this activity's lifecycle rather than needing an
        // explicit close here.
        Cursor cursor = managedQuery(allVideosuri, projections,
                MediaStore.Video.Media.DATA + " like ? ", new String[]{"%"
                        + foldername + "%"}, MediaStore.Video.Media.DATE_ADDED
                + " DESC");

        int size = cursor.getCount();
        if (size > 0) {
            int countNew = 0;
            cursor.moveToFirst();

            // Walks exactly getCount rows from the first, advancing once per pass.
            while (countNew < size) {
                // The row's content URI: the value Utils.getId returns for this row, appended to
                // the external video collection.
                Uri main = Uri.withAppendedPath(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        Utils.getId(cursor));

                String videoname = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));

                String videoImage = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Video.Media.DATA));

                String label = Utils.getTime(cursor, MediaStore.Video.Media.DURATION);

                int sizeVideo = cursor.getInt(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                if (sizeVideo > 0) {
                    // Built from the display name, the content URI string, the DATA file path and
                    // the duration label from Utils.getTime.
                    VideoData createVideoData = new VideoData(videoname, main.toString(), videoImage, label);
                    videoDataList.add(createVideoData);
                }
                cursor.moveToNext();
                countNew++;

            }
        } else {
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * Shows a non-cancelable progress dialog, fills videoDataList off the main thread, then
     * attaches the adapter on the main thread.
     */
    class loadCursordata extends AsyncTask<Void, Void, Boolean> {

        Cursor ecursor = null;
        ProgressDialog pd = null;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(MyCreationActivity.this);
            pd.setMessage("Loading Audio...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The task reports true however many videos were found; an empty list simply gives an
            // empty adapter.
            getVideoList();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A screen destroyed meanwhile (back or rotation) has lost its dialog's window and
            // its views; its replacement loads its own list.
            if (getSupportFragmentManager().isDestroyed()) {
                return;
            }
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }

            // The adapter gets the same list object the task filled, plus the loader from
            // initImageLoader.
            mAdapter = new MycreationListRecycleAdapter(MyCreationActivity.this, videoDataList, imgLoader);
            myRecycleView.setAdapter(mAdapter);
        }
    }

    /**
     * RGB_565 stores 2 bytes per pixel instead of 4, halving thumbnail memory. Bitmaps are cached
     * in memory and on disk and fade in over 400 ms. The weak memory cache lets the garbage
     * collector reclaim them under pressure.
     */
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory().cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400)).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(defaultOptions).build();

        imgLoader = ImageLoader.getInstance();
        imgLoader.init(config);
    }

    /**
     * position indexes videoDataList directly. The player gets that entry's path as a string,
     * fromList set to true, and the same index.
     */
    public void callIntent(int position) {
        Intent videointent = new Intent(MyCreationActivity.this,
                VideoViewActivity.class);
        videointent
                .putExtra("videopath", "" + videoDataList.get(position).getvideoPath());
        videointent.putExtra("fromList", true);
        videointent.putExtra("position", position);
        startActivity(videointent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mycreation_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mSearchAction = menu.findItem(R.id.action_search);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_search:
                handleMenuSearch();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishes right away, even while the search bar is open.
        finish();
    }
}
