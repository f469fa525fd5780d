/*
 * Receives download-service broadcasts for a ProgressFragment and acts on the CODE extra: 1
 * refreshes the shared progress adapter, and 2 shows or hides the empty view by the service's
 * running-download count.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.allanex.newvideodownloader.DownloadService.Downloader_service;

public class DownloadStatusReceiver extends BroadcastReceiver {
    public final ProgressFragment progressFragment;

    public DownloadStatusReceiver(ProgressFragment fragment){
        this.progressFragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing CODE reads as 0, which matches neither branch, so such a broadcast is ignored.
        int code = intent.getIntExtra("CODE", 0);
        if (code == 1) {
            progressFragment.sharedAdapter.notifyDataSetChanged();
        } else if (code == 2) {
            if (Downloader_service.downloadingCount != 0) {
                progressFragment.emptyView.setVisibility(View.GONE);
            } else if (!progressFragment.emptyView.isShown()) {
                progressFragment.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
