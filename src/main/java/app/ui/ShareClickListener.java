/*
 * Shares the current tab's URL through the system app chooser as an ACTION_SEND plain-text intent,
 * after closing the bottom sheet. The shared text is a promotional message and a store link for
 * the app, with the page URL added at the end.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.allanex.newvideodownloader.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ShareClickListener implements View.OnClickListener {
    public final BrowserFragment browser;
    public final BottomSheetDialog dialog;

    public ShareClickListener(BrowserFragment browser, BottomSheetDialog dialog) {
        this.browser = browser;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // With no tab, or with nothing loaded (getUrl is null), nothing is shared and a toast
        // appears instead.
        if (!(browser.currentTab == null || browser.currentTab.getUrl() == null)) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The body starts with the share_app_message string and the app's store link, each
            // followed by blank lines. Two more line breaks and the page URL are appended below.
            String str = browser.getResources().getString(R.string.share_app_message) + "\n\nhttps://play.google.com/store/apps/details?id=com.allanex.newvideodownloader\n\n";
            // The subject line is the app_name string.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, browser.getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, str + "\n\n" + browser.currentTab.getUrl());
            // createChooser shows the picker with this title on every share instead of sending to
            // a default app.
            browser.startActivity(Intent.createChooser(shareIntent, "Choose from the list to continue.."));
        } else {
            Toast.makeText(browser.context, "Link is empty", Toast.LENGTH_SHORT).show();
        }
    }
}
