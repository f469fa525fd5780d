/*
 * Holds only the BrowserFragment; each click reads its clearDataDialog, currentTab and context at
 * that moment, and also clears the process-wide CookieManager and WebStorage singletons.
 */
package app.ui;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.Toast;

/**
 * Delete button of the clear-data dialog: closes it, then clears the browser's cache, the current
 * tab's history and form data, all cookies and all web storage.
 */
public class ClearDataConfirmListener implements View.OnClickListener {
    public final BrowserFragment browser;

    public ClearDataConfirmListener(BrowserFragment browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        browser.clearDataDialog.dismiss();
        // Without a current tab, only these per-tab steps are skipped; cookies and web storage
        // below are still cleared.
        if (browser.currentTab != null) {
            browser.currentTab.clearCache(true);
            browser.currentTab.clearHistory();
            browser.currentTab.clearFormData();
        }
        CookieManager.getInstance().removeAllCookies(null);
        // flush writes the cookie removal to persistent storage now instead of leaving it to a
        // later sync.
        CookieManager.getInstance().flush();
        WebStorage.getInstance().deleteAllData();
        Toast.makeText(browser.context, "Data Cleared", Toast.LENGTH_SHORT).show();
    }
}
