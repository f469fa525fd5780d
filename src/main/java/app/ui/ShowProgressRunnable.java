/*
 * Delayed check that shows the fragment's empty view when the download service reports no running
 * downloads; it never hides the view.
 */
package app.ui;

import android.view.View;

import com.allanex.newvideodownloader.DownloadService.Downloader_service;

public class ShowProgressRunnable implements Runnable {
    public final ProgressFragment fragment;

    public ShowProgressRunnable(ProgressFragment progressFragment){
        this.fragment=progressFragment;
    }

    @Override
    public void run() {
        if (Downloader_service.downloadingCount == 0) {
            fragment.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
