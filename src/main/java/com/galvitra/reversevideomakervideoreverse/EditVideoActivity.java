/*
 * Lets the user pick a time range of one video and turns that range into reversed frame files.
 * onCreate reads the video path from the intent. Once the VideoView is prepared, the two-thumb
 * VideoSliceSeekBarH drives seeking, the time labels and the start and stop kept in
 * videoPlayerState, all in milliseconds. The play button toggles playback through
 * performVideoViewClick, and StateObserver checks the position every 50 ms so playback pauses at
 * the right thumb. Done, from the button or the menu, runs ProcessVideoToImage: it passes the
 * range to FFcmd.videotoimages with a numbered JPEG pattern in a Temp folder, moves the files in
 * reverse order into RevFile, then opens VideoReverseActivity with the path and range.
 */
package com.galvitra.reversevideomakervideoreverse;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.model.markVideoPlayerState;
import com.video.reversemoviemaker.FFcmd;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Fields are shared between onCreate, the player listeners, StateObserver and ProcessVideoToImage.
 * All of these run on the main thread except doInBackground, which reads videoPath and the task's
 * own start and duration.
 */
@SuppressLint("HandlerLeak")
public class EditVideoActivity extends AppCompatActivity
{
    private Toolbar           toolbar;
    String                    videoPath     = "";
    private VideoView         videoView;
    /**
     * Carries the file name and the selected start and stop in milliseconds; ProcessVideoToImage
     * reads the range from here.
     */
    private markVideoPlayerState videoPlayerState  = new markVideoPlayerState();
    private TextView          textViewLeft;
    private TextView          textViewRight;
    private TextView          textfilename;
    /**
     * startTime and endTime hold the same bounds as text from getTimeForTrackFormat, such as
     * 00:01:05.
     */
    String                    startTime     = "00";
    String                    endTime       = "";
    VideoSliceSeekBarH videoSliceSeekBar;
    ImageView                 videoControlBtn,btnBack,btnDone;
    Context context;
    /**
     * Records which icon the play button shows: true means the pause icon is showing.
     */
    Boolean playPushed = false;
    private StateObserver videoStateObserver = new StateObserver();
    /**
     * Created in ProcessVideoToImage.onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialog pd=null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the window rejects the
        // request.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the screen on while the user trims; onDestroy and onBackPressed clear the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_trim);

        btnBack=findViewById(R.id.btnBack);
        btnDone=findViewById(R.id.btnDone);

        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // Starts the same task as the menu's action_done item.
                new ProcessVideoToImage().execute();

            }
        });

        TextView textView = findViewById(R.id.action_bar_title);

        context=this;

        textViewLeft = findViewById(R.id.left_pointer);
        textViewRight = findViewById(R.id.right_pointer);
        textfilename = findViewById(R.id.textfilename);
        videoControlBtn = findViewById(R.id.buttonply);
        videoSliceSeekBar = findViewById(R.id.seek_bar);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // A custom object kept across a configuration change would replace the intent data; this
        // screen keeps none, so the intent is read again. FragmentActivity's own object, not a
        // player state, is the one under getLastNonConfigurationInstance. videoPath and the file
        // name label are set only in the intent branch below.
        Object data = getLastCustomNonConfigurationInstance();

        if (data != null)
        {

            videoPlayerState = (markVideoPlayerState) data;

        }
        else
            {
            // The intent must carry "videopath"; without it videoPath is null and the split
            // below throws.
            Bundle extras = getIntent().getExtras();
            videoPath = extras.getString("videopath");

            videoPlayerState.setFilename(videoPath);

            // The label shows the text after the last slash, so a path ending in /clips/a.mp4
            // shows a.mp4.
            String[] outputStrArr = videoPath.split("/");
            String filename=outputStrArr[outputStrArr.length-1];
            textfilename.setText(filename);
        }

        videoView = findViewById(R.id.videoView1);
        // At the end of playback, rewind and show the play icon; clearing playPushed keeps the next
        // tap a "play".
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                videoControlBtn.setImageResource(R.drawable.play);
                videoView.seekTo(0);

                playPushed = false;
            }
        });
        // Runs last so that the file name in videoPlayerState is already set.
        initVideoView();

    }

    @SuppressLint("NewApi")
    public static String formatTimeUnit(long millis) throws ParseException
    {

        // Gives whole minutes, then the seconds left over. For example, 125000 ms gives 2 minutes
        // and 125 - 120 = 5 seconds, shown as 02:05. Minutes are not wrapped at 60.
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    private void initVideoView()
    {

        // The seek bar gets its listener and range only in onPrepared, because the player's
        // duration is known only once it is prepared.
        videoView.setVideoPath(videoPlayerState.getFilename());
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp)
            {
                videoSliceSeekBar.setSeekBarChangeListener(new VideoSliceSeekBarH.SeekBarChangeListener()
                {

                    @Override
                    public void SeekBarValueChanged(int leftThumb, int rightThumb)
                    {

                        // On every thumb change the preview jumps to the left thumb.
                        videoView.seekTo(videoSliceSeekBar.getLeftProgress());
                        textViewLeft.setText(formatTimeUnit(leftThumb));
                        textViewRight.setText(formatTimeUnit(rightThumb));

                        startTime = getTimeForTrackFormat(leftThumb, true);
                        // Start and stop are stored in milliseconds; ProcessVideoToImage later
                        // cuts them down to whole seconds.
                        videoPlayerState.setStart(leftThumb);
                        endTime = getTimeForTrackFormat(rightThumb, true);
                        videoPlayerState.setStop(rightThumb);

                    }
                });

                // The setters below tell the listener, which sets both labels and
                // videoPlayerState's start and stop to the whole video.
                endTime = getTimeForTrackFormat(mp.getDuration(), true);
                // The seek bar's range is the full duration in milliseconds.
                videoSliceSeekBar.setMaxValue(mp.getDuration());
                videoSliceSeekBar.setLeftProgress(videoSliceSeekBar.getLeftProgress());
                videoSliceSeekBar.setRightProgress(mp.getDuration());
                videoView.seekTo(100);

                videoControlBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View arg0)
                    {
                        // playPushed only tracks which icon is shown; performVideoViewClick decides
                        // from isPlaying, not from this flag.
                        if (playPushed == false) {

                            videoControlBtn.setImageResource(R.drawable.pause);
                            videoControlBtn.setVisibility(View.VISIBLE);
                            playPushed = true;
                        } else {

                            videoControlBtn.setImageResource(R.drawable.play);
                            videoControlBtn.setVisibility(View.VISIBLE);
                            playPushed = false;
                        }
                        // Runs after the icon is flipped; whether playback actually starts or
                        // pauses depends on isPlaying.
                        performVideoViewClick();
                    }
                });

            }
        });

        videoPlayerState.setStop(videoView.getDuration());
        endTime = getTimeForTrackFormat(videoView.getDuration(), true);

    }

    /**
     * Toggles playback. Pausing unblocks the slice and removes the playing-position thumb.
     * Starting always restarts from the left thumb, not from where playback paused, then shows the
     * position and starts StateObserver polling.
     */
    private void performVideoViewClick()
    {
        if (videoView.isPlaying())
        {
            videoView.pause();
            videoSliceSeekBar.setSliceBlocked(false);
            videoSliceSeekBar.removeVideoStatusThumb();
        }
        else {
            videoView.seekTo(videoSliceSeekBar.getLeftProgress());
            videoView.start();
            videoSliceSeekBar.videoPlayingProgress(videoSliceSeekBar.getLeftProgress());
            videoStateObserver.startVideoProgressObserving();
        }
    }

