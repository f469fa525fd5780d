/*
 * Click handler for clearing bookmarks: it dismisses the dialog, deletes from BookmarkTable each
 * bookmark row held in the fragment's list by its id, then empties that list and swaps the
 * bookmark list for the empty view.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.allanex.newvideodownloader.Activity.HistoryBookmarkActivity;

import app.db.DatabaseHelper;

public class ClearBookmarksListener implements View.OnClickListener {
    public final Dialog dialog;
    public final BookmarkFragment bookmarkFragment;

    public ClearBookmarksListener(BookmarkFragment fragment, Dialog dialog) {
        this.bookmarkFragment=fragment;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Deletes one row per item, matched on _id; an empty list deletes nothing, though the
        // toast still shows.
        for (int i = 0; i < bookmarkFragment.historyItems.size(); i++) {
            new DatabaseHelper(HistoryBookmarkActivity.instance).getReadableDatabase().delete("BookmarkTable",
                    "_id = ?",
                    new String[]{String.valueOf(bookmarkFragment.historyItems.get(i).getId())});
        }
        Toast.makeText(HistoryBookmarkActivity.instance, "Bookmark Clear..", Toast.LENGTH_SHORT).show();
        // Cleared only after the deletes, because the loop reads the ids from this list.
        bookmarkFragment.historyItems.clear();
        bookmarkFragment.recyclerView.setVisibility(View.GONE);
        if (!bookmarkFragment.emptyView.isShown()) {
            bookmarkFragment.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
