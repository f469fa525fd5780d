package app.browser.media;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scan callback for a direct copy. It only builds a log string from the uri, and the constructor
 * keeps no state.
 */
public class ScanCompletedListener2 implements MediaScannerConnection.OnScanCompletedListener {


    public ScanCompletedListener2(WhatsappAdapter2 adapter){
    }


    @Override
    public void onScanCompleted(String str, Uri uri) {
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("-> uri=");
        logBuilder.append(uri);
        String logMessage = logBuilder.toString();
    }
}