    /**
     * Works in three steps. onPreExecute, on the main thread, shows a non-cancelable dialog,
     * pauses playback and converts the range to seconds. doInBackground builds and reorders the
     * frames. onPostExecute dismisses the dialog and opens VideoReverseActivity.
     */
    private class ProcessVideoToImage extends AsyncTask<Void, Void, Boolean>
    {
        int start    = 0;
        int duration = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setMessage("Please Wait - Cutting Video...");
            pd.setCancelable(false);
            pd.show();

            if (videoView != null && videoView.isPlaying())
            {
                videoView.pause();
            }
            // Integer division truncates: a start of 2500 ms and a stop of 9800 ms give start 2,
            // stop 9 and duration 7 seconds.
            start = videoPlayerState.getStart() / 1000;
            int stop = videoPlayerState.getStop() / 1000;
            duration = stop - start;
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            // Must match the Temp path in getFileList, which reads the frames back from this
            // folder.
            final String rootPath = Environment.getExternalStorageDirectory().getPath() +  "/" +getResources().getString(R.string. foldername)
                    + "/Temp";
            File temp = new File(rootPath);
            if (!temp.exists()) {
                temp.mkdirs();
            }

            // Six-digit zero-padded names make alphabetical order match numeric order, which
            // getFileList relies on when it sorts. Start and duration are passed as decimal
            // strings.
            new FFcmd().videotoimages(videoPath,rootPath + "/%06d.jpg", ""+start, ""+duration);
            // Runs on the background thread after videotoimages returns.
            getFileList();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            if (pd!=null && pd.isShowing()) {
                pd.dismiss();
            }

