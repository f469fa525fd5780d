package app.ui;

import android.content.Intent;
import android.view.View;

import com.allanex.newvideodownloader.Activity.DownloadActivity;
import com.allanex.newvideodownloader.Activity.MainActivity;
import menu.BottomSheetMenu;

/**
 * Bottom-sheet item. It closes the sheet, then opens DownloadActivity from MainActivity.instance.
 */
public class DownloadClickListener implements View.OnClickListener {
    public final BrowserFragment browser;
    public final BottomSheetMenu dialog;

    public DownloadClickListener(BrowserFragment browser, BottomSheetMenu dialog) {
        this.browser = browser;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        browser.startActivity(new Intent(MainActivity.instance, DownloadActivity.class));
    }
}
