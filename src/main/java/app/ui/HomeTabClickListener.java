package app.ui;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.allanex.newvideodownloader.R;

/**
 * Each click creates a new TabChooserFragment under the tag "TAB_FRAGMENT"; no existing one is reused.
 */
public class HomeTabClickListener implements View.OnClickListener {
    public final BrowserFragment browser;

    public HomeTabClickListener(BrowserFragment browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View view) {
        // Replaces the current screen with the home tab and puts it on the back stack
        FragmentManager supportFragmentManager = this.browser.getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit);
        TabChooserFragment fragment = new TabChooserFragment();
        transaction.replace(R.id.fragment_container, fragment, "TAB_FRAGMENT");
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
