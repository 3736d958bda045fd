/*
 * Plays the file named by the "videopath" extra as soon as the screen is created. Both
 * VideoReverseActivity and My Creation send that extra. Back stops playback, then closes the
 * screen.
 */
package com.galvitra.reversevideomakervideoreverse;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

/**
 * Plays the video at "videopath"; back returns to the screen before.
 */
public class VideoViewActivity extends AppCompatActivity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        videoView = findViewById(R.id.videoView);
        videoView.setVideoPath(getIntent().getStringExtra("videopath"));
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        // Playback is stopped before finishing so the video does not keep playing while the screen
        // closes.
        videoView.stopPlayback();
        finish();
    }
}
