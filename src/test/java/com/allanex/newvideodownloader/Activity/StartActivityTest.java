/*
 * Robolectric tests of StartActivity's two tiles, each of which opens its screen only after the
 * media permissions and then notifications are granted. They also cover the permission dialogs,
 * the exit sheet and its rate dialog, the in-app update snackbar and the banner. reset() runs both
 * before and after every test, so the static ad flags and the update manager never carry over. The
 * helpers chain: start() builds the activity and drains the main looper, last() empties the
 * started-activity queue down to its newest entry, and answer() replies to the permission request
 * that entry must be. As the tests assert, the media request uses request code 1 and the
 * notification request 101.
 */
package com.allanex.newvideodownloader.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.allanex.newvideodownloader.AppOpenManagerNew;
import com.allanex.newvideodownloader.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.play.core.appupdate.StandInAppUpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ads.RateAppDialog;
import app.media.DownloadConfig;

/** The start screen's tiles, permissions, exit sheet, rate dialog, in-app update and banner. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Listed in the same order the activity requests them. answer() copies the names from the
     * request, so results line up by position.
     */
    static final String[] MEDIA = {Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO};
    Application app;

    @Before
    @After
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        DownloadConfig.adsEnabled = "no";
        DownloadConfig.downloadCancelled = false;
        AppOpenManagerNew.showingAd = false;
        BaseAdView.failNextLoads = false;
        InterstitialAd.failNextLoads = false;
        StandInAppUpdateManager.reset();
    }

    StartActivity start() {
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Drains the main looper so work queued during creation has run before the test looks; the
        // interstitial load and update-flow counts are read only after this.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void tilesOpenBrowserAndWallpapersWhenGranted() {
        shadowOf(app).grantPermissions(MEDIA);
        // loadCount is static and includes loads from earlier tests, so only the increase is
        // checked.
        int interstitialLoads = InterstitialAd.loadCount;
        StartActivity a = start();
        assertEquals(interstitialLoads + 1, InterstitialAd.loadCount);

        a.findViewById(R.id.vd_dw).performClick();
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The default is true, so a missing extra fails; a tile tap forwards no link, only "".
        assertFalse(main.getBooleanExtra("isOpenWith", true));
        assertEquals("", main.getStringExtra("url"));

        // The permissions are already held, so the wallpaper tile opens its screen at once with no
        // request.
        a.findViewById(R.id.video_status).performClick();
        assertEquals(WallpaperActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** The last screen the activity started (the permission requests start one too). */
    Intent last(Activity a) {
        Intent last = null;
        // Drains every start recorded so far and keeps the newest, so later reads see only what
        // starts after this. Returns null when nothing was started.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) last = i;
        return last;
    }

    /** Answers the pending permission request as Android's permission screen does (none: cancelled). */
    void answer(Activity a, int... results) {
        Intent request = last(a);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        // With no results the data is null, which is how a cancelled request arrives; otherwise a
        // 0 in results means PERMISSION_GRANTED.
        Intent data = results.length == 0 ? null : new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, data);
        // Runs whatever the result handler posted before the test checks dialogs or starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusedPermissionShowsDialogsAndSettingsReturnResumes() {
        // Video and images are held but audio is not, so the tile tap requests the media group
        // with request code 1.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        StartActivity a = start();
        a.findViewById(R.id.vd_dw).performClick();
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);

        // Refused while Android may still explain: the rationale dialog asks again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_AUDIO, true);
        // Audio is refused while the rationale flag is true, so the required-permission dialog
        // shows. Its OK hides the dialog and requests again, and that new request is the one the
        // next answer() replies to.
        answer(a, 0, 0, PackageManager.PERMISSION_DENIED);
        assertTrue(a.requiredPermissionDialog.isShowing());
        a.requiredPermissionDialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(a.requiredPermissionDialog.isShowing());

        // Refused for good: the settings dialog opens the app's details; coming back granted goes on.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_AUDIO, false);
        // Audio refused with the rationale flag false counts as refused for good, so the dialog
        // leading to the app's settings opens instead.
        answer(a, 0, 0, PackageManager.PERMISSION_DENIED);
        assertTrue(a.permissionDialog.isShowing());
        a.permissionDialog.findViewById(R.id.tv_setting).performClick();
        Intent settings = last(a);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        shadowOf(app).grantPermissions(MEDIA);
        // Coming back from settings with the media permissions now granted moves on to the
        // notification request, code 101.
        shadowOf(a).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(101, shadowOf(a).getLastRequestedPermission().requestCode);
        // Granting notifications completes the chain, and the chosen tile's screen, MainActivity,
        // opens.
        answer(a, 0);
        assertEquals(MainActivity.class.getName(), last(a).getComponent().getClassName());
    }

    /** With notifications already allowed no notification result comes, so the grant itself opens the screen. */
    @Test
    public void grantWithNotificationsAllowedOpensTheChosenScreen() {
        // Notifications are granted in advance, so after the media grant no 101 request follows
        // and MainActivity opens straight from the media result.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        StartActivity a = start();
        a.findViewById(R.id.vd_dw).performClick();
        shadowOf(app).grantPermissions(MEDIA);
        answer(a, 0, 0, 0);
        assertEquals(MainActivity.class.getName(), last(a).getComponent().getClassName());

        // The same when the grant is made in the app's settings after a refusal for good.
        shadowOf(app).denyPermissions(MEDIA);
        StartActivity b = start();
        b.findViewById(R.id.video_status).performClick();
        // All three are refused with no rationale flag set, so the settings dialog opens directly.
        answer(b, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        b.permissionDialog.findViewById(R.id.tv_setting).performClick();
        Intent settings = last(b);
        shadowOf(app).grantPermissions(MEDIA);
        // The return from settings opens WallpaperActivity, the screen of the tile that was
        // tapped, again with no notification request.
        shadowOf(b).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(WallpaperActivity.class.getName(), last(b).getComponent().getClassName());
    }

    @Test
    public void backShowsExitSheetCancelClosesExitFinishes() {
        StartActivity a = start();
        a.onBackPressed();
        assertTrue(a.exitDialog.isShowing());
        // Cancel only hides the sheet; the activity keeps running and a second back shows the
        // sheet again.
        a.exitDialogView.findViewById(R.id.no_).performClick();
        assertFalse(a.exitDialog.isShowing());
        assertFalse(a.isFinishing());

        a.onBackPressed();
        a.exitDialogView.findViewById(R.id.exit_).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void rateStarsOkStoresCountAndOpensStoreShareSends() {
        // The stored value starts at 4 so that the check after OK can tell the dialog wrote 5.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("firsttime", 4).commit();
        StartActivity a = start();
        a.onBackPressed();
        // Rate us closes the exit sheet before the rate dialog opens.
        a.exitDialogView.findViewById(R.id.rateus).performClick();
        assertFalse(a.exitDialog.isShowing());
        RateAppDialog rate = (RateAppDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());

        // Tapping the second star sets the big star image and the background colour for two; the
        // third star then shows the drawable checked next.
        rate.findViewById(R.id.two_call_result_imageView).performClick();
        assertStars(rate, R.drawable.star_2, R.color.color_2);
        assertEquals(R.drawable.ic_star_black3, shadowOf(((ImageView) rate.findViewById(R.id.three_call_result_imageView)).getDrawable()).getCreatedFromResId());
        rate.findViewById(R.id.five_call_result_imageView).performClick();
        // Tapping the fifth star replaces the two-star image and colour with the five-star ones.
        assertStars(rate, R.drawable.star_5, R.color.color_5);

        // OK writes 5 into the preference, opens this package's store listing as a VIEW intent and
        // closes the dialog.
        rate.findViewById(R.id.tv_ok).performClick();
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(app).getInt("firsttime", 0));
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertFalse(rate.isShowing());

        a.onBackPressed();
        a.exitDialogView.findViewById(R.id.rateus).performClick();
        // Share in a new rate dialog sends a chooser whose wrapped SEND intent carries the app's
        // store page in its text.
        ShadowDialog.getLatestDialog().findViewById(R.id.shareapp).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
    }

    void assertStars(RateAppDialog rate, int bigStar, int color) {
        assertEquals(bigStar, shadowOf(((ImageView) rate.findViewById(R.id.image_star)).getDrawable()).getCreatedFromResId());
        // getColor resolves the resource to its ARGB value; the background must be a ColorDrawable
        // or the cast fails.
        assertEquals(app.getColor(color), ((ColorDrawable) rate.findViewById(R.id.main_lin).getBackground()).getColor());
    }

    @Test
    public void offeredUpdateShowsSnackbarWhoseActionCompletesIt() {
        // Offers an update before start, so the check made during creation finds it and starts the
        // flow once.
        StandInAppUpdateManager.offerUpdate(2);
        StartActivity a = start();
        assertEquals(1, StandInAppUpdateManager.updateFlowsStarted);
        assertEquals(0, StandInAppUpdateManager.lastUpdateType);
        // The snackbar is attached to the activity's window, so its action button is found from
        // the decor view.
        View action = a.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
        assertNotNull(action);
        action.performClick();
        // Drains the looper after the click before the completion call and the install are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, StandInAppUpdateManager.completeUpdateCalls);
        assertTrue(StandInAppUpdateManager.updateInstalled);
    }

    @Test
    public void bannerShowsOnlyWhenEnabled() {
        StartActivity off = start();
        // With ads off, the banner frame is hidden and no ad view is added.
        assertEquals(View.GONE, off.findViewById(R.id.frm).getVisibility());
        assertEquals(0, off.bannerContainer.getChildCount());

        DownloadConfig.adsEnabled = "yes";
        StartActivity on = start();
        assertEquals(View.VISIBLE, on.findViewById(R.id.frm).getVisibility());
        // With ads on, an AdView is added and adLayout stays hidden while the load succeeds.
        assertTrue(on.bannerContainer.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, on.adLayout.getVisibility());

        // A failed banner load sets adLoadFailed and makes adLayout visible.
        BaseAdView.failNextLoads = true;
        StartActivity failed = start();
        assertTrue(failed.adLoadFailed);
        assertEquals(View.VISIBLE, failed.adLayout.getVisibility());
    }

    @Test
    public void notificationRefusedDialogOpensNotificationSettings() {
        StartActivity a = start();
        a.findViewById(R.id.video_status).performClick();
        shadowOf(app).grantPermissions(MEDIA);
        answer(a, 0, 0, 0);
        // The media permissions are granted while notifications are not yet held, so the
        // notification request with code 101 follows.
        assertEquals(101, shadowOf(a).getLastRequestedPermission().requestCode);
        // Refusing notifications shows their own dialog, whose settings button hides it and opens
        // this app's notification settings.
        answer(a, PackageManager.PERMISSION_DENIED);
        Dialog dialog = a.notificationDialog;
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_setting).performClick();
        assertFalse(dialog.isShowing());
        Intent settings = last(a);
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }
}
