/*
 * Robolectric tests that send a link to OpenwithActivity, answer its two permission requests and
 * follow the Intent it forwards into MainActivity's browser tab, plus tests of the five-page help
 * pager. Link and tab state lives in static fields of OpenwithActivity, MainActivity and
 * BrowserFragment, so reset() clears it before each test and clear() drops the ad flag after.
 * forward() needs the requests in a fixed order: the three media permissions first, then
 * notifications. Only after the second grant does the activity finish and start MainActivity.
 */
package com.allanex.newvideodownloader.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.allanex.newvideodownloader.AppOpenManagerNew;
import com.allanex.newvideodownloader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import app.ui.BrowserFragment;

/** A shared or viewed link opens in the browser; the five help pages. */
@RunWith(RobolectricTestRunner.class)
public class OpenwithHelpTest {
    /**
     * Order matters here: assertArrayEquals compares element by element, so the activity must
     * request the permissions in exactly this order.
     */
    private static final String[] MEDIA = {Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // These statics keep their values from one test to the next, so each test starts with no
        // shared URL, no tabs and no pending loads.
        OpenwithActivity.sharedUrl = null;
        MainActivity.tabs = new ArrayList<>();
        MainActivity.pendingUrl = null;
        MainActivity.externalLinkFlag = "no";
        MainActivity.tabsSwitched = false;
        MainActivity.webBackPending = false;
        BrowserFragment.pendingUrl = "";
    }

    @After
    public void clear() {
        // A test that leaves the ad flag set would change how later activities behave; this runs
        // even when the test fails.
        AppOpenManagerNew.showingAd = false;
    }

