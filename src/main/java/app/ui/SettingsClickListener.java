/*
 * Closes the bottom sheet, then starts SettingActivity through the browser fragment, using
 * MainActivity's static instance as the intent's context.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.allanex.newvideodownloader.Activity.MainActivity;
import com.allanex.newvideodownloader.Activity.SettingActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class SettingsClickListener implements View.OnClickListener {
    public final BrowserFragment browser;
    public final BottomSheetDialog dialog;

    public SettingsClickListener(BrowserFragment browser, BottomSheetDialog dialog) {
        this.browser = browser;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first stops the sheet from staying open behind the new activity.
        dialog.dismiss();
        browser.startActivity(new Intent(MainActivity.instance, SettingActivity.class));
    }
}
