/*
 * Receives the media scan result for a saved file and does nothing with it.
 */
package app.browser.media;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    public ScanCompletedListener(WhatsappAdapter adapter) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