    /** Answers the permission request the activity made, as Android delivers it; returns its names. */
    private String[] answer(OpenwithActivity open, int result) {
        // Robolectric records a permission request as a started activity, and taking it here
        // consumes it, so the next read sees whatever the activity starts after the answer. If
        // nothing was started the request is null and the call below throws.
        Intent request = shadowOf(open).getNextStartedActivity();
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Every permission in the request gets the same result; this helper cannot express a mixed
        // answer.
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, result);
        // The grant goes into the shadow application before the result arrives, so a later
        // permission check inside the activity already sees it; a denial grants nothing.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(names);
        // These are the extras the system permission screen returns; the Activity turns them into
        // its permission-result callback.
        shadowOf(open).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        return names;
    }

    /** Runs the permission steps the code takes on API 35, granting each; returns what it starts. */
    private Intent forward(Intent link) {
        // Checks that the manifest filter routes this link to OpenwithActivity; with no match
        // resolveActivity returns null and this line throws.
        assertEquals(OpenwithActivity.class.getName(), app.getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        OpenwithActivity open = Robolectric.buildActivity(OpenwithActivity.class, link).setup().get();
        // The first answer covers the three media permissions. The activity stays open because the
        // notification request is now pending.
        assertArrayEquals(MEDIA, answer(open, PackageManager.PERMISSION_GRANTED));
        assertFalse(open.isFinishing());
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                answer(open, PackageManager.PERMISSION_GRANTED));
        // Only the second answer, for notifications, makes the activity finish and forward the
        // link.
        assertTrue(open.isFinishing());
        // answer() consumed both requests, so the next started activity is the forward itself.
        Intent main = shadowOf(open).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("isOpenWith", false));
        return main;
    }

    private static String loadedUrl(MainActivity activity) {
        BrowserFragment browser = (BrowserFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // Returns the URL last handed to the current tab of the fragment in fragment_container, as
        // the shadow recorded it.
        return shadowOf(browser.currentTab).getLastLoadedUrl();
    }

    @Test
    public void sharedTextLinkLoadsInTheBrowser() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "http://example.test/a");
        // The EXTRA_TEXT link travels on as the forward's url extra.
        Intent main = forward(send);
        assertEquals("http://example.test/a", main.getStringExtra("url"));
        // A MainActivity created from the forward loads that URL during setup.
        assertEquals("http://example.test/a",
                loadedUrl(Robolectric.buildActivity(MainActivity.class, main).setup().get()));
    }

    /** MainActivity is singleTask: when it already runs, the forward arrives through onNewIntent. */
    @Test
    public void viewedLinkLoadsInTheBrowser() {
        // MainActivity already exists before the link arrives, so the forward has to reach it as a
        // new intent.
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.test/page"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        Intent main = forward(view);
        assertEquals("http://example.test/page", main.getStringExtra("url"));
        running.newIntent(main);
        // Runs the work queued on the main looper after onNewIntent before the loaded URL is read.
        ShadowLooper.idleMainLooper();
        assertEquals("http://example.test/page", loadedUrl(running.get()));
        // With the permissions now held, a second link is forwarded at once.
        assertTrue(Robolectric.buildActivity(OpenwithActivity.class, view).setup().get().isFinishing());
    }

    /** A shared file brings no text; a browser's VIEW carries extras of its own. */
    @Test
    public void sharedFileForwardsNoLinkAndViewedLinkWithExtrasForwardsIt() {
        // The intent has EXTRA_STREAM but no EXTRA_TEXT: both permission steps still run, but the
        // forward carries no url extra.
        Intent file = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://example.test/notes.txt"));
        assertNull(forward(file).getStringExtra("url"));

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.test/page"))
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .putExtra("com.android.browser.application_id", "com.example.browser");
        // The grants from the first half of this test are still held, so setup makes no request
        // and the forward is the first started activity.
        OpenwithActivity open = Robolectric.buildActivity(OpenwithActivity.class, view).setup().get();
        assertTrue(open.isFinishing());
        assertEquals("http://example.test/page", shadowOf(open).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void refusedStorageShowsTheRequiredPermissionDialog() {
        // With a rationale to show for the first media permission, a refusal leads to the
        // required-permission dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(MEDIA[0], true);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "http://example.test/a");
        OpenwithActivity open = Robolectric.buildActivity(OpenwithActivity.class, send).setup().get();
        assertArrayEquals(MEDIA, answer(open, PackageManager.PERMISSION_DENIED));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == open.requiredPermissionDialog && dialog.isShowing());
        // Nothing was forwarded, and the activity stays open behind the dialog.
        assertNull(shadowOf(open).getNextStartedActivity());
        assertFalse(open.isFinishing());
    }

    @Test
    public void helpPagesAdvanceAndClose() {
        HelpDownloadActivity help = Robolectric.buildActivity(HelpDownloadActivity.class).setup().get();
        // The page number shown is one-based: page index 0 reads "1".
        assertEquals("1", help.numberText.getText().toString());
        assertEquals(5, help.viewPager.getAdapter().getCount());
        help.nextButton.performClick();
        // Lets the page-change work queued by the click run before the texts and dots are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, help.viewPager.getCurrentItem());
        assertEquals("2", help.numberText.getText().toString());
        // The title is split across a plain and a blue TextView, so the two are checked joined.
        assertEquals("Play the video", help.titleText.getText() + "" + help.titleBlueText.getText());
        // The dot for page two now uses the selected drawable, and the first dot has been switched
        // back.
        assertEquals(R.drawable.selected_dot, shadowOf(help.dot2.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.un_selected_dot, shadowOf(help.dot1.getBackground()).getCreatedFromResId());
        // Three more clicks take index 1 to 4, the last of the five pages, where the next button
        // is hidden.
        for (int i = 0; i < 3; i++) help.nextButton.performClick();
        assertEquals(4, help.viewPager.getCurrentItem());
        assertEquals(View.INVISIBLE, help.nextButton.getVisibility());
        help.closeButton.performClick();
        assertTrue(help.isFinishing());

        // A fresh activity shows that back also finishes the help from its first page.
        HelpDownloadActivity back = Robolectric.buildActivity(HelpDownloadActivity.class).setup().get();
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }
}
