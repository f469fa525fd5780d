/*
 * Robolectric tests for HistoryBookmarkActivity. Each test starts from the same five seeded rows:
 * three history rows and two bookmark rows. The tests check what each tab's RecyclerView renders,
 * how a row tap hands its address to the browser, how the per-row and menu deletes confirm before
 * changing the tables, and how back leaves the screen. Static fields on BrowserFragment and
 * HistoryBookmarkActivity survive between tests, so setUp and tearDown reset them. The helpers
 * turn a RecyclerView or a table into plain string lists, and they check that a confirm dialog
 * opens before a click and closes after it, so assertions compare whole lists.
 */
package com.allanex.newvideodownloader.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allanex.newvideodownloader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import app.browser.media.HistoryAdapter;
import app.db.DatabaseHelper;
import app.ui.BrowserFragment;
import app.ui.BookmarkFragment;
import app.ui.BrowsingHistoryFragment;

/** The History and Bookmark tabs over HistoryTable and BookmarkTable. */
@RunWith(RobolectricTestRunner.class)
public class HistoryBookmarkActivityTest {
    /**
     * Built fresh in setUp; a test that needs MainActivity in the background first rebuilds it
     * after that activity exists.
     */
    private HistoryBookmarkActivity activity;

    @Before
    public void setUp() {
        // pendingUrl is static, so a tap from an earlier test would otherwise still be waiting
        // here.
        BrowserFragment.pendingUrl = "";
        // Both tables are emptied so only the rows inserted next exist; every position and count
        // asserted later depends on exactly these five rows.
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.delete("HistoryTable", null, null);
        db.delete("BookmarkTable", null, null);
        // Table order is oldest first; Jan 14 and Jan 15 are two date headers.
        insert(db, "HistoryTable", "Clip", "https://vimeo.com/76979871", 14, 12);
        insert(db, "HistoryTable", "Page", "https://m.facebook.com/page", 15, 9);
        insert(db, "HistoryTable", "Search", "https://example.com/", 15, 18);
        // Bookmarks fall on two days with one entry each, so the bookmark list has 4 adapter items
        // (2 headers, 2 entries) while history has 5 (2 headers, 3 entries), the counts
        // noLeavesAllRows expects.
        insert(db, "BookmarkTable", "Reel", "https://www.instagram.com/reel", 14, 10);
        insert(db, "BookmarkTable", "Video", "https://www.dailymotion.com/video/x1", 15, 10);
        // setup() runs create, start and resume, so the ViewPager's fragments and their adapters
        // exist before any test touches them.
        activity = Robolectric.buildActivity(HistoryBookmarkActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        BrowserFragment.pendingUrl = "";
        // instance is static and would otherwise keep a finished activity alive into the next
        // test.
        HistoryBookmarkActivity.instance = null;
    }

    /**
     * No _id is given, so titles(), which sorts by _id, is expected to list rows in the order this
     * method inserted them.
     */
    private static void insert(SQLiteDatabase db, String table, String title, String url, int day, int hour) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        // GregorianCalendar months are zero-based, so month 0 is January; the stored value is
        // local-time milliseconds, which the adapter groups into day headers.
        values.put("timeInMilliSeconds", new GregorianCalendar(2024, 0, day, hour, 0).getTimeInMillis());
        db.insert(table, null, values);
    }

    private BrowsingHistoryFragment historyTab() {
        // Index 0 of the tab adapter's fragmentList is the history tab and index 1 the bookmark
        // tab; the casts fail if that order changes.
        return (BrowsingHistoryFragment) ((HistoryBookmarkActivity.HistoryTabAdapter) activity.viewPager.getAdapter()).fragmentList.get(0);
    }

    private BookmarkFragment bookmarkTab() {
        return (BookmarkFragment) ((HistoryBookmarkActivity.HistoryTabAdapter) activity.viewPager.getAdapter()).fragmentList.get(1);
    }

