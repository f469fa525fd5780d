/*
 * Opens the clicked image in ImageViewActivity, passing its path, the source tag "Whatsapp" and
 * its position as extras.
 */
package app.browser.media;

import android.content.Intent;
import android.view.View;

import com.allanex.newvideodownloader.Activity.ImageViewActivity;

import app.media.DownloadConfig;

public class OpenImageClickListener implements View.OnClickListener {
    public final WhatsappImageAdapter adapter;
    public final int position;

    public OpenImageClickListener(WhatsappImageAdapter adapter, int i){
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        WhatsappImageAdapter adapter = this.adapter;
        // Puts the adapter's whole file list in a static DownloadConfig field before launching, so
        // the pos extra indexes that same list.
        DownloadConfig.downloadedFiles = adapter.files;
        this.adapter.context.startActivity(new Intent(this.adapter.context, ImageViewActivity.class)
                .putExtra("path", this.adapter.files.get(position).getUrlString()).putExtra("fromWhich", "Whatsapp").putExtra("pos", position));
    }
}
