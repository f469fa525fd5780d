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
        h1.b0_2 supportFragmentManager = this.browser.getActivity().n();
        h1.a addToBackStack = new h1.a(supportFragmentManager);
        addToBackStack.h(R.anim.enter, R.anim.exit);
        HomeFragment fragment = new HomeFragment();
        addToBackStack.g(R.id.fragment_container, fragment, "TAB_FRAGMENT");
        // When addToBackStack.h is false, nothing is committed and the click throws
        // IllegalStateException.
        if (addToBackStack.h) {
            addToBackStack.g = true;
            addToBackStack.i = null;
            addToBackStack.c();
            return;
        }
        throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
    }
}
