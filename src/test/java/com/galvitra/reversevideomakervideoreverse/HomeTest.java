/*
 * Robolectric tests of MainActivity and PrivacyPolicyActivity. Setting up the home screen should
 * create the app folder and request the four permissions in a set order. Its buttons should start
 * the album list and My Creation. The rows of the "more" popup should start share, rate, privacy
 * and more-apps intents. The privacy screen should load its address from resources. hasPermissions
 * is checked for partial, full, null-context and empty requests.
 */
package com.galvitra.reversevideomakervideoreverse;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppCase {

    /**
     * The expected order of MainActivity's permission request; the test compares lists, so order
     * matters.
     */
    private static final String[] PERMISSIONS = {"android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * getNextStartedActivity consumes the intent it returns, so each call gives the intent started
     * by its own click.
     */
    private Intent clickAndGetStarted(MainActivity home, View view) {
        view.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeMakesTheFolderAsksPermissionsAndOpensBothScreens() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Only setting up the home screen is needed for the app folder to exist as a directory.
        assertTrue(new File(appFolder).isDirectory());
        assertEquals(Arrays.asList(PERMISSIONS),
                Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));
        assertEquals(GallaryListActivity.class.getName(),
                clickAndGetStarted(home, home.findViewById(R.id.btn_start)).getComponent().getClassName());
        assertEquals(MyCreationActivity.class.getName(),
                clickAndGetStarted(home, home.findViewById(R.id.btn_mycreation)).getComponent().getClassName());
    }

    @Test
    public void moreRowsShareRateShowPrivacyAndMoreApps() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.iv_more).performClick();
        // The "more" button opens a PopupWindow, and its content view holds the four rows.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();

        Intent chooser = clickAndGetStarted(home, popup.findViewById(R.id.llSetting));
        // The share row starts a chooser whose EXTRA_INTENT is the send intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must name the app and end with its package name; the text itself is the
        // assertion message.
        assertTrue(text, text.contains(home.getString(R.string.app_name)) && text.endsWith(home.getPackageName()));

        Intent rate = clickAndGetStarted(home, popup.findViewById(R.id.llRate));
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate address is the R.string.rateus value with the package name appended.
        assertEquals(home.getString(R.string.rateus) + home.getPackageName(), rate.getDataString());

        assertEquals(PrivacyPolicyActivity.class.getName(),
                clickAndGetStarted(home, popup.findViewById(R.id.llPrivacy)).getComponent().getClassName());

        Intent more = clickAndGetStarted(home, popup.findViewById(R.id.llMore));
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // More apps opens R.string.moreapp exactly, with nothing appended.
        assertEquals(home.getString(R.string.moreapp), more.getDataString());
    }

    @Test
    public void privacyPolicyLoadsItsAddress() {
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView web = privacy.findViewById(R.id.webviewPrivacy);
        // The web view is expected to have loaded R.string.privacy_policy during setup.
        assertEquals(privacy.getString(R.string.privacy_policy), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void hasPermissionsNeedsEveryOneGranted() {
        assertFalse(MainActivity.hasPermissions(app, PERMISSIONS));
        shadowOf(app).grantPermissions(PERMISSIONS[0], PERMISSIONS[1]);
        // Two of the four granted is still false, because every permission must be granted.
        assertFalse(MainActivity.hasPermissions(app, PERMISSIONS));
        shadowOf(app).grantPermissions(PERMISSIONS);
        assertTrue(MainActivity.hasPermissions(app, PERMISSIONS));
        // A null context yields true without checking any permission.
        assertTrue(MainActivity.hasPermissions(null, "android.permission.CAMERA"));
        // With no permissions asked, the result is true.
        assertTrue(MainActivity.hasPermissions(app));
    }
}
