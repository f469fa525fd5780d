/*
 * Backs a ListView of in-progress downloads whose rows come from parallel static lists in
 * Downloader_service, all indexed by row position. Every list must therefore stay the same length
 * and be changed together. Each getView refreshes the row's stored status from CryptoUtils, counts
 * running rows, and pauses or resumes this row to keep the number running near
 * BrowserFragment.downloadLimit. Play, pause and close act on the download id captured at bind
 * time. Close asks for confirmation, then cancels the task, stops it and deletes its file on
 * executors, and drops the row from every list.
 */
package app.browser.media;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allanex.newvideodownloader.DownloadService.Downloader_service;
import com.allanex.newvideodownloader.R;
import com.bumptech.glide.Glide;

import java.io.File;

import cleanup.FileRemovalTask;
import core.CryptoUtils;
import app.download.DownloadStopRunnable;
import app.download.DownloadTask;
import app.media.DownloadConfig;
import executor.DefaultExecutorHolder;
import executor.ExecutorManager;
import queue.DownloadTaskRegistry;
import text.StatusFormatter;
import app.ui.BrowserFragment;
import app.ui.ProgressFragment;
import util.ViewUtils;

/**
 * List adapter that shows running downloads and lets the user pause, resume or remove them.
 */
public class DownloadProgressAdapter extends BaseAdapter {
    /**
     * Used for inflating rows, loading thumbnails with Glide and showing toasts.
     */
    public Context context;
    /**
     * Static so the nested confirm listener can dismiss it; each close tap replaces it with a new
     * dialog.
     */
    public static AlertDialog confirmDialog;

