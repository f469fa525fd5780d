/*
 * Reads every BookmarkTable row when the view is created and shows the rows through HistoryAdapter
 * in "bookmark" mode, with date header items interleaved. The list built there is stored in
 * historyItems. The delete menu checks that list before offering a confirmation dialog, whose two
 * buttons get this fragment and the dialog. The empty-state container is shown only when no rows
 * were read.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allanex.newvideodownloader.Activity.HistoryBookmarkActivity;
import com.allanex.newvideodownloader.Model.HistoryItem;
import com.allanex.newvideodownloader.R;

import app.browser.media.HistoryAdapter;
import app.db.DatabaseHelper;
import util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Lists rows from BookmarkTable in reverse cursor order. A date header item comes before each run
 * of rows that format to the same day.
 */
public class BookmarkFragment extends Fragment {

    public HistoryAdapter adapter;
    /**
     * Filled once in each onCreateView. Header items and bookmark items share this list, so its
     * size also counts the headers.
     */
    public ArrayList<HistoryItem> historyItems;
    public RelativeLayout emptyView;
    public RecyclerView recyclerView;
    /**
     * The clear-confirmation dialog, rebuilt on every delete-menu click and passed to both button
     * listeners.
     */
    public Dialog dialog;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.delete_history, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle savedInstance) {
        final View inflate = layoutInflater.inflate(R.layout.activity_history, viewGroup, false);
        // Without this, onCreateOptionsMenu is never called and the delete menu does not appear.
        setHasOptionsMenu(true);
        emptyView = inflate.findViewById(R.id.history_empty_view_container);
        recyclerView = inflate.findViewById(R.id.rv_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        historyItems = new ArrayList<>();
        // The database is opened on the main thread during view creation. It and the cursor are
        // closed once the list is built.
        SQLiteDatabase database = new DatabaseHelper(getActivity()).getReadableDatabase();
        // No orderBy is given, so the list follows the table's row order, walked backwards below.
        Cursor query = database.query("BookmarkTable", new String[]{"_id", "title", "url",
                        "timeInMilliSeconds"}, null, null, null, null,
                null);
        // Each column index is looked up once, outside the loop, and reused for every row.
        int id_index = query.getColumnIndex("_id");
        int title_index = query.getColumnIndex("title");
        int url_index = query.getColumnIndex("url");
        int timeInMillis_index = query.getColumnIndex("timeInMilliSeconds");
        // Headers group rows by this formatted string, so rows on the same calendar day in the
        // default time zone share one label.
        SimpleDateFormat monthDateByNameyearFormat = new SimpleDateFormat("MMM dd, yyyy");
        String currentHeaderDate = null;
        // moveToLast returns false on an empty table, and the loop is then skipped entirely.
        if (query.moveToLast()) {
            // Runs from the last row back to the first. The loop stops when moveToPrevious returns
            // false at the first row.
            for (boolean isNext = true; isNext; isNext = query.moveToPrevious()) {
                // Each column is read through its cached index. A NULL title or url comes back
                // from getString as null.
                int id = query.getInt(id_index);
                String title = query.getString(title_index);
                String url = query.getString(url_index);
                long timeInMillis = query.getLong(timeInMillis_index);

                // format accepts the long as a Number of epoch milliseconds. Example: 0 prints as
                // Jan 01, 1970 in UTC, and as Dec 31, 1969 in a zone behind UTC.
                String bookmarkDate = monthDateByNameyearFormat.format(timeInMillis);

                // A header is added whenever the date differs from the previous row's. Rows are
                // not sorted by time, so one date can get several headers.
                if (currentHeaderDate == null || !TextUtils.equals(currentHeaderDate, bookmarkDate)) {

                    // Header items carry id 0 and "Date" as both title and url, with the formatted
                    // date in the last field.
                    historyItems.add(new HistoryItem(0, "Date", "Date"
                            , bookmarkDate));
                    currentHeaderDate = bookmarkDate;
                    // Logs each new header date to standard output.
                    System.out.println("currentHeaderDate = " + currentHeaderDate);
                }
                historyItems.add(new HistoryItem(id, title, url
                        , bookmarkDate));
            }
        }
        // All values were already copied into HistoryItem objects, so the cursor and database can
        // close before the adapter is built.
        query.close();
        database.close();
        recyclerView.setHasFixedSize(true);
        // The adapter gets HistoryBookmarkActivity.instance as its context rather than
        // getActivity().
        adapter = new HistoryAdapter(historyItems, HistoryBookmarkActivity.instance, "bookmark");
        recyclerView.setAdapter(adapter);
        // Example: an empty table leaves historyItems empty, so the empty container is shown over
        // a blank list.
        if (historyItems.isEmpty() || historyItems == null) {
            if (!emptyView.isShown()) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
        return inflate;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The dialog is built only when there is something to clear. Its delete button removes
        // every listed bookmark, and its no button only closes it.
        if (menuItem.getItemId() == R.id.delete_file) {
            if (historyItems != null && !historyItems.isEmpty()) {
                // Built on the static activity instance. The delete_done layout supplies the
                // delete, description and no views looked up below.
                dialog = new Dialog(HistoryBookmarkActivity.instance);
                dialog.setContentView(R.layout.delete_done);
                ViewUtils.setWindowFlags(Color.TRANSPARENT, dialog.getWindow());
                TextView textView = dialog.findViewById(R.id.delete_);
                TextView desc = dialog.findViewById(R.id.delete_desc);
                TextView no = dialog.findViewById(R.id.no_);
                desc.setText("Are you sure you want to clear History?");
                // Both listeners receive this fragment and the dialog instance just created.
                no.setOnClickListener(new CancelDialogListener(this, dialog));
                textView.setOnClickListener(new ClearBookmarksListener(this, dialog));
                // Not cancelable, so it closes only through one of its two buttons.
                dialog.setCancelable(false);
                if (dialog == null || !dialog.isShowing()) {
                    dialog.show();
                }
            } else {
                Toast.makeText(HistoryBookmarkActivity.instance, "No Bookmark Found..", Toast.LENGTH_SHORT).show();
            }
        }
        // The superclass result is returned whether or not the delete item was handled.
        return super.onOptionsItemSelected(menuItem);
    }
}
