package app.ui;

import android.view.View;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import util.ViewUtils;

public class DownloadSelectedListener implements View.OnClickListener {
    public final BrowserFragment.VimeoLinkTask owner;
    public final BottomSheetDialog dialog;

    public DownloadSelectedListener(BrowserFragment.VimeoLinkTask builder, BottomSheetDialog dialog) {
        this.owner = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With nothing selected, nothing is queued and a toast asks for a selection instead.
        if (!owner.browser.vimeoFiles.isEmpty()) {
            owner.browser.showInterstitialAd();
            for (int i = 0; i < owner.browser.vimeoFiles.size(); i++) {
                // Each download is named video_ followed by the current time in milliseconds and
                // its place in the selection, so downloads queued in one millisecond differ.
                owner.browser.startDownload(owner.browser.vimeoFiles.get(i).getUrl(), ViewUtils.buildPrefix(
                        "video_").append(System.currentTimeMillis()).append("_").append(i)
                        .toString());
                dialog.dismiss();
            }
            // Cleared after queuing so the next selection starts empty.
            owner.browser.vimeoFiles.clear();
        } else {
            Toast.makeText(owner.browser.context, "Please select video", Toast.LENGTH_SHORT).show();
        }
    }
}
