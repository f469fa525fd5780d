/*
 * Shows browsing history in a RecyclerView that mixes two row kinds from one list: items whose
 * title is exactly "Date" become date headers, and all others become history rows. getItemViewType
 * returns a layout id, onCreateViewHolder uses it to pick the holder, and onBindViewHolder fills
 * rows by holder class. Tapping a history row sets BrowserFragment.pendingUrl and finishes the
 * activity. Its delete button opens a non-cancelable confirmation dialog whose buttons use
 * CancelDialogListener and HistoryRemoveClickListener.
 */
package app.browser.media;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allanex.newvideodownloader.Activity.HistoryBookmarkActivity;
import com.allanex.newvideodownloader.Model.HistoryItem;
import com.allanex.newvideodownloader.R;

import java.util.ArrayList;

import app.ui.BrowserFragment;
import util.ViewUtils;

/**
 * RecyclerView adapter class for history bookmarks
 */
public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * ArrayList to store HistoryItem data.
     */
    public ArrayList<HistoryItem> items;

    /**
     * Stores reference to parent activity described by HistoryBookmarkActivity.
     */
    public HistoryBookmarkActivity activity;

    /**
     * Dialog for delete confirmation
     */
    public Dialog deleteDialog;

    /**
     * Search query
     */
    public String query;

    /**
     * @param items    Stores Url string and map title for every item.
     * @param activity Stores reference to parent activity HistoryBookmarkActivity.
     * @param query    Search query.
     */
    public HistoryAdapter(ArrayList<HistoryItem> items, HistoryBookmarkActivity activity, String query) {
        this.items = items;
        this.activity = activity;
        this.query = query;
    }

    @Override
    public int getItemCount() {
        // Header items and history items share this one list, so the count includes both.
        return items.size();
    }

    /**
     * Determine the type of element to be inflated
     */
    @Override
    public int getItemViewType(int position) {
        // true if item is HistoryItem and false if item is Date string
        boolean isHistoryItem = !TextUtils.equals(items.get(position).getTitle(), "Date");

        // Layout ids double as view types, e.g. an item titled "Date" yields
        // history_list_item_date. The match is exact and case-sensitive, and a null title counts
        // as a history item.
        return isHistoryItem ? R.layout.history_list_item : R.layout.history_list_item_date;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final HistoryItem item = items.get(position);

        // History rows use title and URL, while header rows use only getDate.
        if (holder instanceof HistoryViewHolder) {
            HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
            historyViewHolder.titleView.setText(item.getTitle());
            historyViewHolder.urlView.setText(item.getUrl());
            // The icon comes from the first substring found in the URL, checked in this order and
            // case-sensitively. A URL containing both instagram and vimeo shows the Instagram
            // icon, and a URL matching none shows the Google icon.
            if (item.getUrl().contains("facebook")) {
                historyViewHolder.iconView.setImageResource(R.drawable.ic_facebook);
            } else if (item.getUrl().contains("instagram")) {
                historyViewHolder.iconView.setImageResource(R.drawable.ic_instagram);
            } else if (item.getUrl().contains("dailymotion")) {
                historyViewHolder.iconView.setImageResource(R.drawable.ic_dailymotion);
            } else if (item.getUrl().contains("vimeo")) {
                historyViewHolder.iconView.setImageResource(R.drawable.ic_vimeo);
            } else {
                historyViewHolder.iconView.setImageResource(R.drawable.ic_google);
            }

            historyViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is handed over through the static BrowserFragment.pendingUrl before
                    // the history screen closes.
                    BrowserFragment.pendingUrl = item.getUrl();
                    activity.finish();
                }
            });

            historyViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog's context is the static HistoryBookmarkActivity instance, and it
                    // is stored in deleteDialog, replacing any earlier dialog.
                    Dialog dialog = new Dialog(HistoryBookmarkActivity.instance);
                    deleteDialog = dialog;
                    dialog.setContentView(R.layout.delete_done);
                    ViewUtils.setWindowBackground(0, deleteDialog.getWindow());
                    TextView deleteView = (TextView) deleteDialog.findViewById(R.id.delete_);
                    ((TextView) deleteDialog.findViewById(R.id.no_)).setOnClickListener(new CancelDialogListener(HistoryAdapter.this, dialog));
                    // The position captured when this row was bound goes to
                    // HistoryRemoveClickListener together with the dialog.
                    deleteView.setOnClickListener(new HistoryRemoveClickListener(HistoryAdapter.this, dialog, position));
                    // Not cancelable, so back or an outside tap cannot close it; only its two
                    // buttons do.
                    deleteDialog.setCancelable(false);
                    Dialog currentDialog = deleteDialog;
                    if (currentDialog == null || !currentDialog.isShowing()) {
                        deleteDialog.show();
                    }
                }
            });
        } else if (holder instanceof DateViewHolder) {
            DateViewHolder dateViewHolder = (DateViewHolder) holder;
            dateViewHolder.dateView.setText(item.getDate());
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout id from getItemViewType; any other value returns null.
        switch (viewType) {
            case R.layout.history_list_item:
                return new HistoryViewHolder(ViewUtils.inflateView(parent, R.layout.history_list_item, parent, false));
            case R.layout.history_list_item_date:
                return new DateViewHolder(ViewUtils.inflateView(parent, R.layout.history_list_item_date, parent, false));
            default:
                return null;
        }
    }


    /**
     * Holder for a date header row; only the header text view is kept.
     */
    public class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;

        public DateViewHolder(View view) {
            super(view);
            dateView = view.findViewById(R.id.tv_date_header);
            LinearLayout container = view.findViewById(R.id.ll_date_header_container);
        }
    }

    /**
     * Holder for a history row, caching the views that onBindViewHolder fills and attaches click
     * listeners to.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView urlView;
        public LinearLayout container;
        public ImageView deleteButton;
        public ImageView iconView;

        public HistoryViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.ll_history_list_item_container);
            iconView = view.findViewById(R.id.image_which);
            titleView = view.findViewById(R.id.tv_history_title);
            urlView = view.findViewById(R.id.tv_history_url);
            deleteButton = view.findViewById(R.id.ib_history_item_delete);
        }
    }
}
