/*
 * Starts VideoPlayActivity for the tapped completed download, passing the file path under "path"
 * and the source tag "Download" in the intent.
 */
package app.browser.media;

import android.content.Intent;
import android.view.View;

import com.allanex.newvideodownloader.Activity.VideoPlayActivity;

/**
 * Click listener for video items that launches the video player
 */
public class CompletedItemPlayListener implements View.OnClickListener {
    public final CompletedDownloadsAdapter adapter;
    public final int position;

    public CompletedItemPlayListener(CompletedDownloadsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // This instance is created directly rather than by the system; only its setVideoList call
        // is used, handing over the adapter's whole downloads list and the tapped position.
        VideoPlayActivity videoPlayActivity = new VideoPlayActivity();
        videoPlayActivity.setVideoList(adapter.downloads, position);
        
        Intent intent = new Intent(adapter.activity, VideoPlayActivity.class);
        intent.putExtra("path", adapter.downloads.get(position).getUrlString());
        intent.putExtra("fromWhich", "Download");
        
        adapter.activity.startActivity(intent);
    }
}
