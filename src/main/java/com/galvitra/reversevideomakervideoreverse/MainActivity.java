/*
 * Home screen. On creation it asks for any missing permissions from the list, makes sure the app's
 * output folder exists, sizes its two main buttons from the screen size, and wires them to the
 * gallery and saved-videos screens. The overflow icon opens a full-screen popup whose four rows
 * all report to this activity's own onClick. That method starts a share chooser, a rating or
 * more-apps link, or the privacy screen, then closes the popup held in a field.
 */
package com.galvitra.reversevideomakervideoreverse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.utils.Utils;

import java.io.File;

@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView btn_start, btn_mycreation;
    ImageView iv_more;
    private Toolbar toolbar;

    /**
     * Requested together at startup. INTERNET and ACCESS_NETWORK_STATE are install-time
     * permissions that checkSelfPermission reports as granted, so in practice only the two storage
     * entries can make hasPermissions fail and bring up the system prompt.
     */
    String PERMISSIONS[] = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * Null until createDir first runs; that call fills it from Utils.getPath and later calls reuse
     * it.
     */
    String folderPath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        iv_more = findViewById(R.id.iv_more);

        iv_more.setOnClickListener(OnClickMore);

        // The request is asynchronous with request code 1, so the setup below runs before the user
        // has answered.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }

        findViewId();
        createDir();
    }

    void findViewId() {

        btn_start = findViewById(R.id.btn_start);

        btn_mycreation = findViewById(R.id.btn_mycreation);

        btn_start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), GallaryListActivity.class);
                startActivity(i);

            }
        });

        btn_mycreation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), MyCreationActivity.class);
                startActivity(i);

            }
        });

        // Runs last because it replaces the layout params of the two buttons looked up above.
        setLayout();
    }

    void createDir() {
        if (folderPath == null) {
            folderPath = Utils.getPath(getApplicationContext());
        }
        // mkdirs also creates any missing parent folders.
        File f = new File(folderPath);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    /**
     * Returns false at the first permission that is not granted. Below API 23, or with a null
     * context or array, the loop is skipped and the result is true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * Scales each button from a 1080x1920 design size: width is 700/1080 of the screen and height
     * 170/1920. On a 720x1280 screen that gives 700*720/1080 = 466 px, because integer division
     * drops the .67, and 170*1280/1920 = 113 px. Multiplying before dividing keeps that precision.
     */
    void setLayout() {
        LinearLayout.LayoutParams btn_start_param = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * (700)) / 1080, (getResources().getDisplayMetrics().heightPixels * (170)) / 1920);
        btn_start_param.gravity = Gravity.CENTER;
        btn_start.setLayoutParams(btn_start_param);

        LinearLayout.LayoutParams btn_mycreation_param = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * (700)) / 1080, (getResources().getDisplayMetrics().heightPixels * (170)) / 1920);
        btn_mycreation_param.gravity = Gravity.CENTER;
        // A fixed 60 px gap below the start button, not scaled with the screen.
        btn_mycreation_param.topMargin = 60;
        btn_mycreation.setLayoutParams(btn_mycreation_param);
    }

    /**
     * Set on each tap of the overflow icon; onClick dismisses whichever popup was built last.
     */
    PopupWindow pwindow;

    View.OnClickListener OnClickMore = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            pwindow = new PopupWindow(MainActivity.this);
            pwindow.setBackgroundDrawable(new BitmapDrawable());
            Drawable backImg = getResources().getDrawable(
                    R.drawable.trans_bg);
            pwindow.setBackgroundDrawable(backImg);

            // Of the three backgrounds set in a row, the window keeps this transparent one, so
            // only the inflated layout is visible.
            pwindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            View popupView = getLayoutInflater().inflate(R.layout.robwann_pop_window, null);
            pwindow.setContentView(popupView);

            LinearLayout llSetting = popupView.findViewById(R.id.llSetting);
            LinearLayout llRate = popupView.findViewById(R.id.llRate);
            LinearLayout llPrivacy = popupView.findViewById(R.id.llPrivacy);
            LinearLayout llMore = popupView.findViewById(R.id.llMore);
            ImageView textView1 = popupView.findViewById(R.id.textView1);
            ImageView textView2 = popupView.findViewById(R.id.textView2);
            ImageView textView3 = popupView.findViewById(R.id.textView3);
            ImageView textView4 = popupView.findViewById(R.id.textView4);
            LinearLayout main = popupView.findViewById(R.id.main);

            // Uses the same 1080x1920 scaling as setLayout, for example 40x44 px on a 720x1280
            // screen. One params object is shared by all four icons.
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * (61)) / 1080, (getResources().getDisplayMetrics().heightPixels * (66)) / 1920);
            iconParams.leftMargin = 40;

            textView1.setLayoutParams(iconParams);
            textView2.setLayoutParams(iconParams);
            textView4.setLayoutParams(iconParams);
            textView3.setLayoutParams(iconParams);
            // Every row reports to MainActivity.onClick, which tells them apart by view id.
            llSetting.setOnClickListener(MainActivity.this);
            llRate.setOnClickListener(MainActivity.this);
            llPrivacy.setOnClickListener(MainActivity.this);
            llMore.setOnClickListener(MainActivity.this);


            pwindow.setOutsideTouchable(true);
            pwindow.setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            pwindow.showAsDropDown(arg0, 0, 0);
            // The clickable rows consume their own touches, so this listener sees touches on the
            // rest of the root layout and closes the popup. Returning false leaves the event
            // unconsumed.
            main.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    pwindow.dismiss();
                    return false;
                }
            });
        }
    };

    @Override
    public void onClick(View v) {
        // pwindow is non-null here because these ids exist only inside a popup that OnClickMore
        // has built and shown.
        switch (v.getId()) {
            case R.id.llSetting:
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The link is built from the installed package name, so it follows the package
                // without edits.
                String shareBody = "Try this awesome application " + getResources().getString(R.string.app_name) + " .click the link to download now http://play.google.com/store/apps/details?id=" + getPackageName();
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent,
                        "Share using"));
                pwindow.dismiss();
                break;

            case R.id.llRate:
                // The rateus string is a URI prefix; the package name is appended directly after
                // it.
                startActivity(
                        new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(getResources().getString(R.string.rateus)
                                        + getPackageName()
                                )
                        )
                );
                pwindow.dismiss();

                break;

            case R.id.llPrivacy:
                Intent i = new Intent(MainActivity.this,PrivacyPolicyActivity.class);
                startActivity(i);
                pwindow.dismiss();
                break;

            // Opens the moreapp string as a URI as-is, with nothing appended.
            case R.id.llMore:
                startActivity(
                        new Intent(
                                Intent.ACTION_VIEW, Uri
                                .parse(getResources().getString(R.string.moreapp))
                        )
                );
                pwindow.dismiss();
                break;

                default:
                    break;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
