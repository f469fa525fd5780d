package app.ui;

import android.view.View;

import com.allanex.newvideodownloader.R;

/**
 * Refresh/stop toggle. It reloads a finished page, or stops a loading one and restores the refresh
 * icon.
 */
public class ReloadClickListener implements View.OnClickListener {
    public final BrowserFragment browser;

    public ReloadClickListener(BrowserFragment browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        BrowserFragment browserFragment = browser;
        // With no tab, the click does nothing.
        if (browserFragment.currentTab == null) {
            return;
        }
        // If neither pageFinished nor pageLoading is set, the click does nothing.
        if (browserFragment.pageFinished) {
            browserFragment.currentTab.reload();
        } else if (browser.pageLoading) {
            browser.currentTab.stopLoading();
            BrowserFragment browserFragmentUpdate = browser;
            browserFragmentUpdate.pageFinished = true;
            browserFragmentUpdate.pageLoading = false;
            browserFragmentUpdate.stopRefreshButton.setImageResource(R.drawable.ic_refresh_black_24dp);
        }
    }
}
