/*
 * Scan-completion callback for the media scanner. Both the constructor and onScanCompleted do
 * nothing, so nothing follows a finished scan.
 */
package app.browser.media;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scan callback for a direct copy. The scan result is ignored, and the constructor keeps no
 * state.
 */
public class ImageScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {


    public ImageScanCompletedListener(WhatsappImageAdapter adapter){
    }


    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
