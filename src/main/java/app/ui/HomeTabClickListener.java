package app.ui;

import android.view.View;

import com.allanex.newvideodownloader.R;

/**
 * Each click creates a new HomeFragment under the tag "TAB_FRAGMENT"; no existing one is reused.
 */
public class HomeTabClickListener implements View.OnClickListener {
    public final BrowserFragment browser;

    public HomeTabClickListener(BrowserFragment browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View view) {
        // Replaces the current screen with the home tab and puts it on the back stack
        androidx.fragment.app.FragmentManager supportFragmentManager = this.browser.getActivity().getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction addToBackStack = supportFragmentManager.beginTransaction();
        addToBackStack.setCustomAnimations(R.anim.enter, R.anim.exit);
        HomeFragment fragment = new HomeFragment();
        addToBackStack.replace(R.id.fragment_container, fragment, "TAB_FRAGMENT");
        addToBackStack.addToBackStack(null);
        addToBackStack.commit();
    }
}
