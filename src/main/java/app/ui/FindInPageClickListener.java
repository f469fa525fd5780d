/*
 * Works in two stages. The click closes the bottom sheet and opens an input dialog. That dialog's
 * buttons then act on browser.currentTab, which is read again when a button is pressed rather than
 * captured when the dialog opened.
 */
package app.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.allanex.newvideodownloader.Activity.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Bottom-sheet item. It closes the sheet, asks for a text and highlights its matches in the
 * current page.
 */
public class FindInPageClickListener implements View.OnClickListener {
    public final BrowserFragment browser;
    public final BottomSheetDialog dialog;

    public FindInPageClickListener(BrowserFragment browser, BottomSheetDialog dialog) {
        this.browser = browser;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // With no loaded page there is nothing to search; only a toast appears.
        if (browser.currentTab == null || browser.currentTab.getUrl() == null) {
            Toast.makeText(browser.context, "Url is empty", Toast.LENGTH_SHORT).show();
            return;
        }
        // The field and the dialog both use MainActivity.instance as their context, so that
        // activity must exist when this runs.
        final EditText input = new EditText(MainActivity.instance);
        input.setSingleLine(true);
        input.setHint("Find in page");
        new AlertDialog.Builder(MainActivity.instance)
                .setTitle("Find in page")
                .setView(input)
                .setPositiveButton("Find", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Trimming makes a query of only spaces count as empty, so it clears
                        // earlier highlights instead of searching for blanks.
                        String text = input.getText().toString().trim();
                        if (TextUtils.isEmpty(text)) {
                            browser.currentTab.clearMatches();
                        } else {
                            // findAllAsync returns at once, and the WebView highlights the matches
                            // when its search completes.
                            browser.currentTab.findAllAsync(text);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Cancel also removes highlights left over from an earlier search.
                        browser.currentTab.clearMatches();
                    }
                })
                .show();
    }
}
