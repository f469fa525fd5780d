/*
 * Removes one row from a history or bookmark list once the user confirms. On click it closes the
 * dialog and deletes the database row whose _id matches the item at the captured position. It then
 * drops that item from the adapter's list and tells the RecyclerView what changed. The adapter's
 * query string picks the table: "history" selects HistoryTable and any other value selects
 * BookmarkTable.
 */
package app.browser.media;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.allanex.newvideodownloader.Activity.HistoryBookmarkActivity;

import app.db.DatabaseHelper;

public class HistoryRemoveClickListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final android.app.Dialog dialog;
    /**
     * Index into adapter.items, fixed when the listener is built.
     */
    public final int position;

    public HistoryRemoveClickListener(HistoryAdapter adapter, android.app.Dialog dialog, int i){
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
            if (adapter.query.equals("history")) {
                DatabaseHelper helper = new DatabaseHelper(adapter.activity);
                // The delete has to run before items.remove, because the row id is read from the
                // item still sitting at position.
                helper.getReadableDatabase()
                        .delete("HistoryTable", "_id = ?", new String[]{String.valueOf(adapter.items.get(position).getId())});
                helper.close();
                adapter.items.remove(position);
                // Rows after the removed one move up by one, so the range from position to the new
                // size is rebound. For example, removing position 1 of 5 items leaves 4 and
                // rebinds from index 1.
                adapter.notifyItemRangeRemoved(position, 1);
                int size = adapter.items.size();
                adapter.notifyItemRangeChanged(position, size);
                Toast.makeText(HistoryBookmarkActivity.instance,"Remove from history..",Toast.LENGTH_SHORT).show();
            } else {
                DatabaseHelper helper = new DatabaseHelper(adapter.activity);
                helper.getReadableDatabase()
                        .delete("BookmarkTable", "_id = ?", new String[]{String.valueOf(adapter.items.get(position).getId())});
                helper.close();
                adapter.items.remove(position);
                adapter.notifyItemRangeRemoved(position, 1);
                int size = adapter.items.size();
                adapter.notifyItemRangeChanged(position, size);
                Toast.makeText(HistoryBookmarkActivity.instance,"Remove from bookmark..",Toast.LENGTH_SHORT).show();
            }

    }
}
