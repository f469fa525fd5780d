/*
 * Shows a short "Saved Successfully" toast with the static WhatsappActivity.instance as its
 * context; the SaveImageTask argument is not kept, and the toast needs that instance to be set.
 */
package app.ui.listeners;

import android.widget.Toast;

import com.allanex.newvideodownloader.Activity.ImageViewActivity;
import com.allanex.newvideodownloader.Activity.WhatsappActivity;

// Runnable for showing a "Saved Successfully" toast
public class SavedToastRunnable implements Runnable {
    public SavedToastRunnable(ImageViewActivity.SaveImageTask saveImageTask) {
    }

    @Override
    public void run() {
        Toast.makeText(WhatsappActivity.instance, "Saved Successfully", Toast.LENGTH_SHORT).show();
    }
}
