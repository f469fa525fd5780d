package api;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.media.DownloadConfig;

/**
 * "Update" in the force-update dialog: opens the store link that the ad-key config gave
 * (playstore_link), or the app's store page when it gave none.
 */
public class UpdateClickListener implements View.OnClickListener {
    /**
     * One shared instance serves every button, since the listener has no fields and every value is
     * read at click time.
     */
    public static final UpdateClickListener INSTANCE = new UpdateClickListener();

    @Override
    public void onClick(View v) {
        String packageName = v.getContext().getPackageName();
        String link = DownloadConfig.lastDownloadPath;
        if (link == null || link.isEmpty()) {
            link = "market://details?id=" + packageName;
        }
        try {
            v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // Reached only when the first link found no handler. This second start has no catch of
            // its own.
            v.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
