/*
 * Turns the URL bar's Go key into a page load. It checks connectivity through ConnectivityManager,
 * rejects blank input, passes the text through toSearchUrl, and switches from the home layout to
 * the web view. In every Go case the keyboard is hidden and the bar loses focus.
 */
package app.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

/**
 * Handles the Go action of the URL bar: it loads the typed text when a network is connected and a
 * tab is open.
 */
public class UrlEditorActionListener implements TextView.OnEditorActionListener {
    public final BrowserFragment browser;

    public UrlEditorActionListener(BrowserFragment browser) {
        this.browser = browser;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

        // Returning false for other actions lets the system handle them as usual.
        if (actionId != EditorInfo.IME_ACTION_GO) return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) browser.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active. Both that case and a
        // network that is not connected lead to the Snackbar.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnected()) {
            // The text is trimmed before the check, so input made only of spaces counts as empty.
            if (TextUtils.isEmpty(browser.urlEditText.getText().toString().trim())) {
                Toast.makeText(browser.context, "please put the " + " URL first", Toast.LENGTH_SHORT).show();
            } else if (browser.currentTab != null) {
                browser.currentTab.loadUrl(browser.toSearchUrl(browser.urlEditText.getText().toString().trim()));
                if (!browser.webViewContainer.isShown()) {
                    browser.webViewContainer.setVisibility(View.VISIBLE);
                }
                // homePageLayout is static on BrowserFragment. The action bar is shown again and
                // focus moves to the tab only when the home layout was visible.
                if (BrowserFragment.homePageLayout.isShown()) {
                    BrowserFragment.homePageLayout.setVisibility(View.GONE);
                    ((AppCompatActivity) browser.getActivity()).getSupportActionBar().show();
                    browser.currentTab.requestFocus();
                }
            }
        } else {
            Snackbar.make(view, "No Internet Connection", Snackbar.LENGTH_SHORT).show();
        }
        browser.hideKeyboard(browser.urlEditText);
        browser.urlEditText.clearFocus();
        // Returning true marks Go as handled, including in the toast and Snackbar cases.
        return true;
    }
}
