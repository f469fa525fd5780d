/*
 * Exercises the wallpaper screens against a local WallpaperServer, whose base URL is handed to the
 * app through a system property. Each test builds WallpaperActivity, waits for the category pager
 * and the first grid's first page, and from there taps into FullScreenImageActivity using the
 * intent the tap started. waitFor interleaves real sleeps with main-looper idling, because
 * requests complete on other threads and their callbacks are posted to the main looper. The
 * server's failing map, keyed by request path, and its handOutWrongTokens switch turn chosen
 * requests into failures, so tests can check that the loading state is cleared and a retry
 * succeeds.
 */
package com.allanex.newvideodownloader.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allanex.newvideodownloader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.media.DownloadConfig;
import app.ui.WallpaperCategoryFragment;
import wallpaperserver.WallpaperServer;

/** Wallpapers: tabs per category, paged grid, full-screen view, save, share and set, and failed requests, against the stand-in API. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * Started anew for each test; tests put a path and a status into failing, where 0 gives no
     * answer, and read answered for the requests the server has replied to.
     */
    WallpaperServer server;

    @Before
    public void setUp() throws Exception {
        server = WallpaperServer.start();
        // Set before any activity is built, so the app's API client sends every request to this
        // server.
        System.setProperty("apiclient.wallpaper.url", server.baseUrl());
        // As on a device, the public Pictures folder lies under external storage (the FileProvider's root).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    @After
    public void tearDown() throws InterruptedException {
        System.clearProperty("apiclient.wallpaper.url");
        server.stop();
        // Requests still open now fail, and their callbacks run here rather than in the next test's set-up.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Gives up after 10 seconds of real time with "timed out"; each round advances the main looper
     * by 10 ms.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    WallpaperActivity openWallpapers() throws InterruptedException {
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        // The pager gets its adapter only after the categories arrive; with a failed category
        // request it stays null.
        waitFor(() -> activity.viewPager.getAdapter() != null);
        return activity;
    }

    /** The grid of the first tab ("All"), once its first page is in. */
    WallpaperCategoryFragment firstGrid(WallpaperActivity activity) throws InterruptedException {
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // so position 0 is the "All" tab.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.dw_viewpager + ":0") != null);
        WallpaperCategoryFragment grid = (WallpaperCategoryFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.dw_viewpager + ":0");
        // Waits until the adapter has items and the recycler has laid out rows, so that view
        // holders exist for taps.
        waitFor(() -> grid.adapter != null && grid.adapter.getItemCount() > 0 && grid.videoRecycler.getChildCount() > 0);
        return grid;
    }

    /** Taps wallpaper position of the first tab and opens the full-screen view from the intent that starts. */
    FullScreenImageActivity openFullScreen(int position) throws InterruptedException {
        WallpaperActivity wallpapers = openWallpapers();
        WallpaperCategoryFragment grid = firstGrid(wallpapers);
        grid.videoRecycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Robolectric records the started activity but does not launch it, so the test builds
        // FullScreenImageActivity from that intent itself.
        Intent intent = shadowOf(wallpapers).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), intent.getComponent().getClassName());
        FullScreenImageActivity activity = Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().get();
        // currentFile is set once the activity has got its wallpaper, and the tests below rely on
        // it.
        waitFor(() -> activity.currentFile != null);
        return activity;
    }

    @Test
    public void tabsShowTheCategories() throws Exception {
        WallpaperActivity activity = openWallpapers();
        // Three categories, in the server's order, and the spinner hidden once they have loaded.
        assertEquals(3, activity.viewPager.getAdapter().getCount());
        assertEquals("All", activity.viewPager.getAdapter().getPageTitle(0));
        assertEquals("Colours", activity.viewPager.getAdapter().getPageTitle(1));
        assertEquals("Greys", activity.viewPager.getAdapter().getPageTitle(2));
        assertEquals("Greys", ((TextView) activity.tabLayout.getTabAt(2)).getText().toString());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
    }

    @Test
    public void gridShowsAPageAndLoadsTheNextOnScrollUntilTheLast() throws Exception {
        WallpaperCategoryFragment grid = firstGrid(openWallpapers());
        assertEquals(10, grid.adapter.getItemCount());
        // Pages hold 10 wallpapers and the "All" tab has 28: scrolling to the end loads 20, then
        // 28, and a third scroll adds nothing because the last page is in.
        int[] expected = {20, 28, 28};
        for (int count : expected) {
            grid.videoRecycler.scrollToPosition(grid.adapter.getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            waitFor(() -> !grid.isLoading && grid.adapter.getItemCount() == count);
        }
        assertEquals(3, grid.currentPage);
        assertTrue(grid.isLastPage);
    }

    @Test
    public void aPageAppendedToTheGridGoesInOnceAfterTheShownOnes() throws Exception {
        WallpaperCategoryFragment grid = firstGrid(openWallpapers());
        int[] inserted = new int[2];
        // Records the most recent insertion range, which shows how the adapter reported the
        // appended page.
        grid.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        grid.fetchVideos(true);
        waitFor(() -> !grid.isLoading);
        assertEquals(20, grid.adapter.getItemCount());
        assertEquals("colour_11", grid.adapter.videos.get(10).title);
        // Ten items inserted from position 10 means the new page was appended once, after the 10
        // shown, and not inserted again or placed in front; titles count from 01, so index 10
        // holds "colour_11".
        assertArrayEquals(new int[]{10, 10}, inserted);
    }

    @Test
    public void aFailedPageLoadHidesTheSpinnerAndTheNextScrollAsksForThatPageAgain() throws Exception {
        WallpaperCategoryFragment grid = firstGrid(openWallpapers());
        // No answer for the page, an error status for it, or a refused token: each settles the grid.
        for (String[] failure : new String[][]{{"wallpapers", "0"}, {"wallpapers", "500"}, {"token", "500"}}) {
            ShadowToast.reset();
            server.failing.clear();
            // Scrolling to the top and then to position 9, the last loaded row, triggers the
            // next-page request that this failure hits.
            server.failing.put(failure[0], Integer.parseInt(failure[1]));
            grid.videoRecycler.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            grid.videoRecycler.scrollToPosition(9);
            waitFor(() -> "Please check your internet connection..".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(grid.isLoading);
            assertEquals(View.GONE, grid.loadingAnimation.getVisibility());
        }
        server.failing.clear();
        grid.videoRecycler.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        grid.videoRecycler.scrollToPosition(9);
        // Once the failures are cleared, the same scroll loads page two, so a failed page is
        // requested again and not skipped.
        waitFor(() -> grid.adapter.getItemCount() == 20);
        assertEquals("colour_11", grid.adapter.videos.get(10).title);
    }

    @Test
    public void tapOpensFullScreenAtThatWallpaperAndSwipingLoadsFurtherPages() throws Exception {
        FullScreenImageActivity activity = openFullScreen(3);
        // The full-screen view opens at the tapped position, 3, which shows "colour_04"; one
        // pager-width scroll moves it to 4.
        assertEquals(3, activity.currentPageIndex);
        assertEquals("colour_04", ((TextView) activity.layoutManager.findViewByPosition(3).findViewById(R.id.txt_name)).getText().toString());
        activity.recyclerView.scrollBy(activity.recyclerView.getWidth(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, activity.currentPageIndex);
        assertEquals(10, activity.adapter.getItemCount());
        // At the last wallpaper of the page the next page is fetched and appended.
        activity.recyclerView.scrollToPosition(9);
        // Reaching index 9, the last of the first page, fetches page two and appends it.
        waitFor(() -> activity.adapter.getItemCount() == 20);
        assertEquals("colour_11", activity.adapter.items.get(10).title);
    }

    @Test
    public void aWallpaperReachedFurtherOnShowsItsOwnImage() throws Exception {
        FullScreenImageActivity activity = openFullScreen(3);
        activity.recyclerView.scrollBy(activity.recyclerView.getWidth(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        activity.recyclerView.scrollToPosition(8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, activity.currentPageIndex);
        // Only the wallpaper at position 8 is on screen, so child 0 must be bound to "colour_09",
        // the ninth title.
        assertEquals("colour_09", ((TextView) activity.recyclerView.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void aRefusedTokenOrPageLetsTheNextSwipeAskForThatPageAgain() throws Exception {
        FullScreenImageActivity activity = openFullScreen(0);
        // First the token request fails, then the page request; each time the toast shows and
        // isLoading clears.
        server.failing.put("token", 500);
        activity.recyclerView.scrollToPosition(9);
        waitFor(() -> "Please check your internet connection..".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isLoading);
        ShadowToast.reset();
        server.failing.clear();
        server.failing.put("wallpapers", 500);
        // Swiping back one page and forward again returns to the last position, which asks for the
        // page again.
        activity.recyclerView.scrollBy(-activity.recyclerView.getWidth(), 0);
        activity.recyclerView.scrollBy(activity.recyclerView.getWidth(), 0);
        waitFor(() -> "Please check your internet connection..".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isLoading);
        server.failing.clear();
        activity.recyclerView.scrollBy(-activity.recyclerView.getWidth(), 0);
        activity.recyclerView.scrollBy(activity.recyclerView.getWidth(), 0);
        waitFor(() -> activity.adapter.getItemCount() == 20);
        assertEquals("colour_11", activity.adapter.items.get(10).title);
    }

    @Test
    public void downloadSavesIntoTheImagesFolderWithAProgressDialog() throws Exception {
        FullScreenImageActivity activity = openFullScreen(0);
        View download = activity.findViewById(R.id.ic_download);
        assertEquals(View.VISIBLE, download.getVisibility());
        // The progress dialog is showing right after the tap; when the save ends it is closed and
        // the download icon hidden.
        download.performClick();
        assertTrue(activity.dialog_download.isShowing());
        waitFor(() -> download.getVisibility() == View.GONE);
        assertFalse(activity.dialog_download.isShowing());
        assertEquals("Downloading..100%", activity.txt_downloading.getText().toString());
        // The file is named after the wallpaper's title, "colour_01", in the app's images folder,
        // and becomes currentFile.
        File saved = new File(DownloadConfig.getImagesDirectoryPath(activity) + "colour_01.jpg");
        assertEquals(saved, activity.currentFile);
        assertTrue(saved.length() > 0);
        assertEquals("Download successfully...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadErrorAnswerTakesTheFailurePath() throws Exception {
        FullScreenImageActivity activity = openFullScreen(0);
        // Points the first wallpaper at an image the server does not have, so setting it as
        // wallpaper must download it first and that download fails.
        activity.adapter.items.get(0).large = server.baseUrl() + "images/Colours/missing.png";
        activity.findViewById(R.id.set_wallpaper).performClick();
        waitFor(() -> !activity.dialog_download.isShowing());
        assertEquals("Download Fail....", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.currentFile.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ic_download).getVisibility());
        // After the failure no file is left behind, the download icon stays available, and the
        // wallpaper dialog is never created.
        assertNull(activity.wallpaperDialog);
    }

    @Test
    public void shareStartsAChooserOrWhatsAppWithTheFile() throws Exception {
        FullScreenImageActivity activity = openFullScreen(0);
        activity.findViewById(R.id.ic_share).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share wraps the send intent in a chooser; the stream Uri inside it ends with the saved
        // file's name.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString().endsWith("colour_01.jpg"));

        // Registering a package with WhatsApp's name lets the direct-share button start its intent
        // straight at that package.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        activity.findViewById(R.id.ic_wp).performClick();
        Intent direct = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", direct.getPackage());
        // The direct share sends the same Uri as the chooser did.
        assertEquals(stream, direct.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setAsLockHomeOrBothHandsTheBitmapToWallpaperManager() throws Exception {
        FullScreenImageActivity activity = openFullScreen(0);
        ShadowWallpaperManager wallpapers = shadowOf(WallpaperManager.getInstance(activity.getApplicationContext()));
        // Each row gives the button, then whether the home (system) wallpaper and the lock
        // wallpaper should be set, 1 meaning yes.
        int[][] cases = {{R.id.lock_screen_wp, 0, 1}, {R.id.home_screen_wp, 1, 0}, {R.id.lock_home_wp, 1, 1}};
        for (int[] c : cases) {
            // Cleared per case, so a bitmap set in an earlier case cannot satisfy this one.
            ShadowWallpaperManager.reset();
            activity.findViewById(R.id.set_wallpaper).performClick();
            waitFor(() -> activity.wallpaperDialog != null && activity.wallpaperDialog.isShowing());
            activity.wallpaperDialog.findViewById(c[0]).performClick();
            waitFor(() -> !activity.wallpaperDialog.isShowing());
            assertEquals(c[1] == 1, wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
            assertEquals(c[2] == 1, wallpapers.getBitmap(WallpaperManager.FLAG_LOCK) != null);
            // Reads the lock bitmap when the lock screen was expected and the home bitmap
            // otherwise, so the width check always looks at a bitmap that was set.
            assertEquals(8, wallpapers.getBitmap(c[2] == 1 ? WallpaperManager.FLAG_LOCK : WallpaperManager.FLAG_SYSTEM).getWidth());
        }
    }

    @Test
    public void wrongTokenGetsNoDataAndOffersARetry() throws Exception {
        // The server hands out tokens that the category request then refuses with 401.
        server.handOutWrongTokens = true;
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        waitFor(() -> server.answered.contains("catlist 401"));
        waitFor(() -> activity.noInternetLayout.getVisibility() == View.VISIBLE);
        // Without categories there is no pager adapter, and the retry view replaces the hidden
        // spinner.
        assertNull(activity.viewPager.getAdapter());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertTrue(activity.loadingView.getDrawable() instanceof ColorDrawable);
        server.handOutWrongTokens = false;
        // Tokens are valid again, so the retry loads the three categories and hides the retry
        // view.
        activity.retryButton.performClick();
        waitFor(() -> activity.viewPager.getAdapter() != null);
        assertEquals(3, activity.viewPager.getAdapter().getCount());
        assertEquals(View.GONE, activity.noInternetLayout.getVisibility());
    }

    @Test
    public void aFailedTokenOrCategoryRequestOffersARetry() throws Exception {
        for (String path : new String[]{"token", "catlist"}) {
            // Status 0 leaves the request unanswered; first the token request and then the
            // category request is made to fail, each in a fresh activity, and a retry after
            // clearing recovers.
            server.failing.put(path, 0);
            WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
            waitFor(() -> activity.noInternetLayout.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.loadingView.getVisibility());
            server.failing.clear();
            activity.retryButton.performClick();
            waitFor(() -> activity.viewPager.getAdapter() != null);
            assertEquals(3, activity.viewPager.getAdapter().getCount());
        }
    }
}
