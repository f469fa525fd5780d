/*
 * Drives the app's video-download flow end to end against a local HTTP server that serves files
 * written into a temporary folder. A test plays a page through the tab's WebViewClient, taps the
 * download arrow, and reads the dialog that opens; or it starts Downloader_service directly,
 * passes each started intent to the service, and watches the progress list and the service's
 * static lists until the files are finished. The app keeps its state in static fields on
 * MainActivity, BrowserFragment, Downloader_service and the task registry, so setUp and tearDown
 * reset all of them. Polling with until() interleaves real sleeps with main-looper idling, so
 * background downloads and UI callbacks both advance.
 */
package com.allanex.newvideodownloader.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.allanex.newvideodownloader.DownloadService.Downloader_service;
import com.allanex.newvideodownloader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import app.browser.media.DownloadProgressAdapter;
import app.download.DownloadTask;
import app.media.DownloadConfig;
import app.ui.BrowserFragment;
import app.ui.DownloadVideoFragment;
import app.ui.ProgressFragment;
import queue.DownloadTaskRegistry;
import videoserver.VideoServer;

/** Finding a page's videos and downloading them through the service and the progress list. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTest {
    /**
     * Root of the served files: the server is started on it, and write() places each clip there
     * under the path it is fetched by.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private VideoServer server;
    private byte[] clip;
    private File dir;
    private MainActivity main;
    /**
     * Created on the first startService() call and reused afterwards, so every start in a test
     * reaches one service instance and isStoppedBySelf refers to it.
     */
    private ServiceController<Downloader_service> service;
    /**
     * Start ids handed to startCommand; incremented before each use, so the first start gets 1 and
     * each later one a new id.
     */
    private int starts;

    @Before
    public void setUp() throws Exception {
        // Static download state can survive a failed earlier test, so it is cleared before the
        // activity is built as well as after.
        reset();
        MainActivity.tabs = new ArrayList<>();
        MainActivity.selectedIndex = 0;
        MainActivity.externalLinkFlag = "no";
        MainActivity.tabsSwitched = false;
        MainActivity.webBackPending = false;
        BrowserFragment.currentVideoUrl = null;
        BrowserFragment.videoDetected = false;
        DownloadActivity.finishedHandler = null;
        ShadowMediaScannerConnection.reset();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_AUDIO");
        // 1572864 bytes is 1.5 × 1048576, which the dialogs show as "01.50MB".
        clip = write("clip.mp4", 1572864);
        server = VideoServer.start(0, folder.getRoot());
        // Points the app's Vimeo config lookup and its video URL base at this server, so no test
        // reaches the network.
        System.setProperty("vimeo.config.url", server.baseUrl() + "video/");
        // The server's base URL ends in a slash, since files are addressed as baseUrl() +
        // "files/"; this property takes it with that last character removed.
        System.setProperty("videourl.base.url", server.baseUrl().substring(0, server.baseUrl().length() - 1));
        dir = new File(DownloadConfig.getDownloadDirectory(app));
        // Empties the download folder, so counting its files or checking that a name is absent
        // tests only this test's downloads; a missing folder gives an empty loop.
        for (File f : dir.exists() ? dir.listFiles() : new File[0]) f.delete();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Set after the activity's start-up, so this value of 9 is in force whatever the start-up
        // assigns; tearDown restores it because one test lowers it to 1.
        BrowserFragment.downloadLimit = 9;
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("vimeo.config.url");
        System.clearProperty("videourl.base.url");
        BrowserFragment.downloadLimit = 9;
        reset();
    }

    /**
     * Marks every registered task with state 5 before the registry is cleared, then empties all
     * seven service lists together and zeroes the running count, so row and status lookups by
     * index start from 0 in each test.
     */
    private static void reset() {
        for (DownloadTask task : DownloadTaskRegistry.getInstance().tasks.values()) task.state = 5;
        DownloadTaskRegistry.getInstance().tasks.clear();
        for (ArrayList<?> list : new ArrayList<?>[]{Downloader_service.downloadKeys, Downloader_service.downloadIds, Downloader_service.downloadNames,
                Downloader_service.statusTexts, Downloader_service.progressValues, Downloader_service.fileSizeTexts, Downloader_service.downloadDoneFlags})
            list.clear();
        Downloader_service.downloadingCount = 0;
        ProgressFragment.sharedAdapter = null;
    }

    private byte[] write(String name, int size) throws Exception {
        byte[] data = new byte[size];
        // Seeding Random with the size makes the content depend only on the size, so two files of
        // the same length hold the same bytes.
        new Random(size).nextBytes(data);
        File file = new File(folder.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return data;
    }

    private static void idle() {
        // Runs main-looper tasks that fall due within the next 20 ms of looper time; real
        // background threads are not waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Polls at most 1000 times with a 10 ms sleep and a looper idle between checks, then asserts
     * the condition once more, so a condition that never holds fails the test instead of letting
     * it go on.
     */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private BrowserFragment browser() {
        return (BrowserFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Loads url in the tab and plays the page: started, each resource loaded, finished. */
    private void page(String url, String... resources) {
        browser().loadUrlInCurrentTab(url);
        // Robolectric's WebView loads nothing, so the test calls the client itself in the order a
        // real load would: started, each resource, finished.
        WebViewClient client = shadowOf(browser().currentTab).getWebViewClient();
        client.onPageStarted(browser().currentTab, url, null);
        for (String resource : resources) client.onLoadResource(browser().currentTab, resource);
        client.onPageFinished(browser().currentTab, url);
        idle();
    }

    private Dialog clickArrow() {
        browser().downloadButtonArrow.performClick();
        idle();
        // The dialog the click opened, if it opened one; otherwise whichever dialog was shown
        // last.
        return ShadowDialog.getLatestDialog();
    }

    /** Hands the service the next intent that the app started, as Android would. */
    private Downloader_service startService() {
        // Robolectric records started services without running them; this takes the oldest intent
        // not yet taken, so calls must match the starts in number and order.
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull(intent);
        service = service == null ? Robolectric.buildService(Downloader_service.class, intent).create()
                : service.withIntent(intent);
        service.startCommand(0, ++starts);
        return service.get();
    }

    private Downloader_service download(String file, String name) {
        // Skips the browser: the key extra carries the file's URL and videoName the name to save
        // under.
        app.startService(new Intent(app, Downloader_service.class).putExtra("key", server.baseUrl() + "files/" + file).putExtra("videoName", name));
        return startService();
    }

    private DownloadActivity downloads() {
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Row i of the progress list, bound by the list's adapter. */
    private static View row(DownloadActivity activity, int i) {
        ListView list = activity.findViewById(R.id.progress_ly_listview);
        // A null convertView makes the adapter inflate and bind a fresh row, so each call shows
        // the current state and also runs whatever the binding does.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private File temp(String name) {
        // The partial file a download writes to before it is complete, e.g. "paused.mp4.temp".
        return new File(dir, name + ".temp");
    }

    private static boolean running(int i) {
        // False while entry i does not exist yet as well as while it still reads "Queued..".
        return Downloader_service.statusTexts.size() > i && !Downloader_service.statusTexts.get(i).equals("Queued..");
    }

    @Test
    public void aPageThatLoadsAnMp4ArmsTheArrowAndOneWithoutLeavesItDisarmed() {
        // Only a JavaScript file and an image load here, so the arrow stays hidden and the
        // disabled button shows.
        page("http://127.0.0.1/news", server.baseUrl() + "files/app.js", server.baseUrl() + "files/logo.png");
        assertEquals(View.GONE, browser().downloadButtonArrow.getVisibility());
        assertEquals(View.VISIBLE, browser().downloadDisabledButton.getVisibility());

        // Loading an .mp4 resource arms the arrow and records that resource's URL as the current
        // video.
        page("http://127.0.0.1/watch", server.baseUrl() + "files/app.js", server.baseUrl() + "files/clip.mp4");
        assertEquals(View.VISIBLE, browser().downloadButtonArrow.getVisibility());
        assertEquals(View.GONE, browser().downloadDisabledButton.getVisibility());
        assertEquals(server.baseUrl() + "files/clip.mp4", BrowserFragment.currentVideoUrl);
    }

    @Test
    public void theDownloadDialogShowsTheSizeThatTheServerReports() throws Exception {
        page("http://127.0.0.1/watch", server.baseUrl() + "files/clip.mp4");
        TextView size = clickArrow().findViewById(R.id.txt_size);
        // The dialog fills the size in asynchronously; 1572864 / 1048576 = 1.5, printed with two
        // integer digits as "01.50MB".
        until(() -> size.getText().toString().equals("01.50MB"));
    }

    @Test
    public void downloadWritesTheTypedNameByteForByteAndTheRowGoesQueuedRunningGone() throws Exception {
        DownloadActivity downloads = downloads();
        page("http://127.0.0.1/watch", server.baseUrl() + "files/clip.mp4");
        Dialog dialog = clickArrow();
        ((TextView) dialog.findViewById(R.id.down_edit)).setText("holiday");
        // The test sets stallAt to 0 while it checks the queued row, to 8192 while it checks the
        // running row, and to -1 before waiting for the file to complete.
        server.stallAt = 0;
        dialog.findViewById(R.id.pop_download_btn).performClick();
        startService();
        // The name typed in the dialog, "holiday", is saved with ".mp4" added.
        assertEquals("holiday.mp4", text(row(downloads, 0), R.id.progresss_filename));
        assertEquals("Queued..", text(row(downloads, 0), R.id.progresss_total_downloaded));
        server.stallAt = 8192;

        until(() -> running(0));
        View row = row(downloads, 0);
        // A running row shows a transfer rate ending in "KB/s", and its size slot reads "RUNNING".
        assertTrue(text(row, R.id.progresss_total_downloaded), text(row, R.id.progresss_total_downloaded).endsWith("KB/s"));
        assertEquals("RUNNING", Downloader_service.fileSizeTexts.get(0));
        View empty = downloads.findViewById(R.id.pr_empty_view_container);
        assertEquals(View.GONE, empty.getVisibility());

        server.stallAt = -1;
        ListView list = downloads.findViewById(R.id.progress_ly_listview);
        // A finished download leaves the list, and with no rows left the empty view shows again.
        until(() -> list.getAdapter().getCount() == 0 && empty.getVisibility() == View.VISIBLE);
        assertArrayEquals(clip, Files.readAllBytes(new File(dir, "holiday.mp4").toPath()));
    }

    @Test
    public void aFinishedDownloadIsScannedAndListedInVideosAndTheServiceStopsWhenNoneIsLeft() throws Exception {
        DownloadActivity downloads = downloads();
        server.stallAt = 0;
        // Two downloads of different sizes; the 5000-byte one can finish while the 1.5 MB one is
        // still in progress, so each stage below can be checked.
        Downloader_service running = download("clip.mp4", "big.mp4");
        write("tiny.mp4", 5000);
        download("tiny.mp4", "tiny.mp4");
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // One notification, id 1, counts both downloads.
        assertEquals("2 file(s) downloading...", shadowOf(notifications).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        server.stallAt = 8192;

        // The completed tiny download drops out of the lists, leaving only "big.mp4".
        until(() -> Downloader_service.downloadNames.equals(java.util.Collections.singletonList("big.mp4")));
        assertEquals(" Download Complete.", ShadowToast.getTextOfLatestToast());
        // The finished file is passed to the media scanner by its full path in the download
        // folder.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(dir, "tiny.mp4").getPath()));
        DownloadVideoFragment videos = null;
        // The videos list sits one fragment level down, as a child of one of the activity's tab
        // fragments, so both levels are searched.
        for (Fragment tab : downloads.getSupportFragmentManager().getFragments())
            for (Fragment child : tab.getChildFragmentManager().getFragments())
                if (child instanceof DownloadVideoFragment) videos = (DownloadVideoFragment) child;
        assertEquals("tiny.mp4", videos.downloadItems.get(0).getFilename());
        // The service keeps running while a download remains; it stops itself only after the last
        // one leaves the lists.
        assertFalse(shadowOf(running).isStoppedBySelf());

        server.stallAt = -1;
        until(() -> Downloader_service.downloadIds.isEmpty());
        assertTrue(shadowOf(running).isStoppedBySelf());
    }

    @Test
    public void twoDownloadsRunAtOnceAndWithTheLimitAtOneTheSecondWaits() throws Exception {
        DownloadActivity downloads = downloads();
        server.stallAt = 8192;
        download("clip.mp4", "first.mp4");
        // The query string makes the second key differ from the first, while the server still
        // sends clip.mp4, as the final byte check proves.
        download("clip.mp4?again", "second.mp4");
        until(() -> running(0) && running(1));

        // Lowering the limit while two run has no effect until the rows are bound; after two binds
        // the second download shows "PAUSED" and the pause toast.
        BrowserFragment.downloadLimit = 1;
        // the list binds its rows again on every progress refresh
        for (int bind = 0; bind < 2; bind++) {
            row(downloads, 0);
            row(downloads, 1);
        }
        assertEquals("PAUSED", Downloader_service.fileSizeTexts.get(1));
        assertEquals(" download paused", ShadowToast.getTextOfLatestToast());
        // Size of the second temp file when it was paused; the loop below requires it to stay the
        // same for as long as "first.mp4" remains listed.
        long waited = temp("second.mp4").length();
        server.stallAt = -1;
        // While the first is listed, the second's temp file does not grow; then it resumes.
        until(() -> {
            assertTrue(!Downloader_service.downloadNames.contains("first.mp4") || temp("second.mp4").length() == waited);
            return Downloader_service.downloadIds.isEmpty();
        });
        assertArrayEquals(clip, Files.readAllBytes(new File(dir, "first.mp4").toPath()));
        assertArrayEquals(clip, Files.readAllBytes(new File(dir, "second.mp4").toPath()));
    }

    @Test
    public void pauseStopsTheBytesAndResumeFinishesTheFile() throws Exception {
        DownloadActivity downloads = downloads();
        server.stallAt = 8192;
        download("clip.mp4", "paused.mp4");
        until(() -> running(0));
        row(downloads, 0).findViewById(R.id.pause_btn_progress).performClick();
        server.stallAt = -1;
        // stallAt was set to -1 just before, so a temp file that stays the same length over 500 ms
        // shows that the pause stopped the transfer, and being shorter than the clip shows it was
        // cut off partway.
        long length = temp("paused.mp4").length();
        Thread.sleep(500);
        assertEquals(length, temp("paused.mp4").length());
        assertTrue(length < clip.length);

        row(downloads, 0).findViewById(R.id.play_btn_progress).performClick();
        until(() -> Downloader_service.downloadIds.isEmpty());
        // After resume the finished file equals the clip, so no bytes are lost or doubled across
        // the pause.
        assertArrayEquals(clip, Files.readAllBytes(new File(dir, "paused.mp4").toPath()));
    }

    @Test
    public void removeCancelsTheDownloadAndDeletesItsTempFile() throws Exception {
        DownloadActivity downloads = downloads();
        server.stallAt = 8192;
        Downloader_service running = download("clip.mp4", "removed.mp4");
        until(() -> running(0) && temp("removed.mp4").exists());
        row(downloads, 0).findViewById(R.id.close_download_btn).performClick();
        // Remove asks for confirmation first; the adapter exposes the dialog statically, and its
        // positive button confirms.
        DownloadProgressAdapter.confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> !temp("removed.mp4").exists());
        server.stallAt = -1;
        // The server is released only after the temp file is gone, and the 300 ms wait gives a
        // transfer that went on running time to write a final file, which the check then rules
        // out.
        Thread.sleep(300);
        idle();
        assertEquals(0, Downloader_service.downloadIds.size());
        assertFalse(new File(dir, "removed.mp4").exists());
        assertTrue(shadowOf(running).isStoppedBySelf());
    }

    @Test
    public void aServerErrorShowsTheErrorToastAndLeavesNoFile() throws Exception {
        // Every request is answered with status 500, so the download fails, shows the error toast
        // and leaves neither a final file nor a temp file.
        server.status = 500;
        download("clip.mp4", "bad.mp4");
        until(() -> Downloader_service.downloadIds.isEmpty());
        assertEquals("Something went wrong ! try again", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(dir, "bad.mp4").exists());
        assertFalse(temp("bad.mp4").exists());
    }

    @Test
    public void aVimeoPageListsTheConfigsQualitiesWithSizesAndChoosingTwoDownloadsBoth() throws Exception {
        // Each quality is served under the video id from the page URL; sizes 300000 and 600000
        // bytes give 0.286 and 0.572 MB, shown as "00.29MB" and "00.57MB".
        write("76979871/360p.mp4", 300000);
        write("76979871/720p.mp4", 600000);
        write("76979871/clip.mp4", 1572864);
        page("https://vimeo.com/76979871");
        Dialog dialog = clickArrow();
        // Tapping the arrow first shows one dialog and later a second one holding the quality
        // list; the wait is for that second dialog.
        until(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().findViewById(R.id.url_recyclerview) != null);
        Dialog qualities = ShadowDialog.getLatestDialog();
        RecyclerView list = qualities.findViewById(R.id.url_recyclerview);
        String[] offered = {"360p 00.29MB", "720p 00.57MB", "clip 01.50MB"};
        until(() -> {
            for (int i = 0; i < offered.length; i++)
                if (list.getChildCount() != 3 || !offered[i].equals(text(list.getChildAt(i), R.id.txt_resolution) + " " + text(list.getChildAt(i), R.id.textsize))) return false;
            return true;
        });

        // Only the first two qualities are selected, so clip is not downloaded; each selection
        // starts its own service intent, and both are passed on below.
        list.getChildAt(0).findViewById(R.id.lin_sel_un).performClick();
        list.getChildAt(1).findViewById(R.id.lin_sel_un).performClick();
        qualities.findViewById(R.id.download_).performClick();
        startService();
        startService();
        until(() -> Downloader_service.downloadIds.isEmpty());
        File[] files = dir.listFiles();
        // Sorting by length puts the 300000-byte file first whatever it was named, so each file is
        // compared with its own source.
        java.util.Arrays.sort(files, java.util.Comparator.comparingLong(File::length));
        assertEquals(2, files.length);
        assertArrayEquals(Files.readAllBytes(new File(folder.getRoot(), "76979871/360p.mp4").toPath()), Files.readAllBytes(files[0].toPath()));
        assertArrayEquals(Files.readAllBytes(new File(folder.getRoot(), "76979871/720p.mp4").toPath()), Files.readAllBytes(files[1].toPath()));
    }

    @Test
    public void choosingSeveralQualitiesGivesEachDownloadItsOwnName() throws Exception {
        String[] qualities = {"240p", "360p", "540p", "720p", "1080p", "1440p"};
        for (String quality : qualities) write("76979871/" + quality + ".mp4", 1000);
        page("https://vimeo.com/76979871");
        clickArrow();
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.url_recyclerview) != null);
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView list = chooser.findViewById(R.id.url_recyclerview);
        until(() -> list.getAdapter().getItemCount() == qualities.length);
        // Lays the list out in a fixed 480×1600 area, so that all six rows exist as children
        // before each is tapped by index.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < qualities.length; i++) list.getChildAt(i).findViewById(R.id.lin_sel_un).performClick();
        chooser.findViewById(R.id.download_).performClick();
        java.util.Set<String> names = new java.util.HashSet<>();
        // Takes every started service intent; the set shrinks on a repeated name, so a size of six
        // means each download got its own name.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) names.add(intent.getStringExtra("videoName"));
        assertEquals(qualities.length, names.size());
    }

    /** Loads a Dailymotion page and waits until the tab's metadata fetch has reached the fragment. */
    private void dailymotionPage(String url) throws InterruptedException {
        page(url);
        CountDownLatch fetched = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so this countDown runs
        // only after the fetch queued by the page load has finished; the idle then delivers its
        // result on the main looper.
        AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
        fetched.await();
        idle();
    }

    @Test
    public void aDailymotionVideoPageArmsTheArrowWithItsQualityAndDownloadsItButAnIdWithoutFilesDoesNot() throws Exception {
        byte[] sd = write("x8abc/stream_h264_sd_url.mp4", 300000);
        // The server has no file under this id, so the arrow stays hidden.
        dailymotionPage("https://www.dailymotion.com/video/x7none");
        assertEquals(View.GONE, browser().downloadButtonArrow.getVisibility());

        dailymotionPage("https://www.dailymotion.com/video/x8abc");
        assertEquals(View.VISIBLE, browser().downloadButtonArrow.getVisibility());
        Dialog dialog = clickArrow();
        TextView size = dialog.findViewById(R.id.txt_size);
        // The SD stream is 300000 bytes, 0.286 MB, shown as "00.29MB"; the download saves it under
        // the typed name as "daily.mp4".
        until(() -> size.getText().toString().equals("00.29MB"));
        ((TextView) dialog.findViewById(R.id.down_edit)).setText("daily");
        dialog.findViewById(R.id.pop_download_btn).performClick();
        startService();
        until(() -> Downloader_service.downloadIds.isEmpty());
        assertArrayEquals(sd, Files.readAllBytes(new File(dir, "daily.mp4").toPath()));
    }

    @Test
    public void aDirectDownloadLinkAfterADailymotionVideoOffersTheLinkedFile() throws Exception {
        write("x8abc/stream_h264_sd_url.mp4", 300000);
        dailymotionPage("https://www.dailymotion.com/video/x8abc");
        page("http://127.0.0.1/files");
        // The WebView's download listener reports a direct link to clip.mp4 after the Dailymotion
        // video was detected; the dialog then shows the linked file's "01.50MB" and not the
        // earlier video's "00.29MB".
        shadowOf(browser().currentTab).getDownloadListener().onDownloadStart(server.baseUrl() + "files/clip.mp4", "", "", "video/mp4", clip.length);
        idle();
        TextView size = clickArrow().findViewById(R.id.txt_size);
        until(() -> size.getText().toString().equals("01.50MB"));
    }
}
