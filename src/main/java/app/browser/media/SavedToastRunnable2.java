package app.browser.media;

import android.widget.Toast;

import com.allanex.newvideodownloader.Activity.WhatsappActivity;

/**
 * Shows the save confirmation on WhatsappActivity.instance. The task argument is not stored.
 */
public class SavedToastRunnable2 implements Runnable {


   public SavedToastRunnable2(WhatsappAdapter2.CopyFileTask task){
    }

    @Override
    public void run() {
        Toast.makeText(WhatsappActivity.instance, "Saved Successfully", Toast.LENGTH_SHORT).show();
    }
}
