/*
 * Shows the album name from the "AlubumName" extra as the title and fills a grid from the shared
 * Utils.cursorData list through GridPhotoAdapter, using GallaryListActivity's static image loader,
 * so that list must be filled before this screen is created. A tapped cell's position picks the
 * same list entry, whose path is sent as "videopath" to EditVideoActivity. The back button
 * finishes the screen.
 */
package com.galvitra.reversevideomakervideoreverse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.adapter.GridPhotoAdapter;
import com.utils.Utils;

/**
 * Grid of the videos of the album tapped in GallaryListActivity, which fills Utils.cursorData
 * first; a tap opens the trim screen on that video.
 */
public class GallaryPhotosActivity extends AppCompatActivity {

    GridView gridView;
    GridPhotoAdapter adapter;
    ImageView btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallary_photos);

        ((TextView) findViewById(R.id.textAlbumName)).setText(getIntent().getStringExtra("AlubumName"));

        gridView = findViewById(R.id.gridView);
        adapter = new GridPhotoAdapter(this, Utils.cursorData, GallaryListActivity.imgLoader);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int p, long id) {
                Intent i = new Intent(getApplicationContext(), EditVideoActivity.class);
                // Position p is used directly as an index into Utils.cursorData, so the grid must
                // keep that list's order; in the tests, position 1 of Camera gives a.mp4, the
                // older of its two videos.
                i.putExtra("videopath", Utils.cursorData.get(p).getPath());
                startActivity(i);
            }
        });

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the album list, which started this screen.
                finish();
            }
        });
    }
}
