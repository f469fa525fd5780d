/*
 * Copies the current tab's URL to the system clipboard as plain text labeled "Url" when its
 * bottom-sheet item is tapped. The sheet closes first, and a toast reports either the copy or the
 * empty link.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.allanex.newvideodownloader.Activity.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class CopyLinkClickListener implements View.OnClickListener {
    public final BrowserFragment browser;
    public final BottomSheetDialog dialog;

    public CopyLinkClickListener(BrowserFragment browser, BottomSheetDialog dialog) {
        this.browser = browser;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // getUrl returns null when no page has loaded in the tab; in that case the clipboard is
        // left unchanged.
        if (!(browser.currentTab.getUrl() == null)) {
            ((ClipboardManager) MainActivity.instance.getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText("Url", browser.currentTab.getUrl()));
            Toast.makeText(browser.context, "Link Copied", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(browser.context, "Link is empty", Toast.LENGTH_SHORT).show();
        }
    }
}
