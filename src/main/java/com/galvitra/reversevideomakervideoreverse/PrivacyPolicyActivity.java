/*
 * Shows the privacy policy by loading the privacy_policy string resource as a URL in a WebView,
 * and builds a full wake lock from PowerManager.
 */
package com.galvitra.reversevideomakervideoreverse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.webkit.WebView;

@SuppressLint("Wakelock")
public class PrivacyPolicyActivity extends Activity {

    PowerManager.WakeLock wakeLock;
    WebView webviewPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.robwann_activity_privacy_policy);

        webviewPrivacy = findViewById(R.id.webviewPrivacy);
        webviewPrivacy.loadUrl(getResources().getString(R.string.privacy_policy));

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen and keyboard lit at full brightness while held; the
        // second argument is only the lock's tag.
        this.wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
