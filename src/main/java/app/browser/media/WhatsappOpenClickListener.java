/*
 * Opens a tapped WhatsappAdapter item. Paths ending in ".mp4", compared case-sensitively, go to
 * VideoPlayActivity and all others go to ImageViewActivity, each with "Whatsapp" as the fromWhich
 * extra and the item's path.
 */
package app.browser.media;

import android.content.Intent;
import android.view.View;

import com.allanex.newvideodownloader.Activity.ImageViewActivity;
import com.allanex.newvideodownloader.Activity.VideoPlayActivity;
import com.allanex.newvideodownloader.Model.DownloadFileData;

import app.media.DownloadConfig;

public class WhatsappOpenClickListener implements View.OnClickListener {
    public final WhatsappAdapter adapter;

    public final DownloadFileData data;
    public final int position;
    public WhatsappOpenClickListener(WhatsappAdapter adapter, DownloadFileData data, int position) {
        this.adapter = adapter;
        this.data = data;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (data.getUrlString().endsWith(".mp4")) {
            //View Local videos

            VideoPlayActivity videoPlayActivity = new VideoPlayActivity();
            // The list and tapped position are handed over through setVideoList on a locally
            // created instance before the activity is started by intent.
            videoPlayActivity.setVideoList(adapter.items, position);
            Intent video = new Intent(adapter.context, VideoPlayActivity.class);
            video.putExtra("fromWhich", "Whatsapp");
            video.putExtra("path", adapter.items.get(position).getUrlString());
            adapter.context.startActivity(video);

        } else {
            //For Local Images

            DownloadConfig.downloadedFiles = adapter.items;
            // The whole list is placed in DownloadConfig.downloadedFiles just above, and pos gives
            // the viewer its starting index within it.
            Intent image = new Intent(adapter.context, ImageViewActivity.class);
            image.putExtra("path", adapter.items.get(position).getUrlString());
            image.putExtra("fromWhich", "Whatsapp");
            image.putExtra("pos", position);
            adapter.context.startActivity(image);

        }
    }
}