    public DownloadProgressAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count comes from downloadIds, so each other parallel list must have at least as
        // many entries for getView to index safely.
        return Downloader_service.downloadIds.size();
    }

    @Override
    public Object getItem(int i) {
        // A row's item is its display name taken from downloadNames.
        return Downloader_service.downloadNames.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so a row's id changes when a row above it is removed.
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        Integer downloadId = Downloader_service.downloadIds.get(i);
        String str = (String) getItem(i);
        // The row's key, loaded as the thumbnail source and sent back to the service when an
        // UNKNOWN row is restarted.
        String url = Downloader_service.downloadKeys.get(i);
        String str2 = Downloader_service.statusTexts.get(i);
        Integer progress = Downloader_service.progressValues.get(i);
        // status is read before the refresh below, so the limit checks in this method act on the
        // previously stored status text; the icons follow the stored text as it stands after them.
        String status = Downloader_service.fileSizeTexts.get(i);
        if (view == null) {
            // Inflated without a parent; a recycled view keeps its widgets, and every listener
            // below is replaced on each bind.
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.progress_blueprint, null);
        }
        TextView tv_progress_filename = (TextView) view.findViewById(R.id.progresss_filename);
        TextView tv_progress_total_downloaded = (TextView) view.findViewById(R.id.progresss_total_downloaded);
        TextView tv_progress_total_percent_downloaded = (TextView) view.findViewById(R.id.progresss_total_percent_downloaded);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progresss_progressBar);
        ImageView img_play = (ImageView) view.findViewById(R.id.play_btn_progress);
        ImageView img_url = (ImageView) view.findViewById(R.id.url_image);
        ImageView img_pause = (ImageView) view.findViewById(R.id.pause_btn_progress);
        ImageView iv_close = (ImageView) view.findViewById(R.id.close_download_btn);
        // Overwrites this row's stored status text with the download's current state as formatted
        // by StatusFormatter.
        Downloader_service.fileSizeTexts.set(i, StatusFormatter.formatStatus(CryptoUtils.getDownloadStatus(downloadId)));
        // pendingCount is reset and recounted on every bind, and the play button later reads it as
        // left by the most recent bind.
        Downloader_service.pendingCount = 0;

        Glide.with(context).load(url).placeholder(R.drawable.download_btn).into(img_url);
        String str4 = url;
        // count the downloads that are currently running
        for (int j = 0; j < Downloader_service.downloadIds.size(); j++) {
            // Counts rows whose stored text is exactly RUNNING; rows not yet rebound count with
            // whatever text they last stored.
            if (Downloader_service.fileSizeTexts.get(j).equals("RUNNING")) {
                Downloader_service.pendingCount++;
            }
        }


        // Pauses this row when more rows run than the limit, its previous status was RUNNING and
        // its 1-based position is past the limit. Example with limit 2 and three running rows:
        // index 2 gives 3 > 2 and is paused, while indexes 0 and 1 keep running.
        if (Downloader_service.pendingCount > BrowserFragment.downloadLimit && status.equals("RUNNING") && i + 1 > BrowserFragment.downloadLimit) {

            CryptoUtils.pauseDownload(downloadId);
            Toast.makeText(context, " download paused", Toast.LENGTH_SHORT).show();
            // The stored text is refreshed after pausing so the icon check below sees the new
            // state.
            Downloader_service.fileSizeTexts.set(i, StatusFormatter.formatStatus(CryptoUtils.getDownloadStatus(downloadId)));
            img_play.setVisibility(View.VISIBLE);
            img_pause.setVisibility(View.GONE);
        }
        // Resumes a paused row when fewer rows run than the limit and its flag in
        // downloadDoneFlags is false. The pause button sets that flag, so manual pauses stay
        // paused. Example with limit 2 and one running row: 1 < 2, and a paused row with its flag
        // false is resumed.
        if (Downloader_service.pendingCount < BrowserFragment.downloadLimit && status.equals("PAUSED") && !Downloader_service.downloadDoneFlags.get(i)) {

            CryptoUtils.resumeDownload(downloadId);
            Toast.makeText(context, "download resumed", Toast.LENGTH_SHORT).show();
            Downloader_service.fileSizeTexts.set(i, StatusFormatter.formatStatus(CryptoUtils.getDownloadStatus(downloadId)));
            img_play.setVisibility(View.GONE);
            img_pause.setVisibility(View.VISIBLE);
        }
        // A status other than RUNNING, PAUSED or UNKNOWN leaves the icons as the recycled view or
        // the branches above set them.
        String currentStatus = Downloader_service.fileSizeTexts.get(i);
        if (currentStatus.equals("RUNNING")) {
            img_pause.setVisibility(View.VISIBLE);
            img_play.setVisibility(View.GONE);
        } else if (currentStatus.equals("PAUSED") || currentStatus.equals("UNKNOWN")) {
            img_play.setVisibility(View.VISIBLE);
            img_pause.setVisibility(View.GONE);
        }

        tv_progress_filename.setText(str);
        tv_progress_total_downloaded.setText(str2);
        // A progress of 42 shows as " 42%", and the bar takes the same value against its maximum
        // from the layout or the default of 100.
        tv_progress_total_percent_downloaded.setText(" " + progress.toString() + "%");
        progressBar.setProgress(progress);

        // Close captures this row's position and download id; removal waits for the confirmation
        // in StopDownloadClickListener.
        iv_close.setOnClickListener(new StopDownloadClickListener(this, parent, i, downloadId));
        img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every play action first needs an active connected network; otherwise only a
                // toast appears.
                NetworkInfo activeNetwork = ((ConnectivityManager) parent.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    // Reaching the limit blocks only a paused row, using the count from the last
                    // bind.
                    if (Downloader_service.pendingCount >= BrowserFragment.downloadLimit && status.equals("PAUSED")) {
                        Toast.makeText(parent.getContext(), "No. of Downloads Limit Reached !!!", Toast.LENGTH_LONG).show();
                    } else if (status.equals("UNKNOWN")) {
                        // The partial file lives in the service's download directory, named from
                        // the row name and ".temp".
                        new File(ViewUtils.buildFilePath(new StringBuilder().append(DownloadConfig.getDownloadDirectory(context)).append("/"), str, ".temp")).delete();
                        // The UNKNOWN row is restarted from scratch by removing it at the same
                        // index from all seven parallel lists so they stay aligned, then starting
                        // the service with the key and name captured earlier.
                        Downloader_service.downloadKeys.remove(i);
                        Downloader_service.downloadIds.remove(i);
                        Downloader_service.downloadNames.remove(i);
                        Downloader_service.statusTexts.remove(i);
                        Downloader_service.fileSizeTexts.remove(i);
                        Downloader_service.progressValues.remove(i);
                        Downloader_service.downloadDoneFlags.remove(i);
                        ProgressFragment.sharedAdapter.notifyDataSetChanged();
                        // str4 holds the row's key and str its file name, captured before the row
                        // was removed.
                        parent.getContext().startService(new Intent(parent.getContext(), Downloader_service.class).putExtra("key", str4).putExtra("videoName", str));

                    } else {
                        // Any other status resumes the existing download and clears the row's
                        // flag, so the bind-time auto-resume check applies to it again.
                        CryptoUtils.resumeDownload(downloadId);
                        Downloader_service.fileSizeTexts.set(i, StatusFormatter.formatStatus(CryptoUtils.getDownloadStatus(downloadId)));
                        Downloader_service.downloadDoneFlags.set(i, false);
                        img_pause.setVisibility(View.VISIBLE);
                        img_play.setVisibility(View.GONE);
                    }

                } else {
                    Toast.makeText(parent.getContext(), "Check Connection !!!", Toast.LENGTH_LONG).show();
                }
            }
        });
        img_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing by hand sets the row's flag in downloadDoneFlags to true, which keeps
                // the bind-time auto-resume from restarting this row.
                CryptoUtils.pauseDownload(downloadId);
                Downloader_service.fileSizeTexts.set(i, StatusFormatter.formatStatus(CryptoUtils.getDownloadStatus(downloadId)));
                Downloader_service.downloadDoneFlags.set(i, true);
                img_play.setVisibility(View.VISIBLE);
                img_pause.setVisibility(View.GONE);
            }
        });
        return view;
    }

    /**
     * Opens a confirmation dialog for removing one row, keeping the parent for its context and the
     * bind-time position and download id; the adapter argument is not stored.
     */
    public static class StopDownloadClickListener implements View.OnClickListener {
        public final int position;
        public final ViewGroup parentGroup;
        public final Integer downloadId;

        public StopDownloadClickListener(DownloadProgressAdapter adapter, ViewGroup parent, int position, Integer downloadId) {
            parentGroup = parent;
            this.position = position;
            this.downloadId = downloadId;
        }

        @Override
        public void onClick(View view) {
            // Built with the parent's context and the platform Material alert theme; Remove goes
            // to StopDownloadConfirmListener and Cancel only cancels the dialog.
            confirmDialog = new AlertDialog.Builder(parentGroup.getContext(), android.R.style.Theme_Material_Dialog_Alert)
                    .setTitle("Stop Downloading")
                    .setMessage("Are you sure ?")
                    .setPositiveButton("Remove", new StopDownloadConfirmListener(this))
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    })
                    .create();
            confirmDialog.show();
        }

        /**
         * Performs the removal once the user taps Remove, using the values held by the click
         * listener that opened the dialog.
         */
        public static class StopDownloadConfirmListener implements DialogInterface.OnClickListener {
            public final StopDownloadClickListener clickListener;

            public StopDownloadConfirmListener(StopDownloadClickListener listener) {
                clickListener = listener;
            }

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The bind-time position is checked against the current list size, since rows may
                // have been removed after binding; an empty list or an out-of-range position only
                // dismisses the dialog.
                if ((Downloader_service.downloadKeys.size() > 0) & (clickListener.position < Downloader_service.downloadKeys.size())) {
                    int downloadId = clickListener.downloadId;
                    DownloadTaskRegistry registry = DownloadTaskRegistry.getInstance();
                    // The task is looked up by download id; when none is registered, only the list
                    // rows are removed.
                    DownloadTask taskToRemove = registry.tasks.get(downloadId);
                    if (taskToRemove != null) {
                        // The task's state is set before its future is cancelled with
                        // interruption.
                        taskToRemove.state = 5;
                        if (taskToRemove.future != null) {
                            taskToRemove.future.cancel(true);
                        }

                        ((DefaultExecutorHolder) ExecutorManager.getInstance().executorHolder).stopExecutor.execute(new DownloadStopRunnable(taskToRemove));

                        // The file path is read from the task before it leaves the registry;
                        // stopping and file removal run on separate executors of ExecutorManager's
                        // DefaultExecutorHolder.
                        String filePath = CryptoUtils.getFilePath(taskToRemove.fileName, taskToRemove.savePath);
                        ((DefaultExecutorHolder) ExecutorManager.getInstance().executorHolder).removalExecutor.execute(new FileRemovalTask(taskToRemove.downloadId, filePath));

                        registry.tasks.remove(taskToRemove.downloadId);
                    }

                    // The row is removed at the same position from all seven parallel lists
                    // together, keeping them aligned, and the shared adapter then refreshes.
                    Downloader_service.downloadKeys.remove(clickListener.position);
                    Downloader_service.downloadIds.remove(clickListener.position);
                    Downloader_service.downloadNames.remove(clickListener.position);
                    Downloader_service.statusTexts.remove(clickListener.position);
                    Downloader_service.fileSizeTexts.remove(clickListener.position);
                    Downloader_service.progressValues.remove(clickListener.position);
                    Downloader_service.downloadDoneFlags.remove(clickListener.position);
                    ProgressFragment.sharedAdapter.notifyDataSetChanged();
                } else {
                    confirmDialog.dismiss();
                }
            }
        }
    }
}
