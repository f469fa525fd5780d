/*
 * Saves the page in the browser's current tab as a bookmark row when its bottom-sheet item is
 * tapped. The click closes the sheet first. If the tab has a URL, it opens the database while
 * holding a lock on the BrowserFragment, trims the table, inserts the title, URL and time, and
 * closes the database. A toast then reports either the save or the empty URL.
 */
package app.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import app.db.DatabaseHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Calendar;

public class BookmarkClickListener implements View.OnClickListener {
    /**
     * Supplies currentTab, which gives the URL and title, and the context used for the toasts and
     * the DatabaseHelper.
     */
    public final BrowserFragment browser;
    public final BottomSheetDialog dialog;

    public BookmarkClickListener(BrowserFragment browser, BottomSheetDialog dialog) {
        this.browser = browser;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The sheet is dismissed before the URL check, so it closes whether a bookmark is saved or
        // not.
        dialog.dismiss();
        if (!(browser.currentTab.getUrl() == null)) {

            BrowserFragment browserFragment = browser;
            WebView webView = browserFragment.currentTab;
            String url = webView.getUrl();
            // Holding the fragment's monitor keeps the count check, the delete and the insert
            // together for writes made through the same fragment.
            synchronized (browserFragment) {
                DatabaseHelper databaseHelper = new DatabaseHelper(browserFragment.context);
                SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
                // Keep at most 1000 bookmarks by dropping the first stored row
                if (DatabaseUtils.queryNumEntries(writableDatabase, "BookmarkTable") >= 1000) {
                    // The query has no ORDER BY, so the row read first is whichever the database
                    // returns first. Only its _id is used, to delete that one row. With 1000 rows
                    // stored, one is removed and the insert brings the count back to 1000.
                    Cursor query = writableDatabase.query("BookmarkTable", new String[]{"_id"}, null, null, null, null, null);
                    int columnIndex = query.getColumnIndex("_id");
                    query.moveToFirst();
                    writableDatabase.delete("BookmarkTable", "_id = ?", new String[]{String.valueOf(query.getInt(columnIndex))});
                    query.close();
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put("title", webView.getTitle());
                contentValues.put("url", url);
                // Milliseconds since the epoch, the same column name BrowsingHistoryFragment reads from
                // HistoryTable.
                contentValues.put("timeInMilliSeconds", Calendar.getInstance().getTimeInMillis());
                writableDatabase.insert("BookmarkTable", null, contentValues);
                writableDatabase.close();
            }

            Toast.makeText(browser.context, "Added to bookmark..", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(browser.context, "Url is empty", Toast.LENGTH_SHORT).show();
        }
    }
}
