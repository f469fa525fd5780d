/*
 * Clears browsing history from a confirmation dialog. It deletes each listed entry's row from
 * HistoryTable by _id, then empties the in-memory list, hides the RecyclerView and makes the
 * empty-state container visible.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.allanex.newvideodownloader.Activity.HistoryBookmarkActivity;
import app.db.DatabaseHelper;

public class ClearHistoryListener implements View.OnClickListener {
    public final BrowsingHistoryFragment owner;

    public final Dialog dialog;

    public ClearHistoryListener(BrowsingHistoryFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        BrowsingHistoryFragment historyFragment = this.owner;
        // One delete runs per list item, so only rows whose ids were loaded into historyItems are
        // removed; other rows stay in the table.
        for (int i = 0; i < historyFragment.historyItems.size(); i++) {
            new DatabaseHelper(HistoryBookmarkActivity.instance).getReadableDatabase()
                    .delete("HistoryTable", "_id = ?", new String[]{String.valueOf(historyFragment.historyItems.get(i).getId())});
        }
        Toast.makeText(HistoryBookmarkActivity.instance, "history Clear..", Toast.LENGTH_SHORT).show();
        // The list is cleared only after the loop, because the loop reads the ids from it.
        historyFragment.historyItems.clear();
        historyFragment.recyclerView.setVisibility(View.GONE);
        if (!historyFragment.emptyContainer.isShown())
            historyFragment.emptyContainer.setVisibility(View.VISIBLE);
    }
}
