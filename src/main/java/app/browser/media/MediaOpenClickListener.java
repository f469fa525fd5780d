package app.browser.media;

import android.content.Intent;
import android.view.View;

import com.allanex.newvideodownloader.Activity.ImageViewActivity;
import com.allanex.newvideodownloader.Activity.VideoPlayActivity;
import com.allanex.newvideodownloader.Model.DownloadFileData;

import app.media.DownloadConfig;

/**
 * Opens a tapped ImageAdapter item. Names ending in ".mp4", in any case, go to the video player
 * and all other names go to the image viewer.
 */
public class MediaOpenClickListener implements View.OnClickListener {
    public final ImageAdapter adapter;
    public final DownloadFileData data;
    public final int position;

    public MediaOpenClickListener(ImageAdapter adapter, DownloadFileData data, int position) {
        this.adapter = adapter;
        this.data = data;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The suffix is compared in lower case, so ".MP4" counts as video too.
        if (data.getUrlString().toLowerCase().endsWith(".mp4")) {
            VideoPlayActivity videoPlayActivity = new VideoPlayActivity();
            videoPlayActivity.setVideoList(adapter.items, position);
            Intent video = new Intent(adapter.context, VideoPlayActivity.class);
            video.putExtra("fromWhich", adapter.mediaDir);
            video.putExtra("path", adapter.items.get(position).getUrlString());
            adapter.context.startActivity(video);
        } else {
            // The viewer receives the whole list through this static field and the tapped index as
            // "pos", so both refer to adapter.items.
            DownloadConfig.downloadedFiles = adapter.items;
            Intent image = new Intent(adapter.context, ImageViewActivity.class);
            image.putExtra("path", adapter.items.get(position).getUrlString());
            image.putExtra("fromWhich", adapter.mediaDir);
            image.putExtra("pos", position);
            adapter.context.startActivity(image);
        }
    }
}
