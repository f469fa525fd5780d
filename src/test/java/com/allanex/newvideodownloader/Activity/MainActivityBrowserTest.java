/*
 * Robolectric tests for the browser that MainActivity hosts in BrowserFragment. The tests drive
 * its URL bar, home tiles, bottom menu dialog, tab chooser and settings screen, then check loaded
 * URLs, started activities, toasts, database rows and MainActivity's static tab list. The shadow
 * WebView loads nothing and calls no client callbacks, so open() plays a page load by calling the
 * WebViewClient and pushing the URL into the shadow's history. MainActivity and BrowserFragment
 * keep tabs, the selected index, pending URLs, the home page and the download limit in static
 * fields. setUp resets these fields, the two tables and the two stored preferences before building
 * the activity, and tearDown restores what the tests change.
 */
package com.allanex.newvideodownloader.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.browser.media.TabChooserAdapter;
import app.db.DatabaseHelper;
import app.ui.BrowserFragment;
import app.ui.TabChooserFragment;
import app.web.WebTab;

/** The browser that MainActivity hosts, its menu, tabs and settings. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityBrowserTest {
    /**
     * Kept so start() can rebuild the activity with a different intent mid-test.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        MainActivity.tabs = new ArrayList<>();
        MainActivity.selectedIndex = 0;
        MainActivity.externalLinkFlag = "no";
        MainActivity.tabsSwitched = false;
        MainActivity.webBackPending = false;
        MainActivity.pendingUrl = null;
        BrowserFragment.pendingUrl = "";
        // Static fields outlive the activity, so leftovers from another test would change which
        // tab loads what.
        BrowserFragment.secondWebTab = null;
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.delete("HistoryTable", null, null);
        db.delete("BookmarkTable", null, null);
        // Removing the stored limit and home page makes the defaults apply; the settings test
        // expects a limit of 9 to start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("downloadLimitKey").remove("HomePageKey").commit();
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @After
    public void tearDown() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("downloadLimitKey").remove("HomePageKey").commit();
        // downloadLimit is static and the settings test changes it, so it is put back to the 9
        // that a fresh start shows.
        BrowserFragment.downloadLimit = 9;
        MainActivity.tabs = new ArrayList<>();
        MainActivity.selectedIndex = 0;
    }

    private void start(Intent intent) {
        // setup() runs the lifecycle through resume, so the BrowserFragment and its first tab
        // exist when the test begins.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
    }

    private BrowserFragment browser() {
        // Idling first runs any fragment transaction the activity posted, so findFragmentById
        // finds the fragment it placed.
        ShadowLooper.idleMainLooper();
        return (BrowserFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private ShadowWebView tab() {
        // shadowOf accepts currentTab, so WebTab is a WebView; its shadow records the last loaded
        // URL, reloads, clears and the WebViewClient set on it.
        return Shadows.shadowOf(browser().currentTab);
    }

    private static void go(EditText field, String text) {
        field.setText(text);
        // Calling onEditorAction with IME_ACTION_GO fires the field's editor-action listener as
        // the keyboard's Go key would.
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    private void click(int id) {
        // homePageLayout is static on BrowserFragment, so it is reached without the fragment
        // instance.
        BrowserFragment.homePageLayout.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Types url into the URL bar, Go, and plays the page: started, then finished. */
    private void open(String url) {
        go(browser().urlEditText, url);
        // Started, then a history entry, then finished, in that order: pageLoading and
        // pageFinished follow the callbacks, and the back test walks the pushed entries.
        WebViewClient client = tab().getWebViewClient();
        client.onPageStarted(browser().currentTab, url, null);
        tab().pushEntryToHistory(url);
        client.onPageFinished(browser().currentTab, url);
        ShadowLooper.idleMainLooper();
    }

    private void menu(int item) {
        // The menu dialog appears on the bottom menu button; the item is looked up in that dialog
        // and clicked.
        browser().bottomMenuButton.performClick();
        browser().menuDialog.findViewById(item).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String started() {
        // getNextStartedActivity consumes the intent it returns, so each call sees the next start
        // in order.
        return Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static List<String> rows(String table) {
        List<String> rows = new ArrayList<>();
        // Rows are read in _id order and rendered as "title url", so a null title prints as
        // "null".
        Cursor c = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .query(table, new String[]{"title", "url"}, null, null, null, null, "_id");
        while (c.moveToNext()) rows.add(c.getString(0) + " " + c.getString(1));
        c.close();
        return rows;
    }

    @Test
    public void goLoadsTheTypedAddressOrItsSearchInTheCurrentTab() {
        WebTab first = browser().currentTab;
        go(BrowserFragment.homePageLayout.findViewById(R.id.et_home_page_seach), "example.com");
        assertEquals("http://example.com", tab().getLastLoadedUrl());
        assertEquals(View.GONE, BrowserFragment.homePageLayout.getVisibility());
        assertEquals(View.VISIBLE, browser().webViewContainer.getVisibility());
        go(browser().urlEditText, "cats");
        assertEquals("https://www.google.com/search?q=cats", tab().getLastLoadedUrl());
        go(browser().urlEditText, "https://m.example.org/a");
        assertEquals("https://m.example.org/a", tab().getLastLoadedUrl());
        // Go reuses the current tab and opens no new one.
        assertSame(first, browser().currentTab);
        assertEquals(1, MainActivity.tabs.size());
        // Offline, Go loads nothing.
        Shadows.shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        go(browser().urlEditText, "other.example.net");
        assertEquals("https://m.example.org/a", tab().getLastLoadedUrl());
        // Its "No Internet Connection" snackbar runs its course here, so a later test's snackbar is not queued behind it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    @Test
    public void goWithNoTabOpenLoadsNothing() {
        // With no tab, Go loads nothing, the home page stays up and the URL bar ends without
        // focus.
        browser().currentTab = null;
        go(browser().urlEditText, "example.com");
        assertEquals(View.VISIBLE, BrowserFragment.homePageLayout.getVisibility());
        assertFalse(browser().urlEditText.hasFocus());
    }

    @Test
    public void homeTilesLoadTheirSitesAndOpenTheirScreens() {
        // Tiles and sites are paired by index.
        int[] tiles = {R.id.search_google, R.id.ll_home_page_fb, R.id.ll_home_page_insta, R.id.ll_home_page_vimeo, R.id.dailymotion_video};
        String[] sites = {"https://www.google.com/", "https://www.facebook.com/", "https://www.instagram.com/", "https://vimeo.com/", "https://www.dailymotion.com"};
        for (int i = 0; i < tiles.length; i++) {
            click(tiles[i]);
            assertEquals(sites[i], tab().getLastLoadedUrl());
            assertEquals(View.GONE, BrowserFragment.homePageLayout.getVisibility());
            // Returning home before the next tile makes each tile click start from the visible
            // home page.
            browser().homeButton.performClick();
            assertEquals(View.VISIBLE, BrowserFragment.homePageLayout.getVisibility());
        }
        // These tiles start another activity instead of loading a page.
        click(R.id.ll_home_whatsapp);
        assertEquals(WhatsappActivity.class.getName(), started());
        click(R.id.wallpaper);
        assertEquals(WallpaperActivity.class.getName(), started());
        click(R.id.how_to_download);
        assertEquals(HelpDownloadActivity.class.getName(), started());
        click(R.id.ib_home_page_settings);
        assertEquals(HistoryBookmarkActivity.class.getName(), started());
    }

    @Test
    public void bottomBarAndMenuOpenDownloadsAndHistory() {
        // The bottom bar button and the menu item both start DownloadActivity.
        browser().downloadedButton.performClick();
        assertEquals(DownloadActivity.class.getName(), started());
        menu(R.id.my_download);
        assertEquals(DownloadActivity.class.getName(), started());
        menu(R.id.history_activity);
        assertEquals(HistoryBookmarkActivity.class.getName(), started());
        // Picking a menu item dismisses the dialog, and so does the close item.
        assertFalse(browser().menuDialog.isShowing());
        menu(R.id.close_dialog);
        assertFalse(browser().menuDialog.isShowing());
    }

    @Test
    public void startedWithALinkLoadsItInANewTab() {
        // Starting with addNewTab and a url adds a tab beside the first one; onNewIntent with only
        // a url adds a third. That gives 3 tabs with the zero-based selectedIndex at 2, the
        // newest.
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("addNewTab", true).putExtra("url", "https://example.com/a"));
        assertEquals("https://example.com/a", tab().getLastLoadedUrl());
        activity.onNewIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("url", "https://example.com/c"));
        assertEquals("https://example.com/c", tab().getLastLoadedUrl());
        assertEquals(3, MainActivity.tabs.size());
        assertEquals(2, MainActivity.selectedIndex);
        // A send that carries a file and no text brings no link.
        activity.onNewIntent(new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://example.test/a.png")));
        // The URL is unchanged, so no tab loaded anything for that intent.
        assertEquals("https://example.com/c", tab().getLastLoadedUrl());
    }

    @Test
    public void finishedPageLandsInHistoryAndTheUrlBar() {
        // The history row stores the URL in both its title and url columns here.
        open("http://example.com/page");
        assertEquals(List.of("http://example.com/page http://example.com/page"), rows("HistoryTable"));
        assertEquals("http://example.com/page", browser().urlEditText.getText().toString());
        // pageFinished is set by onPageFinished.
        assertTrue(browser().pageFinished);
        // A blank page is no history.
        tab().getWebViewClient().onPageFinished(browser().currentTab, "about:blank");
        // The blank-page callback left the row count at 1.
        assertEquals(1, rows("HistoryTable").size());
    }

    @Test
    public void bookmarkAddsThePageAndSaysSo() {
        // Before any page loads there is no URL, so the item only shows a toast and stores
        // nothing.
        menu(R.id.bookmark_lin);
        assertEquals("Url is empty", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), rows("BookmarkTable"));
        open("http://example.com/keep");
        menu(R.id.bookmark_lin);
        assertEquals("Added to bookmark..", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("http://example.com/keep http://example.com/keep"), rows("BookmarkTable"));
        assertFalse(browser().menuDialog.isShowing());
        // At 1000 bookmarks the oldest makes room for the new one.
        SQLiteDatabase db = new DatabaseHelper(activity).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("url", "old");
        // Starting at 1 inserts 999 title-less rows after the one real bookmark, making 1000. The
        // next bookmark makes 1001, so the lowest-_id row, the first real bookmark, is removed. A
        // title-less row then sits first and the new bookmark is last.
        for (int i = 1; i < 1000; i++) db.insert("BookmarkTable", null, values);
        menu(R.id.bookmark_lin);
        List<String> rows = rows("BookmarkTable");
        assertEquals(1000, rows.size());
        assertEquals("null old", rows.get(0));
        assertEquals("http://example.com/keep http://example.com/keep", rows.get(999));
    }

    @Test
    public void copyLinkPutsTheUrlOnTheClipboard() {
        // With no page loaded there is no link to copy.
        menu(R.id.copy_link);
        assertEquals("Link is empty", ShadowToast.getTextOfLatestToast());
        open("http://example.com/copy");
        menu(R.id.copy_link);
        // The clip's first item holds the current URL as text.
        assertEquals("http://example.com/copy", activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareStartsASendChooserWithTheUrl() {
        open("http://example.com/share");
        menu(R.id.share_lin);
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Only the ending is checked: the text is something, two newlines, then the URL.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\nhttp://example.com/share"));
    }

    @Test
    public void shareWithNoTabOpenSaysTheLinkIsEmpty() {
        // With no tab, share shows a toast and starts nothing.
        browser().currentTab = null;
        menu(R.id.share_lin);
        assertEquals("Link is empty", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    private TabChooserAdapter.TabViewHolder chooserRow(int position) {
        // The chooser fragment is found by its tag and laid out at a fixed size so its rows are
        // bound and findViewHolderForAdapterPosition returns them.
        TabChooserFragment chooser = (TabChooserFragment) activity.getSupportFragmentManager().findFragmentByTag("TAB_FRAGMENT");
        RecyclerView rv = chooser.tabRecyclerView;
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return (TabChooserAdapter.TabViewHolder) rv.findViewHolderForAdapterPosition(position);
    }

    private String counter() {
        // The home page's tab counter shows the size of MainActivity.tabs.
        return ((TextView) BrowserFragment.homePageLayout.findViewById(R.id.ib_home_page_tabs)).getText().toString();
    }

    @Test
    public void tabsOpenSwitchAndCloseFromTheChooserAndTheCounterFollows() {
        assertEquals("1", counter());
        open("http://example.com/one");
        WebTab one = browser().currentTab;
        // This opens the view that holds the add-new-tab menu item; idling lets it appear before
        // the item is clicked through the activity.
        browser().addTabLayout.performClick();
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(activity).clickMenuItem(R.id.nav_choose_tabs_add_new_tab);
        // The new tab becomes current at index 1 and the counter reads 2.
        assertNotSame(one, browser().currentTab);
        assertEquals(2, MainActivity.tabs.size());
        assertEquals(1, MainActivity.selectedIndex);
        assertEquals("2", counter());

        // The chooser titles a tab by its page URL, or "New Tab" if it has none.
        click(R.id.add_tab);
        assertEquals("http://example.com/one", chooserRow(0).title.getText().toString());
        assertEquals("New Tab", chooserRow(1).title.getText().toString());
        // Tapping a row's bar makes that tab current and shows the web view.
        chooserRow(0).tabBar.performClick();
        assertSame(one, browser().currentTab);
        assertEquals(0, MainActivity.selectedIndex);
        assertEquals(View.VISIBLE, browser().webViewContainer.getVisibility());

        browser().addTabLayout.performClick();
        ShadowLooper.idleMainLooper();
        // Closing a row asks first; confirming removes tab 1 and leaves index 0 selected.
        chooserRow(1).closeButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_).performClick();
        assertEquals(List.of(one), MainActivity.tabs);
        assertEquals(0, MainActivity.selectedIndex);
        // Back leaves the chooser for the remaining tab.
        activity.onBackPressed();
        assertSame(one, browser().currentTab);
        // Going home refreshes the counter to the single remaining tab.
        browser().homeButton.performClick();
        assertEquals("1", counter());
    }

    @Test
    public void settingsChangeTheDownloadLimitTheBrowserHolds() {
        menu(R.id.setting_lin);
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // SettingActivity is built from the intent the menu started, so it gets whatever extras
        // the browser sent.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertEquals("9", settings.downloadLimitEdit.getText().toString());
        assertEquals(9, BrowserFragment.downloadLimit);
        // A limit of 0 is refused: the screen stays open and the static limit stays 9.
        settings.downloadLimitEdit.setText("0");
        settings.saveButton.performClick();
        assertFalse(settings.isFinishing());
        assertEquals(9, BrowserFragment.downloadLimit);
        // Valid input saves both values, finishes the screen and updates the static fields.
        settings.downloadLimitEdit.setText("3");
        settings.homePageEdit.setText("https://example.org/");
        settings.saveButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(settings.isFinishing());
        assertEquals(3, BrowserFragment.downloadLimit);
        assertEquals("https://example.org/", BrowserFragment.homePageUrl);
        // A browser made later reads the stored limit.
        BrowserFragment.downloadLimit = 1;
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertEquals(3, BrowserFragment.downloadLimit);
    }

    @Test
    public void findInPageHighlightsTheTypedText() {
        menu(R.id.find_in_page);
        assertEquals("Url is empty", ShadowToast.getTextOfLatestToast());
        final List<String> found = new ArrayList<>();
        BrowserFragment b = browser();
        // The shadow WebView does not search, so this subclass records each query passed to
        // findAllAsync.
        b.currentTab = new WebTab(activity, b) {
            @Override
            public void findAllAsync(String find) {
                found.add(find);
            }
        };
        // A loaded URL is needed; without one the item only toasts that the URL is empty.
        b.loadUrlInCurrentTab("http://example.com/text");
        menu(R.id.find_in_page);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((FrameLayout) ask.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(" word ");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("word"), found);
    }

    @Test
    public void clearDataConfirmsThenClears() {
        open("http://example.com/data");
        // A cookie is set first so the "no" path can be seen to keep it and the delete path to
        // clear it.
        CookieManager.getInstance().setCookie("http://example.com", "a=b");
        menu(R.id.clear_data);
        Dialog ask = browser().clearDataDialog;
        ask.findViewById(R.id.no_).performClick();
        assertFalse(ask.isShowing());
        assertEquals("a=b", CookieManager.getInstance().getCookie("http://example.com"));
        menu(R.id.clear_data);
        // Confirming clears cookies plus the tab's cache, history and form data, then toasts.
        browser().clearDataDialog.findViewById(R.id.delete_).performClick();
        assertFalse(browser().clearDataDialog.isShowing());
        assertNull(CookieManager.getInstance().getCookie("http://example.com"));
        assertTrue(tab().wasClearCacheCalled());
        assertTrue(tab().wasClearHistoryCalled());
        assertTrue(tab().wasClearFormDataCalled());
        assertEquals("Data Cleared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stopRefreshReloadsAFinishedPageAndStopsALoadingOne() {
        open("http://example.com/r");
        // On a finished page the button reloads, giving one reload.
        browser().stopRefreshButton.performClick();
        assertEquals(1, tab().getReloadInvocations());
        // A page start sets pageLoading; the button then stops the load instead of reloading,
        // flips the flags and switches the icon back to refresh.
        tab().getWebViewClient().onPageStarted(browser().currentTab, "http://example.com/s", null);
        ShadowLooper.idleMainLooper();
        assertTrue(browser().pageLoading);
        browser().stopRefreshButton.performClick();
        assertEquals(1, tab().getReloadInvocations());
        assertFalse(browser().pageLoading);
        assertTrue(browser().pageFinished);
        assertEquals(R.drawable.ic_refresh_black_24dp, Shadows.shadowOf(browser().stopRefreshButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backWalksBackThroughTheTabsPagesThenLeavesTheBrowser() {
        // Two pushed entries let back return to the first page and forward return to the second.
        open("http://example.com/1");
        open("http://example.com/2");
        activity.onBackPressed();
        assertEquals("http://example.com/1", browser().currentTab.getUrl());
        browser().forwardButton.performClick();
        assertEquals("http://example.com/2", browser().currentTab.getUrl());
        // One back leaves the web view showing, the next shows the home page without finishing,
        // and the last finishes the activity, empties the static tabs and sets selectedIndex to
        // -1.
        activity.onBackPressed();
        assertEquals(View.GONE, BrowserFragment.homePageLayout.getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, BrowserFragment.homePageLayout.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(0, MainActivity.tabs.size());
        assertEquals(-1, MainActivity.selectedIndex);
    }
}
