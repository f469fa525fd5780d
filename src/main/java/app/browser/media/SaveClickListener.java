/*
 * Saves a WhatsappAdapter item into the app's download folder when its download button is tapped.
 * If a file of that name is already there, it only shows a toast. On versions after Android 10 the
 * item is first saved to the gallery through MediaStoreSaver and then moved from the DCIM folder
 * into the download folder by a background CopyFileTask. On older versions the file is copied
 * straight from its path and scanned, and the button is hidden once the copy exists.
 */
package app.browser.media;

import android.media.MediaScannerConnection;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.allanex.newvideodownloader.Model.DownloadFileData;

import java.io.File;

import app.media.DownloadConfig;
import app.media.MediaStoreSaver;

public class SaveClickListener implements View.OnClickListener {
    public final WhatsappAdapter adapter;
    public final DownloadFileData data;
    public final WhatsappAdapter.WhatsappViewHolder holder;

    public SaveClickListener(WhatsappAdapter adapter, DownloadFileData data, WhatsappAdapter.WhatsappViewHolder holder) {
        this.adapter = adapter;
        this.data = data;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        String mFileName = data.getFilename();
        // The save path is refreshed here, since binding reads the same field to decide which
        // buttons to hide.
        adapter.savePath = DownloadConfig.getDownloadDirectory(adapter.context) + "/";
        File targetFile = new File(adapter.savePath + mFileName);

        boolean exists = targetFile.exists();
        if (!exists) {
            if (!DownloadConfig.downloadFolder.exists()) {
                DownloadConfig.downloadFolder.mkdirs();
            }

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                // If the gallery save reports failure, no copy task starts and no message is
                // shown.
                if (adapter.fileHelper.saveVideoToGallery(adapter.context, data.getUri_path(), data.getFilename())) {
                    File sourceFile = new File(MediaStoreSaver.getDcimPath(), data.getFilename());
                    File desFile = new File(DownloadConfig.getDownloadDirectory(adapter.context), data.getFilename());
                    adapter.new CopyFileTask(sourceFile, desFile).execute();
                }
            } else {
                File downloadedFile = new File(data.getUrlString());
                ImageView downloadButton = holder.downloadButton;
                // A failed copy leaves the button and the screen unchanged, with no toast.
                if (WhatsappAdapter.copyFile(downloadedFile, new File(adapter.savePath + downloadedFile.getName()), adapter.context)) {
                    MediaScannerConnection.scanFile(adapter.context, new String[]{adapter.savePath + downloadedFile.getName()}, null, new ScanCompletedListener(adapter));
                    if (new File(adapter.savePath + downloadedFile.getName()).exists()) {
                        downloadButton.setVisibility(View.GONE);
                    } else {
                        downloadButton.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(adapter.context, "Saved Successfully.", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(adapter.context, "Already downloaded...", Toast.LENGTH_SHORT).show();
        }
    }
}
