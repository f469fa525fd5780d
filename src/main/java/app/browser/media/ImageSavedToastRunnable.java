/*
 * Shows a short "Saved Successfully" toast on the static WhatsappActivity.instance. CopyFileTask
 * posts it through runOnUiThread after a successful copy.
 */
package app.browser.media;

import android.widget.Toast;

import com.allanex.newvideodownloader.Activity.WhatsappActivity;

/**
 * Shows the save confirmation on WhatsappActivity.instance. The task argument is not stored.
 */
public class ImageSavedToastRunnable implements Runnable {


   public ImageSavedToastRunnable(WhatsappImageAdapter.CopyFileTask task){
    }

    @Override
    public void run() {
        Toast.makeText(WhatsappActivity.instance, "Saved Successfully", Toast.LENGTH_SHORT).show();
    }
}
