package com.galvitra.reversevideomakervideoreverse;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.utils.Utils;
import com.video.reversemoviemaker.FFcmd;

import java.io.File;

/**
 * Encodes the reversed frames that EditVideoActivity left in RevFile into a new video in the app
 * folder, then opens it in VideoViewActivity.
 */
public class VideoReverseActivity extends AppCompatActivity {

    ProgressDialog pd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ReverseVideo().execute();
    }

    private class ReverseVideo extends AsyncTask<Void, Void, String> {

        int seconds;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(VideoReverseActivity.this);
            pd.setMessage("Please Wait - Reversing Video...");
            pd.setCancelable(false);
            pd.show();

            // The frames were cut over whole seconds, as EditVideoActivity truncated them.
            seconds = getIntent().getIntExtra("end", 0) / 1000 - getIntent().getIntExtra("start", 0) / 1000;
        }

        /** Returns the new video's path, or null when RevFile holds no frames. */
        @Override
        protected String doInBackground(Void... params) {
            String folder = Utils.getPath(getApplicationContext());
            File revFile = new File(folder, "RevFile");
            String[] frames = revFile.list();
            if (frames == null || frames.length == 0 || seconds <= 0) {
                return null;
            }
            String out = folder + "/Reverse_" + System.currentTimeMillis() + ".mp4";
            // The frame names are six-digit numbers, so the pattern reads them in file-name order.
            new FFcmd().imagestovideo(revFile.getPath() + "/%06d.jpg", frames.length + "/" + seconds, out);
            for (String frame : frames) {
                new File(revFile, frame).delete();
            }
            return new File(out).exists() ? out : null;
        }

        @Override
        protected void onPostExecute(String out) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            if (out == null) {
                Toast.makeText(getApplicationContext(), "No frames to reverse: select at least one second", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{out}, null, null);
            Intent i = new Intent(VideoReverseActivity.this, VideoViewActivity.class);
            i.putExtra("videopath", out);
            startActivity(i);
            finish();
        }
    }
}
