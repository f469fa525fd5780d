/*
 * Each task is run with one url. doInBackground makes the HEAD request through
 * CryptoUtils.getContentLength on a worker thread. onPostExecute, on the UI thread, writes the
 * formatted result into the holder and into the adapter's item at the holder's current position.
 */
package app.ui;

import android.os.AsyncTask;

import androidx.recyclerview.widget.RecyclerView;

import crypto.CryptoUtils;

import java.io.IOException;
import java.text.DecimalFormat;

/**
 * Reads the size of one Vimeo quality off the main thread and shows it in its grid cell, in the
 * same "00.00MB" form as the download dialog. The size is also kept on the item.
 */
public class QualitySizeTask extends AsyncTask<String, Void, Long> {
    public final BrowserFragment.VimeoQualityAdapter adapter;
    public final BrowserFragment.VimeoQualityAdapter.QualityViewHolder holder;

    public QualitySizeTask(BrowserFragment.VimeoQualityAdapter adapter, BrowserFragment.VimeoQualityAdapter.QualityViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    protected Long doInBackground(String... urls) {
        try {
            return CryptoUtils.getContentLength(urls[0]);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed request yields null, which onPostExecute treats the same as an unknown size
            // of 0.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Long length) {
        // A null or zero length leaves the cell's size text as it is.
        if (length != null && length != 0) {
            // Bytes become MB with at least two integer digits. For example, 5242880 / 1048576 =
            // 5.0 prints as "05.00MB", and 1610612736 gives "1536.00MB".
            String size = new DecimalFormat("00.00").format(length.longValue() / (1024 * 1024d)) + "MB";
            holder.sizeText.setText(size);
            int position = holder.getAdapterPosition();
            // By the time the request finishes, the holder may be detached or the list shorter.
            // The item is therefore only updated for a position that is still valid.
            if (position != RecyclerView.NO_POSITION && position < adapter.items.size()) {
                adapter.items.get(position).setFileSize(size);
            }
        }
    }
}
