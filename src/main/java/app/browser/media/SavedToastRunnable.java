/*
 * Shows the "Saved Successfully" toast on WhatsappActivity.instance; the task passed to the
 * constructor is not stored.
 */
package app.browser.media;

import android.widget.Toast;

import com.allanex.newvideodownloader.Activity.WhatsappActivity;

public class SavedToastRunnable implements Runnable {
    public SavedToastRunnable(WhatsappAdapter.CopyFileTask copyFileTask) {
    }

    @Override
    public void run() {
        Toast.makeText(WhatsappActivity.instance, "Saved Successfully", Toast.LENGTH_SHORT).show();
    }
}