            finish();
            Intent i=new Intent(EditVideoActivity.this,VideoReverseActivity.class);
            i.putExtra("videopath",""+videoPath);
            // start and end are sent in milliseconds, unlike the whole seconds used for the cut.
            i.putExtra("start",videoPlayerState.getStart());
            i.putExtra("end",videoPlayerState.getStop());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            System.exit(0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.process_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        if (item.getItemId() == R.id.action_done)
            new ProcessVideoToImage().execute();
        // action_done starts the same task as the Done button; every item still goes on to the
        // default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Formats milliseconds as H:MM:SS; with isSeconds, hours and minutes get a leading zero below
     * 10. Example: 3725000 ms gives hours 1, minutes 62 and seconds (3725000 - 3720000) / 1000 =
     * 5, printed as 01:02:05 after minutes % 60. Without isSeconds only the seconds are padded.
     */
    public static String getTimeForTrackFormat(int time, boolean isSeconds) {
        int hours = time / 3600000;
        int minutes = time / 60000;
        int seconds = time - minutes * 60 * 1000;
        seconds = seconds / 1000;

        String duration = (isSeconds && hours < 10 ? "0" : "") + hours + ":";

        duration += (isSeconds && minutes % 60 < 10 ? "0" : "") + minutes % 60 + ":";

        duration += seconds < 10 ? "0" + seconds : "" + seconds;
        return duration;
    }

    /**
     * Only builds the path of a file named ffmpeg in the app's private files directory; it does
     * not check that the file exists.
     */
    public String getFFmpeg(Context context)
    {
        File ffmpegFile = new File(context.getFilesDir().getAbsolutePath(), "ffmpeg");
        return ffmpegFile.getAbsolutePath();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();

    }

    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();

    }

    @Override
    public void onBackPressed()
    {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Pauses before finishing and reports RESULT_CANCELED to a caller that started this screen
        // for a result.
        if (videoView != null && videoView.isPlaying())
        {
            videoView.pause();
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Polls playback on the main thread. startVideoProgressObserving sends message 0 only when no
     * round is pending, which alreadyStarted tracks. handleMessage clears the flag, moves the seek
     * bar's position thumb, then either posts observerWork after 50 ms to start the next round or
     * ends the loop.
     */
    @SuppressLint("HandlerLeak")
    private class StateObserver extends Handler
    {
        private boolean alreadyStarted = false;
        private Runnable observerWork = new Runnable() {

            @Override
            public void run() {
                startVideoProgressObserving();
            }
        };

        private void startVideoProgressObserving() {
            if (!alreadyStarted) {
                alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg)
        {
            alreadyStarted = false;
            videoSliceSeekBar.videoPlayingProgress(videoView.getCurrentPosition());
            // The loop continues only while the video plays and is still left of the right thumb.
            // Because it checks every 50 ms, playback can run up to about 50 ms past the thumb
            // before it is paused.
            if (videoView.isPlaying() && videoView.getCurrentPosition() < videoSliceSeekBar.getRightProgress())
            {
                postDelayed(observerWork, 50);
            }
            else
            {

                // Reaching the right thumb pauses playback and shows the play icon; clearing
                // playPushed makes the next tap play again.
                if (videoView.isPlaying())
                {
                    videoView.pause();
                    videoControlBtn.setImageResource(R.drawable.play);
                    videoControlBtn.setVisibility(View.VISIBLE);
                    playPushed = false;
                }

                // Runs whether playback stopped here or was already paused elsewhere.
                videoSliceSeekBar.setSliceBlocked(false);
                videoSliceSeekBar.removeVideoStatusThumb();
            }
        }
    }

    /**
     * Moves every file in Temp into RevFile under the name of its mirror position. With three
     * frames sorted as 000001, 000002 and 000003, size is 2: the first becomes 000003, the second
     * stays 000002 and the third becomes 000001.
     */
    private void getFileList()
    {
        String root_sd = getResources().getString(R.string. foldername);
        final String rootPath = Environment.getExternalStorageDirectory().getPath() + "/" + root_sd
                + "/Temp";
        final String rootPath1 =
                Environment.getExternalStorageDirectory().getPath() + "/" + root_sd
                        + "/RevFile";

        File temp = new File(rootPath);
        File temp1 = new File(rootPath1);
        if (!temp1.exists()) {
            temp1.mkdirs();
        }


        if (temp.exists()) {
            int size = 0;
            String[] children ;
            children =temp.list();
            Arrays.sort(children);
            size = children.length -1 ;
            // Move the extracted frames into RevFile with their order reversed
            for (int i = 0; i <= size; i++) {
                File nFrom = new File(rootPath, children[i]);
                File nTo = new File(rootPath1, children[size - i]);
                nFrom.renameTo(nTo);
            }

        }
        // File.delete removes a directory only when it is empty, so Temp is removed only if every
        // file was moved.
        temp.delete();
    }
}
