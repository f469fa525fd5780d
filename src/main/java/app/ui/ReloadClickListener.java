/*
 * Makes one toolbar button act as either reload or stop. The fragment's pageFinished and
 * pageLoading flags decide which action runs.
 */
package app.ui;

import android.view.View;

import com.allanex.newvideodownloader.R;

public class ReloadClickListener implements View.OnClickListener {
    public final BrowserFragment browser;

    public ReloadClickListener(BrowserFragment browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        if (browser.currentTab == null) {
            return;
        }
        // If neither flag is set, the click does nothing.
        if (browser.pageFinished) {
            browser.currentTab.reload();
        } else if (browser.pageLoading) {
            // After stopping, the flags are set as if the page had finished and the icon returns
            // to refresh, so the next click reloads.
            browser.currentTab.stopLoading();
            browser.pageFinished = true;
            browser.pageLoading = false;
            browser.stopRefreshButton.setImageResource(R.drawable.ic_refresh_black_24dp);
        }
    }
}
