/*
 * Drives the downloads screens under Robolectric against real files and a SQLite-backed media
 * store provider. setUp writes videos and PNG images into the app's download and image folders. It
 * also registers MediaProvider under the media authority, so the app's media queries run as SQL on
 * in-memory tables. The helpers open DownloadActivity, find the video and image tabs among
 * DownloadTabsFragment's children, click rows and menu items, and turn each captured start intent
 * into the next activity. FileProvider's static root cache and the static interstitial ad are
 * reset around every test, since each test has its own storage folder.
 */
package com.allanex.newvideodownloader.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.allanex.newvideodownloader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import javax.imageio.ImageIO;

import app.ads.InterstitialManager;
import app.media.DownloadConfig;
import app.ui.DownloadTabsFragment;
import app.ui.DownloadVideoFragment;
import app.ui.DownloadedFilesFragment;

/** Downloads screen: the finished videos and images, the video player and the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsMediaTest {
    /**
     * Written in setUp; the tests compare shown paths with these files.
     */
    File older, newer, olderImage, newerImage;
    /**
     * Kept so that tests can read the recorded delete Uri and empty its tables.
     */
    MediaProvider media;

    @Before
    public void setUp() throws Exception {
        // As on a device, the public Download and Pictures folders lie under external storage (the FileProvider's root).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // This is a static field; it is reset so a value from an earlier test does not carry over.
        InterstitialManager.interstitialAd = null;
        // Also runs after each test. Calling it here as well clears roots that another test class
        // may have left in the static map.
        forgetFileProviderRoots();
        // Registered under MediaStore.AUTHORITY, so content resolver calls to media Uris reach
        // this provider.
        media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        File videos = new File(DownloadConfig.getDownloadDirectory(RuntimeEnvironment.getApplication()));
        // File times of 1,000,000 and 2,000,000 ms make beach.mp4 the newer video.
        older = file(videos, "autumn.mp4", 1_000_000L);
        newer = file(videos, "beach.mp4", 2_000_000L);
        // The .part file is the newest on disk but has no media row, and the videos tab still
        // lists only two files.
        file(videos, "beach.mp4.part", 3_000_000L);
        // In the fresh table, the rows get _id 1 and 2 in insert order, so the delete test expects
        // _id 2 for beach.mp4. Both rows have date_modified 0.
        media.add("video", older, 0);
        media.add("video", newer, 0);
        File images = new File(DownloadConfig.getImagesDirectory(RuntimeEnvironment.getApplication()));
        // Widths of 6 and 8 px let the wallpaper test tell the two images apart.
        olderImage = image(images, "lake.png", 6);
        newerImage = image(images, "tree.png", 8);
        // tree.png gets the higher date_modified, 200 against 100.
        media.add("images", olderImage, 100);
        media.add("images", newerImage, 200);
        // camera.png has the newest row, 300, but lies in DCIM outside the images folder, and the
        // tab still lists two images.
        media.add("images", image(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "camera.png", 4), 300);
    }

    /** FileProvider keeps the roots it read in a static map, and each test has its own storage folder. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        // A private static field of FileProvider, reached by reflection.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Writes the file's own name as its content, so beach.mp4 is 9 bytes, the size that the share
     * test reads back.
     */
    static File file(File dir, String name, long modified) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(name.getBytes());
        }
        // Set after writing, because the write itself updates the file time.
        f.setLastModified(modified);
        return f;
    }

    /**
     * Writes a black PNG of size by size pixels; its width identifies it later.
     */
    static File image(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /**
     * Advances the main looper's clock by ms and runs the tasks that fall due in that time.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    DownloadActivity openDownloads() {
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        // Switches the pager to page 1, then idles 10 ms so work posted to the main looper during
        // setup and the switch runs before any row is read.
        activity.viewPager.setCurrentItem(1);
        idle(10);
        return activity;
    }

    /**
     * Searches only the children of a DownloadTabsFragment. It fails with an AssertionError naming
     * the type when none of them matches.
     */
    static <T extends Fragment> T tab(DownloadActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadTabsFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) return type.cast(child);
                }
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    static String rowName(DownloadVideoFragment videos, int position) {
        // Reads the file-name label of the row laid out at position; position 0 is the newest
        // video.
        return ((TextView) videos.fileListView.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.list_item_completed_tv_download_file_name)).getText().toString();
    }

    /** Picks an item of a video row's 3-dot menu. */
    static void rowMenu(DownloadVideoFragment videos, int position, int item) {
        // Clicking the row's menu view shows the popup. The shadow's listener is then called with
        // the item looked up by id, as a tap on that item would.
        videos.fileListView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.list_item_completed_item_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    static Intent started(Activity activity, Class<?> type) {
        // Takes the next started intent off the activity's queue and checks its target class; each
        // call consumes one start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    VideoPlayActivity openPlayer(DownloadActivity downloads, int position) {
        DownloadVideoFragment videos = tab(downloads, DownloadVideoFragment.class);
        videos.fileListView.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The captured intent builds the player, just as the system would start it.
        return Robolectric.buildActivity(VideoPlayActivity.class, started(downloads, VideoPlayActivity.class)).setup().get();
    }

    ImageViewActivity openViewer(DownloadActivity downloads, int position) {
        DownloadedFilesFragment images = tab(downloads, DownloadedFilesFragment.class);
        images.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_main).performClick();
        return Robolectric.buildActivity(ImageViewActivity.class, started(downloads, ImageViewActivity.class)).setup().get();
    }

    /** Plays the media framework's part: the file is prepared with the given length. */
    static void prepare(VideoPlayActivity player, int durationMs) throws Exception {
        MediaPlayer mediaPlayer = new MediaPlayer();
        // Registers the duration the shadow reports for the player's path. The prepared player is
        // then handed to the VideoView's own onPrepared listener.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(player.videoPath), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        mediaPlayer.setDataSource(player.videoPath);
        mediaPlayer.prepare();
        ((ShadowVideoView) shadowOf(player.videoView)).getOnPreparedListener().onPrepared(mediaPlayer);
    }

    @Test
    public void videosTabListsTheVideosNewestFirst() {
        DownloadVideoFragment videos = tab(openDownloads(), DownloadVideoFragment.class);
        assertEquals(2, videos.fileListView.getAdapter().getItemCount());
        assertEquals("beach.mp4", rowName(videos, 0));
        assertEquals("autumn.mp4", rowName(videos, 1));
        assertEquals(View.GONE, videos.noResultText.getVisibility());
    }

    @Test
    public void playOpensThePlayerWhichPlaysPausesOnTapSeeksAndShowsTheTimes() throws Exception {
        // Position 1 is autumn.mp4, the older video.
        VideoPlayActivity player = openPlayer(openDownloads(), 1);
        ShadowVideoView video = (ShadowVideoView) shadowOf(player.videoView);
        assertEquals(older.getPath(), video.getVideoPath());
        assertEquals("autumn.mp4", player.titleText.getText().toString());
        // A single file is played, so next and previous are hidden.
        assertEquals(View.GONE, player.nextButton.getVisibility());
        assertEquals(View.GONE, player.previousButton.getVisibility());
        prepare(player, 3_725_000);
        assertTrue(player.videoView.isPlaying());
        // 3,725,000 ms is 62 min 5 s. The label shows 02:05, so only the minutes past the hour and
        // the seconds appear.
        assertEquals("02:05", player.totalTimeText.getText().toString());
        // The seek bar's range is the duration in milliseconds.
        assertEquals(3_725_000, player.seekBar.getMax());

        // One tap on the video pauses it and shows the play button; a second tap resumes and hides
        // it.
        player.videoClickView.performClick();
        assertFalse(player.videoView.isPlaying());
        assertEquals(View.VISIBLE, player.playPauseButton.getVisibility());
        player.videoClickView.performClick();
        assertTrue(player.videoView.isPlaying());
        assertEquals(View.GONE, player.playPauseButton.getVisibility());

        // With fromUser true, the change seeks the video to 95,000 ms.
        shadowOf(player.seekBar).getOnSeekBarChangeListener().onProgressChanged(player.seekBar, 95_000, true);
        assertEquals(95_000, player.videoView.getCurrentPosition());
        // After a second of idling, the updater has shown 95,000 ms as 01:35 and set the bar to
        // it.
        idle(1000);
        assertEquals("01:35", player.currentTimeText.getText().toString());
        assertEquals(95_000, player.seekBar.getProgress());
        // The updater's own progress changes do not seek.
        shadowOf(player.seekBar).getOnSeekBarChangeListener().onProgressChanged(player.seekBar, 5_000, false);
        assertEquals(95_000, player.videoView.getCurrentPosition());
    }

    @Test
    public void nextWrapsAroundAndPreviousStopsAtTheFirstVideo() {
        // Without a "path" the player walks the list that setVideoList stored.
        DownloadActivity downloads = openDownloads();
        DownloadVideoFragment videos = tab(downloads, DownloadVideoFragment.class);
        // Called on an instance that is never started; the list [beach, autumn] and index 1 must
        // reach the activity built next.
        new VideoPlayActivity().setVideoList(videos.downloadItems, 1);
        Intent intent = new Intent(downloads, VideoPlayActivity.class).putExtra("fromWhich", "Download");
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        ShadowVideoView video = (ShadowVideoView) shadowOf(player.videoView);
        assertEquals(older.getPath(), video.getVideoPath());
        // From index 1, the last one, next wraps around to index 0, which is beach.mp4.
        player.nextButton.performClick();
        assertEquals(newer.getPath(), video.getVideoPath());
        assertEquals("beach.mp4", player.titleText.getText().toString());
        assertTrue(player.videoView.isPlaying());
        // At index 0, previous keeps the current video and shows the toast instead.
        player.previousButton.performClick();
        assertEquals(newer.getPath(), video.getVideoPath());
        assertEquals("No Video ahead....", ShadowToast.getTextOfLatestToast());
        // Next from index 0 moves to index 1 again.
        player.nextButton.performClick();
        assertEquals(older.getPath(), video.getVideoPath());
    }

    @Test
    public void shareFromTheRowMenuAndFromThePlayerStartsAChooserWithAContentUri() throws Exception {
        // A device has apps that take shared videos.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("video/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        android.content.ComponentName target = new android.content.ComponentName("com.example.share", "com.example.share.Share");
        // The activity is added first and the filter then attached to it, so the package manager
        // resolves ACTION_SEND with a video type to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(target);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(target, filter);
        DownloadActivity downloads = openDownloads();
        DownloadVideoFragment videos = tab(downloads, DownloadVideoFragment.class);
        rowMenu(videos, 0, R.id.share_file);
        // Row 0 shares beach.mp4; the started intent wraps the send intent in EXTRA_INTENT.
        Intent send = shadowOf(downloads).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("/beach.mp4"));
        // The app's FileProvider serves that URI from the file.
        try (Cursor file = RuntimeEnvironment.getApplication().getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            // The size column equals the file's length of 9 bytes, which shows that the Uri
            // resolves to beach.mp4's content.
            assertEquals(newer.length(), file.getLong(file.getColumnIndex(android.provider.OpenableColumns.SIZE)));
        }

        VideoPlayActivity player = openPlayer(downloads, 0);
        player.shareButton.performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The player shares the same content Uri as the row menu did.
        assertEquals(stream, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksThenSendsTheMediaStoreDeleteRequestWhoseResultReloadsTheList() {
        DownloadActivity downloads = openDownloads();
        DownloadVideoFragment videos = tab(downloads, DownloadVideoFragment.class);
        rowMenu(videos, 0, R.id.delete_file);
        // The adapter keeps the dialog it showed, so the test can press its buttons.
        android.app.Dialog dialog = videos.downloadAdapter.deleteDialog;
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.no_).performClick();
        assertFalse(dialog.isShowing());
        // Answering no closes the prompt without sending any delete request.
        assertNull(shadowOf(downloads).getLastIntentSenderRequest());
        rowMenu(videos, 0, R.id.delete_file);
        videos.downloadAdapter.deleteDialog.findViewById(R.id.delete_).performClick();
        // Confirming sends the provider's PendingIntent with request code 3, and the provider
        // records the Uri of row _id 2, beach.mp4.
        assertEquals(3, shadowOf(downloads).getLastIntentSenderRequest().requestCode);
        assertEquals(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "2"), media.deleteRequested);

        // The user confirms: the system removes the file and answers request 3 with RESULT_OK.
        newer.delete();
        // The result for request 3 triggers the reload; after idling, only autumn.mp4 remains.
        downloads.onActivityResult(3, Activity.RESULT_OK, null);
        idle(10);
        assertEquals("Delete successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, videos.fileListView.getAdapter().getItemCount());
        assertEquals("autumn.mp4", rowName(videos, 0));

        // A video that the media store does not know cannot be deleted.
        media.db.delete("video", null, null);
        // With its row gone, confirming a delete for autumn.mp4 only shows the toast and leaves
        // the file on disk.
        rowMenu(videos, 0, R.id.delete_file);
        videos.downloadAdapter.deleteDialog.findViewById(R.id.delete_).performClick();
        assertEquals("Can not delete video", ShadowToast.getTextOfLatestToast());
        assertTrue(older.exists());
    }

    @Test
    public void imagesTabListsTheImagesAndTheViewerSwipesFromOneToTheOther() {
        DownloadActivity downloads = openDownloads();
        DownloadedFilesFragment images = tab(downloads, DownloadedFilesFragment.class);
        assertEquals(2, images.adapter.getItemCount());
        // tree.png (date_modified 200) comes before lake.png (100).
        assertEquals(newerImage.getPath(), images.files.get(0).getUrlString());
        assertEquals(olderImage.getPath(), images.files.get(1).getUrlString());
        ImageViewActivity viewer = openViewer(downloads, 0);
        assertEquals(0, viewer.viewPager.getCurrentItem());
        assertEquals(2, viewer.viewPager.getAdapter().getCount());
        // Swiping sets the viewer's path and position to those of the page now shown.
        viewer.viewPager.setCurrentItem(1);
        assertEquals(olderImage.getPath(), viewer.path);
        assertEquals(1, viewer.position);
        viewer.viewPager.setCurrentItem(0);
        assertEquals(newerImage.getPath(), viewer.path);
    }

    @Test
    public void setAsHomeLockOrBothHandsTheShownImageToWallpaperManager() {
        ImageViewActivity viewer = openViewer(openDownloads(), 0);
        viewer.viewPager.setCurrentItem(1);
        ShadowWallpaperManager wallpapers = shadowOf(WallpaperManager.getInstance(viewer.getApplicationContext()));
        // Each row holds the menu item id, whether a home bitmap is expected, and whether a lock
        // bitmap is expected.
        int[][] cases = {{R.id.home_screen_wp, 1, 0}, {R.id.lock_screen_wp, 0, 1}, {R.id.lock_home_wp, 1, 1}};
        for (int[] c : cases) {
            // Clears the shadow's stored bitmaps, so each case sees only its own.
            ShadowWallpaperManager.reset();
            viewer.setWallpaperText.performClick();
            assertTrue(viewer.wallpaperDialog.isShowing());
            viewer.wallpaperDialog.findViewById(c[0]).performClick();
            // 200 ms of idling lets the posted wallpaper work run and the dialog close.
            idle(200);
            assertFalse(viewer.wallpaperDialog.isShowing());
            assertEquals(c[1] == 1, wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
            assertEquals(c[2] == 1, wallpapers.getBitmap(WallpaperManager.FLAG_LOCK) != null);
            // The swiped-to image (6 px) is the one set.
            assertEquals(6, wallpapers.getBitmap(c[1] == 1 ? WallpaperManager.FLAG_SYSTEM : WallpaperManager.FLAG_LOCK).getWidth());
        }
    }

    @Test
    public void backAndTheToolbarArrowsLeaveEachScreen() throws Exception {
        DownloadActivity downloads = openDownloads();
        ImageViewActivity viewer = openViewer(downloads, 0);
        VideoPlayActivity player = openPlayer(downloads, 0);
        // FullScreenImageActivity is built only after the "videoList" preference holds an empty
        // JSON array.
        android.preference.PreferenceManager.getDefaultSharedPreferences(downloads).edit().putString("videoList", "[]").commit();
        FullScreenImageActivity wallpaper = Robolectric.buildActivity(FullScreenImageActivity.class).setup().get();
        // Back alone must finish each of the four screens.
        for (Activity screen : new Activity[]{downloads, viewer, player, wallpaper}) {
            screen.onBackPressed();
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
        DownloadActivity downloads2 = openDownloads();
        ImageViewActivity viewer2 = openViewer(downloads2, 1);
        VideoPlayActivity player2 = openPlayer(downloads2, 1);
        // In the second round, the toolbar navigation buttons and the player's own back button
        // must finish their screens.
        findNavigation(downloads2.toolbar).performClick();
        findNavigation(viewer2.toolbar).performClick();
        player2.backButton.performClick();
        for (Activity screen : new Activity[]{downloads2, viewer2, player2}) {
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }

    /**
     * The first ImageButton child is taken as the navigation button; an AssertionError follows if
     * the toolbar has none.
     */
    static View findNavigation(androidx.appcompat.widget.Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) return toolbar.getChildAt(i);
        }
        throw new AssertionError("no navigation button");
    }

    /**
     * Plays the media store: rows in SQLite (so the app's selections and orders apply) and the
     * delete request, which hands back a PendingIntent for the system's confirmation screen.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * create(null) makes an in-memory database, so each provider starts empty and nothing is
         * kept on disk.
         */
        SQLiteDatabase db;
        /**
         * The Uri of the first clip item in the last delete request; it stays null until such a
         * request is made.
         */
        Uri deleteRequested;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Only the columns the app's queries use. As an integer primary key, _id numbers rows
            // 1, 2, and so on in insert order.
            db.execSQL("create table images (_id integer primary key, _data text, title text, date_modified integer, bucket_display_name text, _display_name text)");
            db.execSQL("create table video (_id integer primary key, _data text, title text, date_modified integer, bucket_display_name text, _display_name text)");
            return true;
        }

        void add(String table, File file, long modified) {
            ContentValues values = new ContentValues();
            values.put("_data", file.getPath());
            // Strips the last extension: beach.mp4 gives beach, and beach.mp4.part would give
            // beach.mp4.
            values.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
            values.put("_display_name", file.getName());
            values.put("date_modified", modified);
            db.insert(table, null, values);
        }

        static String table(Uri uri) {
            // The second path segment names the table; a media Uri with path external/images/media
            // gives images.
            return uri.getPathSegments().get(1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Selection, arguments and sort order go straight to SQLite, so the app's own clauses
            // filter and order the rows; grouping is not used.
            return db.query(table(uri), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Any other method returns null.
            if (!"create_delete_request".equals(method)) return null;
            ClipData clip = extras.getParcelable("clip_data");
            // Only the first clip item is recorded.
            deleteRequested = clip.getItemAt(0).getUri();
            Intent confirm = new Intent("android.provider.action.DELETE_REQUEST");
            confirm.setClipData(clip);
            Bundle result = new Bundle();
            // The result bundle carries the PendingIntent under "result", and the activity sends
            // it for the user's confirmation.
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, confirm, PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Changes nothing and reports 0 rows; the tests remove files and rows themselves.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