    /** What each row shows: a date header's text, or an entry's title, url and icon resource. */
    private static List<String> shown(RecyclerView rv) {
        // Measuring and laying out at a fixed 480x2000 makes the RecyclerView bind every row at
        // once; without it findViewHolderForAdapterPosition returns null and the casts below fail.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            // Each position is either a date header or an entry; entries render as "title url
            // resId", so the icon is compared by the drawable resource it was created from.
            if (h instanceof HistoryAdapter.DateViewHolder) {
                rows.add("# " + ((HistoryAdapter.DateViewHolder) h).dateView.getText());
            } else {
                HistoryAdapter.HistoryViewHolder e = (HistoryAdapter.HistoryViewHolder) h;
                rows.add(e.titleView.getText() + " " + e.urlView.getText() + " "
                        + Shadows.shadowOf(e.iconView.getDrawable()).getCreatedFromResId());
            }
        }
        return rows;
    }

    private static List<String> titles(String table) {
        List<String> titles = new ArrayList<>();
        // A new helper reads the table directly, so the assertions see what was committed, not
        // what the adapter shows.
        Cursor c = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .query(table, new String[]{"title"}, null, null, null, null, "_id");
        while (c.moveToNext()) titles.add(c.getString(0));
        c.close();
        return titles;
    }

    /**
     * The dialog must be showing before the click and gone after it; idling the main looper first
     * runs any dismiss work the click posted.
     */
    private static Dialog clickIn(Dialog dialog, int id) {
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    /**
     * Resetting ShadowDialog makes getLatestDialog return null when the menu shows a toast instead
     * of a dialog, which the empty-history case relies on.
     */
    private Dialog menuDelete() {
        ShadowDialog.reset();
        // The same menu item clears whichever table the ViewPager's current page shows.
        Shadows.shadowOf(activity).clickMenuItem(R.id.delete_file);
        return ShadowDialog.getLatestDialog();
    }

    private Dialog rowDelete(RecyclerView rv, int position) {
        ShadowDialog.reset();
        // Lays the list out first so a view holder exists at the given position.
        shown(rv);
        ((HistoryAdapter.HistoryViewHolder) rv.findViewHolderForAdapterPosition(position)).deleteButton.performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void bothTabsListRowsNewestFirstUnderDateHeadersWithSiteIcons() {
        // Newest first: the later day's header, then its 18:00 row above its 09:00 row, then the
        // earlier day's header and its one row.
        assertEquals(List.of("# Jan 15, 2024",
                "Search https://example.com/ " + R.drawable.ic_google,
                "Page https://m.facebook.com/page " + R.drawable.ic_facebook,
                "# Jan 14, 2024",
                "Clip https://vimeo.com/76979871 " + R.drawable.ic_vimeo), shown(historyTab().recyclerView));
        assertEquals(List.of("# Jan 15, 2024",
                "Video https://www.dailymotion.com/video/x1 " + R.drawable.ic_dailymotion,
                "# Jan 14, 2024",
                "Reel https://www.instagram.com/reel " + R.drawable.ic_instagram), shown(bookmarkTab().recyclerView));
        // With rows present, both tabs hide their empty-state views.
        assertEquals(View.GONE, historyTab().emptyContainer.getVisibility());
        assertEquals(View.GONE, bookmarkTab().emptyView.getVisibility());
    }

    @Test
    public void tapOnRowOpensItsAddressInTheBrowserWhenItResumes() {
        // MainActivity keeps tabs and flags in static fields, so they are reset before it is
        // built.
        MainActivity.tabs = new ArrayList<>();
        MainActivity.selectedIndex = 0;
        MainActivity.externalLinkFlag = "no";
        MainActivity.tabsSwitched = false;
        MainActivity.webBackPending = false;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Pausing and stopping MainActivity leaves it in the background, as when the history
        // screen is opened over it.
        main.pause().stop();
        activity = Robolectric.buildActivity(HistoryBookmarkActivity.class).setup().get();
        shown(bookmarkTab().recyclerView);
        ((HistoryAdapter.HistoryViewHolder) bookmarkTab().recyclerView.findViewHolderForAdapterPosition(3)).container.performClick();
        assertTrue(activity.isFinishing());
        // The tap only stores the address in the static pendingUrl and finishes; nothing is loaded
        // yet.
        assertEquals("https://www.instagram.com/reel", BrowserFragment.pendingUrl);

        // Bringing MainActivity back to the front loads pendingUrl into the current tab and resets
        // it to the empty string, which the next three asserts check.
        main.restart().resume();
        BrowserFragment browser = (BrowserFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals("https://www.instagram.com/reel", Shadows.shadowOf(browser.currentTab).getLastLoadedUrl());
        assertEquals("", BrowserFragment.pendingUrl);
        assertEquals(View.VISIBLE, browser.webViewContainer.getVisibility());
    }

    @Test
    public void rowDeleteAsksThenRemovesExactlyThatRowFromTableAndList() {
        // History position 2 is the later day's older row (header, newest row, this row), so the
        // two remaining titles are the first and third inserted.
        clickIn(rowDelete(historyTab().recyclerView, 2), R.id.delete_);
        assertEquals(List.of("Clip", "Search"), titles("HistoryTable"));
        assertEquals("Remove from history..", ShadowToast.getTextOfLatestToast());
        // The rows after it were rebound, so the next delete still hits the row it shows.
        clickIn(rowDelete(historyTab().recyclerView, 3), R.id.delete_);
        assertEquals(List.of("Search"), titles("HistoryTable"));
        // The earlier day's header stays even with no entries left under it.
        assertEquals(List.of("# Jan 15, 2024", "Search https://example.com/ " + R.drawable.ic_google,
                "# Jan 14, 2024"), shown(historyTab().recyclerView));

        // Bookmark position 1 is the later day's entry; deleting it leaves the history table
        // untouched.
        clickIn(rowDelete(bookmarkTab().recyclerView, 1), R.id.delete_);
        assertEquals(List.of("Reel"), titles("BookmarkTable"));
        assertEquals(List.of("Search"), titles("HistoryTable"));
        assertEquals("Remove from bookmark..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuDeleteAsksThenEmptiesEachTableAndShowsTheEmptyView() {
        // Kept before the clear so the visibility checks look at the same fragment instance the
        // clear updated.
        BrowsingHistoryFragment history = historyTab();
        Dialog ask = menuDelete();
        assertEquals("Are you sure you want to clear History?", ((TextView) ask.findViewById(R.id.delete_desc)).getText());
        clickIn(ask, R.id.delete_);
        assertEquals(List.of(), titles("HistoryTable"));
        // Clearing history leaves both bookmark rows in place.
        assertEquals(2, titles("BookmarkTable").size());
        assertEquals(View.VISIBLE, history.emptyContainer.getVisibility());
        assertEquals(View.GONE, history.recyclerView.getVisibility());
        // Nothing left to clear: a toast instead of the dialog.
        assertNull(menuDelete());
        assertEquals("No History Found..", ShadowToast.getTextOfLatestToast());

        // Moving to page 1 makes the menu delete target bookmarks; idling lets the page change
        // settle before the menu is clicked.
        activity.viewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        clickIn(menuDelete(), R.id.delete_);
        assertEquals(List.of(), titles("BookmarkTable"));
        assertEquals(View.VISIBLE, bookmarkTab().emptyView.getVisibility());
        assertEquals(View.GONE, bookmarkTab().recyclerView.getVisibility());
    }

    @Test
    public void noLeavesAllRows() {
        // Each "no" closes its dialog without deleting; the adapter counts include the date
        // headers, hence 5 and 4.
        clickIn(menuDelete(), R.id.no_);
        clickIn(rowDelete(historyTab().recyclerView, 1), R.id.no_);
        activity.viewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        clickIn(menuDelete(), R.id.no_);
        clickIn(rowDelete(bookmarkTab().recyclerView, 1), R.id.no_);
        assertEquals(List.of("Clip", "Page", "Search"), titles("HistoryTable"));
        assertEquals(List.of("Reel", "Video"), titles("BookmarkTable"));
        assertEquals(5, historyTab().adapter.getItemCount());
        assertEquals(4, bookmarkTab().adapter.getItemCount());
    }

    @Test
    public void backAndTheToolbarArrowLeaveTheScreen() {
        // Back finishes the activity directly.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // A second instance is needed because the first is already finishing.
        HistoryBookmarkActivity second = Robolectric.buildActivity(HistoryBookmarkActivity.class).setup().get();
        for (int i = 0; i < second.toolbar.getChildCount(); i++) {
            // The navigation arrow is the toolbar's one ImageButton.
            if (second.toolbar.getChildAt(i) instanceof ImageButton) second.toolbar.getChildAt(i).performClick();
        }
        assertTrue(second.isFinishing());
    }
}
