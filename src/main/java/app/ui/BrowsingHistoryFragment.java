/*
 * Loads all HistoryTable rows when the view is created, reads them in reverse cursor order and
 * inserts a date header whenever the formatted day changes. The list then goes to HistoryAdapter
 * in "history" mode. historyItems carries the state from view creation to the delete menu. The
 * menu offers the clear dialog only if the list holds items, and ClearHistoryListener gets this
 * fragment together with the dialog. onCreateView must run before a menu click for historyItems to
 * reflect the table.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.database.Cursor;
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

import app.browser.media.HistoryAdapter;
import com.allanex.newvideodownloader.Activity.HistoryBookmarkActivity;
import com.allanex.newvideodownloader.Model.HistoryItem;
import com.allanex.newvideodownloader.R;
import util.ViewUtils;
import app.db.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Shows browsing history newest first, grouped under date header rows. Clearing it is offered from
 * the options menu.
 */
public class BrowsingHistoryFragment extends Fragment {

    public RecyclerView recyclerView;
    public RelativeLayout emptyContainer;
    public HistoryAdapter adapter;
    public Dialog dialog;

    /**
     * Starts empty, so a menu click before onCreateView finds nothing to clear.
     */
    public ArrayList<HistoryItem> historyItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_history, container, false);
        setHasOptionsMenu(true);
        setHasOptionsMenu(true);
        recyclerView = rootView.findViewById(R.id.rv_history);
        emptyContainer = rootView.findViewById(R.id.history_empty_view_container);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Load history from database
        String currentHeaderDate = null;
        // Rows are collected in a local list and assigned to the field only after the cursor is
        // fully read.
        ArrayList<HistoryItem> listInBackground = new ArrayList<>();
        // The helper is kept so it can be closed after reading, which also closes the database it
        // opened.
        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());

        // No sort order is given, so rows come in the table's default order. The loop below walks
        // that order from last to first.
        Cursor cursor = databaseHelper.getReadableDatabase().query("HistoryTable", new String[]{"_id", "title", "url", "timeInMilliSeconds"}, null, null, null, null, null);

        int idIndex = cursor.getColumnIndex("_id");
        int titleIndex = cursor.getColumnIndex("title");
        int urlIndex = cursor.getColumnIndex("url");
        int timeInMilliSecondsIndex = cursor.getColumnIndex("timeInMilliSeconds");
        // Formats to day precision in the default locale and time zone, so every visit on the same
        // local day maps to one string.
        SimpleDateFormat simpleDateFormat =  new SimpleDateFormat("MMM dd, yyyy");

        // cursor.moveToPrevious() returns false if it is the first entry in the table
        if (cursor.moveToLast()) {
            // The do-while handles the last row first. moveToPrevious then steps back until it
            // returns false at the first row. Example: rows 1, 2, 3 are read as 3, 2, 1.
            do {
                int id = cursor.getInt(idIndex);
                String title = cursor.getString(titleIndex);
                String url = cursor.getString(urlIndex);
                long timeInMilliSeconds = cursor.getLong(timeInMilliSecondsIndex);
                String dateTimeString = simpleDateFormat.format(timeInMilliSeconds);
                // Compares only with the previous row. A date that reappears later gets a second
                // header. Example: dates A, A, B, A give header A, A, A, header B, B, header A, A.
                if (currentHeaderDate == null || !TextUtils.equals(currentHeaderDate, dateTimeString)) {
                    currentHeaderDate = dateTimeString;
                    // A header row uses id 0, "Date" as title and url, and the date text in the
                    // date field.
                    listInBackground.add(new HistoryItem(0, "Date", "Date", currentHeaderDate));
                    System.out.println("currentHeaderDate = " + currentHeaderDate);
                }
                // Every data row also carries its own date string, the same one its header shows.
                listInBackground.add(new HistoryItem(id, title, url, dateTimeString));
            } while (cursor.moveToPrevious());
        }
        // Closed before the list reaches the adapter. The items hold copied values, not cursor
        // references.
        cursor.close();
        databaseHelper.close();
        // Replaces the field, so the adapter and ClearHistoryListener work on this list.
        historyItems = listInBackground;

        recyclerView.setHasFixedSize(true);

        // The static activity instance is the context. The tag "history" is where the bookmark
        // screen passes "bookmark".
        adapter = new HistoryAdapter(historyItems, HistoryBookmarkActivity.instance, "history");
        recyclerView.setAdapter(adapter);

        // The empty view is shown when no rows were read.
        if ((historyItems.size() == 0) || historyItems == null) {
            if (!emptyContainer.isShown())
                emptyContainer.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the same delete_history menu as the bookmark screen. setHasOptionsMenu in
        // onCreateView is what makes this method run.
        inflater.inflate(R.menu.delete_history, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.delete_file) {
            // The dialog opens only when there is something to clear; otherwise a toast is shown.
            if (historyItems != null && !historyItems.isEmpty()) {
                dialog = new Dialog(HistoryBookmarkActivity.instance);
                dialog.setContentView(R.layout.delete_done);
                ViewUtils.applyWindowStyle(Color.TRANSPARENT, dialog.getWindow());
                TextView delete = dialog.findViewById(R.id.delete_);
                TextView title = dialog.findViewById(R.id.delete_desc);
                TextView cancel = dialog.findViewById(R.id.no_);
                title.setText("Are you sure you want to clear History?");
                // Both button listeners get this fragment and the dialog built just above.
                cancel.setOnClickListener(new CancelClickListener(this, dialog));
                delete.setOnClickListener(new ClearHistoryListener(this, dialog));
                // The dialog is not cancelable, so it closes only through its two buttons.
                dialog.setCancelable(false);
                // dialog was just assigned and is not yet showing, so this check passes and the
                // dialog opens on every qualifying click.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            } else {
                Toast.makeText(HistoryBookmarkActivity.instance, "No History Found..", Toast.LENGTH_SHORT).show();
            }
        }
        // The click is not marked as consumed here; the superclass result is passed on.
        return super.onOptionsItemSelected(item);
    }

}
