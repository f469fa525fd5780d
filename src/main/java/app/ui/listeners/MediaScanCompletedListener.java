package app.ui.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.allanex.newvideodownloader.Activity.ImageViewActivity;

// Using listener to run code once media scanning is completed
public class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public MediaScanCompletedListener(ImageViewActivity activity) {
    }

    /**
     * Called by MediaScannerConnection when the path has been scanned. uri is null if the scan
     * failed.
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
