/*
 * Holds no tab state of its own. It renders MainActivity.tabs through TabChooserAdapter and reacts
 * to three inputs: the options menu, the close-tabs dialog's buttons and a "tabChoosed" broadcast.
 * Each action that leaves the screen updates the shared list and index before committing a
 * replacement BrowserFragment, so that fragment starts from the final state. The receiver exists
 * only between onCreateView and onDestroyView, and every handler calls getActivity(), so the
 * fragment must still be attached when a handler runs.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allanex.newvideodownloader.Activity.MainActivity;
import com.allanex.newvideodownloader.R;

import app.browser.media.TabChooserAdapter;
import app.web.WebTab;
import util.ViewUtils;

import java.util.ArrayList;

/**
 * Tab chooser screen. It edits the shared MainActivity.tabs list and MainActivity.selectedIndex
 * directly, and every exit from it puts a new BrowserFragment into R.id.fragment_container.
 */
public class TabChooserFragment extends Fragment {
    /**
     * Kept so that onDestroyView can unregister the same instance that onCreateView registered.
     */
    public BroadcastReceiver tabReceiver;
    /**
     * The most recent dialog built by showCloseTabsDialog; each call replaces it with a new one.
     */
    public Dialog dialog;
    public RecyclerView tabRecyclerView;

    /**
     * Option 1 closes every tab; any other value keeps only the tab at selectedIndex. The dialog
     * can't be cancelled by back or an outside touch, so only its two buttons close it.
     */
    public void showCloseTabsDialog(final int option) {
        // This local copy is final so that the anonymous button listeners can capture it.
        final Dialog dialog = new Dialog(MainActivity.instance);
        this.dialog = dialog;
        dialog.setContentView(R.layout.delete_done);
        // A transparent window background lets the delete_done layout supply its own shape.
        ViewUtils.applyWindowStyle(Color.TRANSPARENT, this.dialog.getWindow());
        ((TextView) this.dialog.findViewById(R.id.delete_)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the fragment is replaced, so it does not outlive
                // the screen that opened it.
                dialog.dismiss();
                if (option == 1) {
                    MainActivity.tabs.clear();
                    // With the list empty, 0 is the only index left. The new BrowserFragment is
                    // built from the emptied list.
                    MainActivity.selectedIndex = 0;
                    // getActivity() must be non-null here, so the fragment must still be attached
                    // when the button is pressed.
                    FragmentManager supportFragmentManager = TabChooserFragment.this.getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    // setCustomAnimations only affects operations added after it, which is why it
                    // comes before replace.
                    transaction.setCustomAnimations(R.anim.enter, R.anim.exit);
                    // Replacing removes this fragment, which runs onDestroyView and so unregisters
                    // tabReceiver.
                    transaction.replace(R.id.fragment_container, new BrowserFragment(), null);
                    transaction.commit();
                    Toast.makeText(MainActivity.instance, "All Tab Cleared....", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Example: with tabs [A, B, C] and selectedIndex 1, arrayList becomes [B], tabs is
                // emptied, and tabs ends as [B] with selectedIndex 0.
                ArrayList<WebTab> arrayList = new ArrayList<>();
                // The current tab is held aside before clear() empties the list. Once re-added it
                // sits at index 0, hence selectedIndex = 0. selectedIndex must be a valid index
                // into tabs, or get() throws.
                arrayList.add(MainActivity.tabs.get(MainActivity.selectedIndex));
                MainActivity.tabs.clear();
                MainActivity.tabs.add(arrayList.get(0));
                MainActivity.selectedIndex = 0;
                FragmentManager supportFragmentManager2 = TabChooserFragment.this.getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager2.beginTransaction();
                transaction.setCustomAnimations(R.anim.enter, R.anim.exit);
                transaction.replace(R.id.fragment_container, new BrowserFragment(), null);
                transaction.commit();
                Toast.makeText(MainActivity.instance, "Removed all tabs except the current tab", Toast.LENGTH_SHORT).show();
            }
        });
        ((TextView) this.dialog.findViewById(R.id.no_)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "No" only closes the dialog; tabs and selectedIndex are left untouched.
                dialog.dismiss();
            }
        });
        this.dialog.setCancelable(false);
        if (this.dialog != null && this.dialog.isShowing()) {
            return;
        }
        this.dialog.show();
        return;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The menu resource supplies the three item ids that onOptionsItemSelected checks for.
        menuInflater.inflate(R.menu.choose_tabs_options_menu, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = layoutInflater.inflate(R.layout.fragment_tabs, viewGroup, false);
        setHasOptionsMenu(true);
        setHasOptionsMenu(true);
        // This assumes the host is an AppCompatActivity with a support action bar. A null action
        // bar would throw on the next line.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // The action bar is shown if it was hidden, so that the title set below is visible.
        if (!actionBar.isShowing()) {
            actionBar.show();
        }
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle("Choose Tab");
        actionBar.setDisplayHomeAsUpEnabled(false);
        this.tabRecyclerView = (RecyclerView) inflate.findViewById(R.id.rv_tab_chooser);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        this.tabRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.tabRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is handed MainActivity.tabs itself, the same list that the close-tabs dialog
        // edits.
        this.tabRecyclerView.setAdapter(new TabChooserAdapter(MainActivity.tabs));
        // Brings the current tab into view when the chooser opens.
        this.tabRecyclerView.smoothScrollToPosition(MainActivity.selectedIndex);
        // Any "tabChoosed" broadcast leaves this screen for a fresh BrowserFragment.
        this.tabReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast's contents are not read; receiving it is enough to leave the
                // screen.
                FragmentManager supportFragmentManager = TabChooserFragment.this.getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.enter, R.anim.exit);
                transaction.replace(R.id.fragment_container, new BrowserFragment(), null);
                transaction.commit();
            }
        };
        // Registered on every view creation and unregistered in onDestroyView, so a fragment kept on
        // the back stack without a view gets no broadcast.
        getActivity().registerReceiver(this.tabReceiver, new IntentFilter("tabChoosed"));
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        // This must pair with the registration in onCreateView, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(this.tabReceiver);
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.Fragment
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.nav_choose_tabs_add_close_all) {
            showCloseTabsDialog(1);
        } else if (itemId == R.id.nav_choose_tabs_add_close_all_except_current) {
            // Any option other than 1 means "keep the current tab", so the 2 passed here takes
            // that branch.
            showCloseTabsDialog(2);
        } else if (itemId == R.id.nav_choose_tabs_add_new_tab) {
            // The flag and the "addNewTab" argument are both set before the transaction commits,
            // so they are in place when the new BrowserFragment is created.
            MainActivity.tabsSwitched = true;
            // Unlike the other exits, this BrowserFragment gets an arguments Bundle, carrying
            // "addNewTab" = true.
            Fragment browserFragment = new BrowserFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("addNewTab", true);
            browserFragment.setArguments(bundle);
            Toast.makeText(MainActivity.instance, "Tab Added", Toast.LENGTH_SHORT).show();
            FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit);
            transaction.replace(R.id.fragment_container, browserFragment, null);
            transaction.commit();
        }
        // Always delegates to super, so no item is reported as consumed here.
        return super.onOptionsItemSelected(menuItem);
    }
}
