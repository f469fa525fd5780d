/*
 * Completion callback for a media scan. onScanCompleted takes no action on the path or URI it
 * gets, and the activity argument is not kept.
 */
package app.ui.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.allanex.newvideodownloader.Activity.VideoPlayActivity;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public MediaScanListener(VideoPlayActivity activity) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
