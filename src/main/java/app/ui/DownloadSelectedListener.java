package app.ui;

import android.view.View;
import android.widget.Toast;

import app.dialog.BottomSheetMenu;
import app.util.ViewUtils;

public class DownloadSelectedListener implements View.OnClickListener {
    public final MainActivity2.DownloadDialogBuilder owner;
    public final BottomSheetMenu dialog;

    public DownloadSelectedListener(MainActivity2.DownloadDialogBuilder builder, BottomSheetMenu dialog) {
        this.owner = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With nothing selected, nothing is queued and a toast asks for a selection instead.
        if (!owner.mainActivity.selectedVideos.isEmpty()) {
            owner.mainActivity.prepareDownload();
            for (int i = 0; i < owner.mainActivity.selectedVideos.size(); i++) {
                // Each download is named video_ followed by the current time in milliseconds.
                owner.mainActivity.queueDownload(owner.mainActivity.selectedVideos.get(i).getUrl(), ViewUtils.buildPrefix(
                        "video_").append(System.currentTimeMillis())
                        .toString());
                dialog.dismiss();
            }
            // Cleared after queuing so the next selection starts empty.
            owner.mainActivity.selectedVideos.clear();
        } else {
            Toast.makeText(owner.mainActivity.context, "Please select video", Toast.LENGTH_SHORT).show();
        }
    }
}
